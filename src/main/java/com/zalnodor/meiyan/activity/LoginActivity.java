/*
 * Reads an account and a password, checks both, and hands them to LoginTask. On success,
 * loginSuccess sets the user's me flag, passes the user to F.setUser and broadcasts
 * CHANGE_LOGIN_LAYOUT. It then closes with RESULT_OK so the screen that started it can reload.
 */
package com.zalnodor.meiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.task.LoginTask;
import com.zalnodor.meiyan.util.StringUtil;

/** Account and password; a login saves the user, tells the tabs, and returns RESULT_OK. */
public class LoginActivity extends BaseActivity {

    private EditText et_account;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        setContentView(R.layout.activity_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is read as typed, so spaces around or
                // inside a password are kept and sent.
                String account = et_account.getText().toString().trim();
                String password = et_password.getText().toString();
                if (!StringUtil.isNotBlank(account) || !StringUtil.isNotBlank(password)) {
                    showShortToast("请输入账号和密码");
                    return;
                }
                // Nothing else happens here; the screen stays open until loginSuccess finishes it.
                new LoginTask(LoginActivity.this).request(account, password);
            }
        });
    }

    public void loginSuccess(UserModel userModel) {
        userModel.setMe(true);
        F.setUser(userModel);
        sendBroadcast(new Intent("com.zalnodor.meiyan.CHANGE_LOGIN_LAYOUT"));
        showShortToast("登录成功");
        // The result must be set before finish, or the caller receives RESULT_CANCELED instead.
        setResult(RESULT_OK);
        finish();
    }
}
