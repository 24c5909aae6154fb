/*
 * Loads an album's details for the image viewer screen, and hands that screen either the parsed
 * album or a failure message. request posts the album id, plus the user id when a user exists.
 * doSuccess parses the data into a UserAlbumModel and checks it before calling initAlbum. Each
 * rejection in doSuccess, and doFail, ends in requestFail, while doLogin opens the login screen.
 * doAfter closes the loading dialog opened in request.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.activity.AlbumImageActivity;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.Map;

public class AlbumBrowseImgTask extends BaseTask {

private AlbumImageActivity activity;

public AlbumBrowseImgTask(AlbumImageActivity activity) {
    this.activity = activity;
}

public void request(int albumId) {
    activity.showLoadingDialog(activity);
    Map<String, String> map = BaseService.commonReq();
    map.put("albumId", "" + albumId);
    // The user id is optional, so browsing without a user still sends the request.
    if (F.user() != null) {
        map.put("userId", "" + F.user().getUserId());
    }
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
        // The album is rejected if it is missing, has a negative user id, or has no image urls.
        // For example, an empty urls array goes to requestFail with the server's tips.
        if (userAlbumModel == null || userAlbumModel.getUserId() < 0 || userAlbumModel.getUrls() == null || userAlbumModel.getUrls().length <= 0) {
            activity.requestFail(mViewResult.getTips());
        } else {
            activity.initAlbum(userAlbumModel);
        }
    } else {
        // A response with no data reports "no data" to the screen.
        activity.requestFail("没有数据");
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    activity.requestFail(msg);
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
    activity.dismissLoadingDialog();
}

}
