/*
 * Follows or unfollows another user on the server, and both the activity and the callback are
 * optional. request checks login and refuses a self-follow, then posts the follower id, the target
 * id and a type flag. doSuccess and doFail both pass an ok flag, a message and the resulting
 * follow state to the callback. Toasts, the progress dialog and the reload broadcast only happen
 * when an activity is present. isFocus holds the state before the toggle, so the reported state is
 * its negation only after an ok response.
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

public class ActionFollowTask extends BaseTask {
private BaseActivity activity;
private CallBack callBack;
private boolean isFocus;

public ActionFollowTask(BaseActivity activity) {
    this.activity = activity;
}

public void request(long tuid, boolean isFocus) {
    this.isFocus = isFocus;
    // Without an activity the request is sent even if the user is not verified
    if (F.user() == null || (!F.user().isMe() && activity != null)) {
        // If activity is null and there is no user at all, nothing is posted and the callback is
        // not called.
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
        }
    } else {
        // A self-follow is refused locally: the callback gets false with a "cannot follow
        // yourself" message, and no request is sent.
        if (F.user().getUserId() == tuid) {
            if (callBack != null) {
                callBack.result(false, "不可关注自己");
            }
            if (activity != null) {
                activity.showShortToast("不可关注自己");
            }
            return;
        }
        putParam(BaseService.commonParam());
        if (activity != null) {
            activity.showProgressDialog("加载中", activity, true);
        }
        Map<String, String> map = BaseService.commonReq();
        // The follower id always comes from the current user, not from a parameter.
        map.put("fuid", "" + F.user().getUserId());
        map.put("tuid", "" + tuid);
        // Sends type 2 when already following and 1 otherwise.
        map.put("type", isFocus ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }
}

public ActionFollowTask setCallBack(CallBack callBack) {
    this.callBack = callBack;
    return this;
}

@Override
public String getUrl() {
    return BaseService.USER_RELATE;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (callBack != null) {
        callBack.result(mViewResult.isOk(), mViewResult.getTips());
        // For example, isFocus true with an ok response reports focus(false), while a response
        // that is not ok reports true, which is unchanged.
        callBack.focus(mViewResult.isOk() ? !isFocus : isFocus);
    }
    if (mViewResult.isOk()) {
        if (activity != null) {
            activity.showShortToast(tips);
            activity.sendBroadcast(new Intent("com.zalnodor.meiyan.RELOAD_LAYOUT"));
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
    if (callBack != null) {
        callBack.result(result.isOk(), msg);
        // On failure the callback gets the unchanged state, along with the message and the ok flag
        // taken from result.
        callBack.focus(isFocus);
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
    void result(boolean isOk, String msg);

    void focus(boolean isFocus);
}


}
