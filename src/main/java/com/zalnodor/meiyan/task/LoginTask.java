/*
 * Signs in from LoginActivity. request shows a loading dialog and posts the account and password
 * in the common req JSON to LOGIN. doSuccess turns the data into a UserModel for loginSuccess,
 * doFail toasts the server message, and doAfter hides the dialog.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.activity.LoginActivity;

import java.util.Map;

public class LoginTask extends BaseTask {

private LoginActivity activity;

public LoginTask(LoginActivity activity) {
    this.activity = activity;
}

public void request(String account, String password) {
    activity.showLoadingDialog(activity);
    Map<String, String> map = BaseService.commonReq();
    map.put("account", account);
    map.put("password", password);
    putParam("req", JsonUtil.Object2Json(map));
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.LOGIN;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    UserModel userModel = JsonUtil.Json2T(String.valueOf(mViewResult.getData()), UserModel.class);
    // An answer with no user, or a user without a token, throws instead of calling loginSuccess.
    // As a result, loginSuccess only ever receives a user that has a token.
    if (userModel == null || userModel.getToken() == null) {
        throw new IllegalStateException("no user in the answer");
    }
    activity.loginSuccess(userModel);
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
