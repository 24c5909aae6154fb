/*
 * Sends a thumb request for an album and reports only whether it succeeded. The activity is
 * optional; when one is present, it handles the login redirect, the progress dialog and the
 * toasts. The callback receives the ok flag from doSuccess, and from doFail when a result is
 * present. The payload carries only the current user id and the album id, with no type flag.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.activity.LoginActivity;

import java.util.Map;

public class ActionThumbTask extends BaseTask {
private BaseActivity activity;
private CallBack callBack;

public ActionThumbTask(BaseActivity activity) {
    this.activity = activity;
}

public void request(long albumId) {

    // Because && binds tighter than ||, this reads as: no user, or (user not confirmed and an
    // activity present). So without an activity, an unconfirmed user still posts.
    if (F.user() == null || !F.user().isMe() && activity != null) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    } else {
        putParam(BaseService.commonParam());
        if (activity != null) {
            activity.showProgressDialog("加载中", activity, true);
        }
        Map<String, String> map = BaseService.commonReq();
        // F.user() is non-null here, since a null user always takes the branch above.
        map.put("userId", "" + F.user().getUserId());
        map.put("albumId", "" + albumId);
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }
}

public ActionThumbTask setCallBack(CallBack callBack) {
    this.callBack = callBack;
    return this;
}

@Override
public String getUrl() {
    return BaseService.THUMB_ALBUM;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (callBack != null) {
        callBack.result(mViewResult.isOk());
    }
    if (mViewResult.isOk()) {
        if (activity != null) {
            activity.showShortToast(tips);
        }
    } else {
        if (activity != null) {
            activity.showShortToast("请求失败");
        }
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    if (activity != null) {
        activity.showShortToast(msg);
    }
    // The callback runs only when result is non-null, and it gets result's ok flag; with a null
    // result it is not called.
    if (result != null && callBack != null) {
        callBack.result(result.isOk());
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
    if (activity != null) {
        activity.dismissProgressDialog();
    }
}

public interface CallBack {
    void result(boolean isOk);
}

}
