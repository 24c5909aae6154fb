/*
 * Opens a screen that sets only its title and no content view; the static startActivity launches
 * it from a Context with no extras.
 */
package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnodor.frame.base.BaseActivity;

/** The search screen: only its title for now. */
public class SearchActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
    }
}
