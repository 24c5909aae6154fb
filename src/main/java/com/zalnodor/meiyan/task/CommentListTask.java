/*
 * Loads one page of an album's comments for HPlayerActivity. request posts albumId, page and size
 * in the common req JSON to COMMENT_LIST. doSuccess parses the data into CommentModel objects and
 * hands them to commentSuccess, and doFail toasts the server message. The activity is held for the
 * task's whole life.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.activity.HPlayerActivity;
import com.zalnodor.meiyan.model.comment.CommentModel;

import java.util.List;
import java.util.Map;

public class CommentListTask extends BaseTask {
private HPlayerActivity activity;

public CommentListTask(HPlayerActivity activity) {
    this.activity = activity;
}

public void request(int albumId, int page, int size) {
    Map<String, String> map = BaseService.commonReq();
    map.put("albumId", "" + albumId);
    map.put("page", "" + page);
    map.put("size", "" + size);
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.COMMENT_LIST;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    List<CommentModel> list = JsonUtil.Json2List(String.valueOf(mViewResult.getData()), CommentModel.class);
    // A null parse calls nothing, so the activity gets no callback for that request. An empty list
    // is still delivered.
    if (list != null) {
        activity.commentSuccess(list);
    }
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
}

}
