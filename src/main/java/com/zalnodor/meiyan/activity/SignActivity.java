/*
 * Builds its only view in code: a full-width sign button that starts hidden and is passed to
 * MyselfFragment.signState once it is on screen. A tap sends a SignTask for this activity.
 */
package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.fragment.MyselfFragment;
import com.zalnodor.meiyan.task.SignTask;

/** A sign button, shown while today is not signed. */
public class SignActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SignActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签到");
        Button btn_sign = new Button(this);
        btn_sign.setText("签到");
        // Hidden from the start, so nothing shows before signState receives the button.
        btn_sign.setVisibility(View.GONE);
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SignTask(SignActivity.this).request();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button spans the width at its
        // natural height.
        setContentView(btn_sign, new ViewGroup.LayoutParams(-1, -2));
        MyselfFragment.signState(btn_sign);
    }
}
