/*
 * Builds its screen in code: an edit field prefilled with the saved user's nick and a save button.
 * A non-blank trimmed nick is sent with EditNickTask; a blank one gets a toast instead.
 */
package com.zalnodor.meiyan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.task.EditNickTask;
import com.zalnodor.meiyan.util.StringUtil;

/** Edits the nick; an empty one is refused. */
public class EditUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑资料");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText et_nick = new EditText(this);
        // Needs a saved login, because F.user() is null otherwise and getNick would throw here.
        et_nick.setText(F.user().getNick());
        layout.addView(et_nick);
        Button btn_save = new Button(this);
        btn_save.setText("保存");
        layout.addView(btn_save);
        setContentView(layout);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so "  bob  " is sent as "bob" and a nick of only spaces
                // counts as empty.
                String nick = et_nick.getText().toString().trim();
                if (StringUtil.isNotBlank(nick)) {
                    new EditNickTask(EditUserInfoActivity.this).request(nick);
                } else {
                    showShortToast("昵称不能为空");
                }
            }
        });
    }
}
