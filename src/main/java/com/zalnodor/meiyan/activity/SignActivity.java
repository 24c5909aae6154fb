package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;

import com.zalnodor.frame.base.BaseActivity;

public class SignActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SignActivity.class));
    }
}
