/*
 * Toggles whether an album is collected on the server for the logged-in user. request records the
 * current state and redirects to login when there is no confirmed user. Otherwise it posts userId,
 * albumId and a type flag. On an ok response, doSuccess broadcasts a reload, updates an album
 * image screen and passes the new state to the callback. The class keeps two booleans that callers
 * set independently: collect comes from setCollect, and isCollect comes from request. The screen
 * follows one and the callback follows the other.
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
import com.zalnodor.meiyan.activity.AlbumImageActivity;
import com.zalnodor.meiyan.activity.LoginActivity;

import java.util.Map;

public class ActionCollectTask extends BaseTask {
private BaseActivity activity;
/**
 * Holds the state set through setCollect; doSuccess shows its negation on an album image screen.
 */
private boolean collect;
private CallBack callBack;
/**
 * Holds the state passed to request; it picks the request type and is negated for the callback.
 */
private boolean isCollect;

public ActionCollectTask setCallBack(CallBack callBack) {
    this.callBack = callBack;
    return this;
}

public ActionCollectTask(BaseActivity activity) {
    this.activity = activity;
}

public void request(long albumId, long userId, boolean isCollect) {
    this.isCollect = isCollect;
    if (F.user() == null || !F.user().isMe()) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    } else {
        activity.showProgressDialog("加载中", activity, true);
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + userId);
        map.put("albumId", "" + albumId);
        // Sends type 2 when the album is currently collected and 1 otherwise; for example,
        // isCollect true sends "2".
        map.put("type", isCollect ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }
}

public ActionCollectTask setCollect(boolean collect) {
    this.collect = collect;
    return this;
}

@Override
public String getUrl() {
    return BaseService.ALBUM_COLLECT;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.isOk()) {
        // The toast uses the response's own tips, not the tips argument.
        activity.showShortToast("" + mViewResult.getTips());
        activity.sendBroadcast(new Intent("com.zalnodor.meiyan.RELOAD_LAYOUT"));
        if (activity instanceof AlbumImageActivity) {
            ((AlbumImageActivity) activity).setCollectView(!collect);

        }
        // Reports the state after the toggle; for example, isCollect true gives success(false).
        callBack.success(!isCollect);

    } else {
        activity.showShortToast("请求失败");
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    // A failure only shows the message, and the callback is not called here.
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
    activity.dismissProgressDialog();
}
public interface CallBack {
    void success(boolean collect);

    void fail();
}

}
