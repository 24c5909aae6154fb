/*
 * Offers a logout button, hidden while F.user() returns null. A tap calls F.setUser(null),
 * broadcasts CHANGE_UNLOGIN_LAYOUT as the counterpart of the login broadcast, and closes the
 * screen.
 */
package com.zalnodor.meiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;

/** Settings: log out. */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统设置");
        setContentView(R.layout.activity_setting);
        View logout = findViewById(R.id.btn_logout);
        logout.setVisibility(F.user() == null ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                F.setUser(null);
                sendBroadcast(new Intent("com.zalnodor.meiyan.CHANGE_UNLOGIN_LAYOUT"));
                showShortToast("已退出登录");
                // No result is set, so a caller waiting in onActivityResult gets RESULT_CANCELED
                // and does not run its login refresh.
                finish();
            }
        });
    }
}
