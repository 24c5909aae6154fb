/*
 * Fetches one page of a given user's albums for the player screen. A constructor flag routes the
 * result to either the refresh or the load-more handler. request posts the target user id, the
 * page and the size, plus the viewer's id when a user exists. No dialog is shown, and doAfter does
 * nothing.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.activity.HPlayerActivity;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.List;
import java.util.Map;

public class AlbumUserListTask extends BaseTask {
private HPlayerActivity activity;
/**
 * The flag is fixed for each instance: true calls loadMoreSuccess, and false calls refreshSuccess.
 */
private boolean isLoadMore;

public AlbumUserListTask(HPlayerActivity activity, boolean isLoadMore) {
    this.activity = activity;
    this.isLoadMore = isLoadMore;
}

public void request(long userId, int page, int size) {
    Map<String, String> map = BaseService.commonReq();
    // The viewer id is optional, so the list can be requested without a logged-in user.
    if (F.user() != null) map.put("fromUserId", "" + F.user().getUserId());
    map.put("toUserId", "" + userId);
    // The page and size values are sent exactly as given.
    map.put("page", "" + page);
    map.put("size", "" + size);
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ALBUM_USER;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.getData() != null) {
        List<UserAlbumModel> albumModels = JsonUtil.Json2List(mViewResult.getData().toString(), UserAlbumModel.class);
        // Null data or a null parse result reaches neither handler, while an empty list is still
        // delivered.
        if (albumModels != null) {
            if (isLoadMore) {
                activity.loadMoreSuccess(albumModels);
            } else {
                activity.refreshSuccess(albumModels);
            }

        }
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    // A failure only shows a toast, and neither list handler is called.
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

}

}
