/*
 * Sends an album purchase request for the logged-in user and reports the outcome to the hosting
 * activity and to a caller-supplied callback. request either opens the login screen or posts the
 * common parameters plus a JSON "req" payload to the purchase endpoint. The base task then calls
 * doSuccess or doFail with the response, and doAfter closes the loading dialog that request
 * opened. setCallBack has to be called before a response arrives, because both the ok branch of
 * doSuccess and doFail call the callback directly.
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

public class ActionBuyTask extends BaseTask {

private BaseActivity activity;
private CallBack callBack;

public ActionBuyTask(BaseActivity activity) {
    this.activity = activity;
}

public void request(long albumId, long userId) {
    // If there is no user, or isMe() is false, the login screen opens with request code 0 and
    // nothing is posted.
    if (F.user() == null || !F.user().isMe()) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    } else {
        activity.showLoadingDialog(activity);
        putParam(BaseService.commonParam());
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + userId);
        map.put("albumId", "" + albumId);
        // The business fields travel as one JSON string under "req", next to the common parameters
        // added above.
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }
}


@Override
public String getUrl() {
    return BaseService.ALBUM_BUY;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.isOk()) {
        // After a confirmed purchase, a RELOAD_LAYOUT broadcast goes out to listeners, and an
        // album image screen is also told directly, with the server's tips.
        activity.sendBroadcast(new Intent("com.zalnodor.meiyan.RELOAD_LAYOUT"));
        if (activity instanceof AlbumImageActivity) {
            ((AlbumImageActivity) activity).buySuccess(tips);
        }
        activity.showShortToast(tips);
        callBack.success();
    } else {
        // A response that arrives but is not ok only shows a "request failed" toast, and neither
        // callback method runs.
        activity.showShortToast("请求失败");
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    activity.showShortToast(msg);
    callBack.fail();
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

public ActionBuyTask setCallBack(CallBack callBack) {
    this.callBack = callBack;
    return this;
}

public interface CallBack {
    void success();
    void fail();
}


}
