/*
 * Changes the signed-in user's nick from an edit screen. request shows a loading dialog and posts
 * userId and nick in the common req JSON. On success the screen is finished with
 * RESULT_CODE_CHANGE_USERINFO_SUCCESS. doFail toasts the message, and doAfter closes the dialog.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.fragment.MyselfFragment;

import java.util.Map;

/** Saves the nick; the answered user becomes MyselfFragment.changeUser. */
public class EditNickTask extends BaseTask {

private BaseActivity activity;

public EditNickTask(BaseActivity activity) {
    this.activity = activity;
}

public void request(String nick) {
    // The dialog is opened before the post; doAfter holds the only dismissal in this class.
    activity.showLoadingDialog(activity);
    Map<String, String> map = BaseService.commonReq();
    map.put("userId", "" + F.user().getUserId());
    map.put("nick", nick);
    putParam(BaseService.commonParam());
    putParam("req", JsonUtil.Object2Json(map));
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.EDIT_NICK;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    // The new user is passed through a static field rather than through the result Intent. It
    // stays there until something else overwrites it.
    MyselfFragment.changeUser = JsonUtil.Json2T(String.valueOf(mViewResult.getData()), UserModel.class);
    // The result code is set before finish, so the caller receives it when this activity closes.
    activity.setResult(MyselfFragment.RESULT_CODE_CHANGE_USERINFO_SUCCESS);
    activity.finish();
}

@Override
public void doFail(ViewResult result, String msg) {
    activity.showShortToast(msg);
}

@Override
public void doLogin() {

}

@Override
public Object getEntity() {
    return null;
}

@Override
public void doAfter() {
    activity.dismissLoadingDialog();
}

}
