package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnodor.frame.base.BaseActivity;

/** The VIP screen: a title only; billing is not part of this app. */
public class RechargeVipActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RechargeVipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开通VIP");
    }
}
