/*
 * Loads an album's details from the same browse endpoint for the player screen. The type given to
 * the constructor decides which header update runs after the buy view is set. request posts the
 * album id, plus the user id when a user exists. Responses with no data, an unparsable model or a
 * negative user id are dropped without any message. doAfter closes the progress dialog opened in
 * request.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;

import com.zalnodor.frame.base.BaseApplication;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.activity.HPlayerActivity;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.Map;

public class AlbumBrowseVideoTask extends BaseTask {

private HPlayerActivity activity;
/**
 * A value of 1 selects setUserInfo; any other value selects initHeadViewData.
 */
private int type;

public AlbumBrowseVideoTask(HPlayerActivity activity, int type) {
    this.activity = activity;
    this.type = type;
}

public void request(int albumId) {
    activity.showProgressDialog("加载视频中", activity, false);
    Map<String, String> map = BaseService.commonReq();
    map.put("albumId", "" + albumId);
    // The user comes from BaseApplication here, not from F, and the user id is added only when a
    // user exists.
    if (BaseApplication.user() != null) map.put("userId", "" + BaseApplication.user().getUserId());
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ALBUM_BROWSE;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.getData() != null) {
        UserAlbumModel userAlbumModel = JsonUtil.Json2T(mViewResult.getData().toString(), UserAlbumModel.class);
        // setBuyView always runs before the update chosen by type, and only for a model with a
        // user id of zero or more.
        if (userAlbumModel != null && userAlbumModel.getUserId() >= 0) {
            activity.setBuyView(userAlbumModel);
            if (type == 1) {
                activity.setUserInfo(userAlbumModel);
            } else {
                activity.initHeadViewData(userAlbumModel);
            }
        }
    }
}

@Override
public void doFail(ViewResult result, String msg) {
     // A failure only shows the message, and the player screen is not told otherwise.
     activity.showShortToast(msg);
}

@Override
public void doLogin() {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivityForResult(intent, 0);
}

@Override
public Object getEntity() {
    return null;
}

@Override
public void doAfter() {
    activity.dismissProgressDialog();
}

}
