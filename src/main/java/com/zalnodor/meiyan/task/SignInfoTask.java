/*
 * Posts the signed-in user's id in the common req JSON to SIGN_INFO. A failure toasts the server
 * message through the activity when there is one. SignTask reuses this request and failure
 * handling, changing only the URL and the success step.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;

import java.util.Map;

/** Asks whether the user signed today; the answer goes to the TaskListener. */
public class SignInfoTask extends BaseTask {

private BaseActivity activity;

public SignInfoTask(BaseActivity activity) {
    this.activity = activity;
}

public void request() {
    Map<String, String> map = BaseService.commonReq();
    // F.user() must not be null; unlike OneAlbumRefreshTask, this class has no guest branch.
    map.put("userId", "" + F.user().getUserId());
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.SIGN_INFO;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {

}

@Override
public void doFail(ViewResult result, String msg) {
    // The activity may be null, and then a failure shows nothing. request itself never touches the
    // activity.
    if (activity != null) {
        activity.showShortToast(msg);
    }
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

}

}
