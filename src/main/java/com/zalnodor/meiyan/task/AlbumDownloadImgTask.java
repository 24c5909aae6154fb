/*
 * Fetches the download urls for an album and starts downloading, with progress shown in the text
 * view and circle bar given to the constructor. Callers configure the task with setAlbum, and
 * optionally setDownloadOne, before calling request. doSuccess parses the response data as a list
 * of url strings. It passes either the whole list or only the entry at index to
 * PortraitDownloadUtil, together with the album model and both progress views. doAfter closes the
 * loading dialog opened in request.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;
import android.widget.TextView;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.util.PortraitDownloadUtil;
import com.zalnodor.meiyan.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumDownloadImgTask extends BaseTask {

private AlbumModel albumModel;
private TextView tv_progress;
private CircleProgressBar circleProgressBar;
/**
 * It is false by default, so the whole album is downloaded unless setDownloadOne turns this on.
 */
private boolean downloadOne = false;
/**
 * Holds a zero-based position in the server's url list; it is read only when downloadOne is true.
 */
private int index;
private BaseActivity activity;

public AlbumDownloadImgTask(BaseActivity activity, CircleProgressBar circleProgressBar, TextView tv_progress) {
    this.activity = activity;
    this.circleProgressBar = circleProgressBar;
    this.tv_progress = tv_progress;
}

/**
 * The model is passed unchanged to the download helper; if setAlbum is never called, null is
 * passed instead.
 */
public AlbumDownloadImgTask setAlbum(AlbumModel albumModel) {
    this.albumModel = albumModel;
    return this;
}

public AlbumDownloadImgTask setDownloadOne(boolean downloadOne, int index) {
    this.index = index;
    this.downloadOne = downloadOne;
    return this;
}

public void request(int albumId) {
    activity.showLoadingDialog(activity);
    Map<String, String> map = BaseService.commonReq();
    map.put("albumId", "" + albumId);
    if (F.user() != null) {
        map.put("userId", "" + F.user().getUserId());
    }
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ALBUM_DOWNLOAD;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.getData() != null) {
        List<String> urls = JsonUtil.Json2List(mViewResult.getData().toString(), String.class);
        if (downloadOne) {
            List<String> oneUrls = new ArrayList<>();
            // An index at or beyond the list size leaves the list empty. For example, index 5 with
            // 3 urls starts the download view with no urls.
            if (index < urls.size()) {
                oneUrls.add(urls.get(index));
            }

            PortraitDownloadUtil.startDownLoadingView(activity, albumModel, tv_progress, circleProgressBar, oneUrls);
        } else {
            PortraitDownloadUtil.startDownLoadingView(activity, albumModel, tv_progress, circleProgressBar, urls);
        }
    } else {
        // A response with no data shows "download failed", and no download starts.
        activity.showShortToast("下载失败");
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    // Concatenating with an empty string keeps the toast text non-null even when msg is null.
    activity.showShortToast("" + msg);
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
