/*
 * Fetches one page of albums for a tag and type from ALBUM_LIST and parses it into UserAlbumModel
 * objects for an AlbumListView. The isLoadMore flag, fixed at construction, decides whether the
 * list goes to requestMore or requestRefresh. doFail toasts through the view's activity, and
 * doAfter calls completeRequest. AlbumBoughtListTask subclasses it, swapping the URL and the
 * request body.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.List;
import java.util.Map;

/** One page of the albums of a tag and type, for a refresh (page 1) or a load more. */
public class TabVideoListTask extends BaseTask {

private AlbumListView view;
/**
 * One task instance serves one direction, so a refresh and a load-more each need their own
 * instance.
 */
private boolean isLoadMore;

public TabVideoListTask(AlbumListView view, boolean isLoadMore) {
    this.view = view;
    this.isLoadMore = isLoadMore;
}

public void request(int tagId, byte type, int page, int size) {
    Map<String, String> map = BaseService.commonReq();
    map.put("tagId", "" + tagId);
    map.put("type", "" + type);
    // The page is sent as given; by the class note, page 1 is the refresh.
    map.put("page", "" + page);
    map.put("size", "" + size);
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ALBUM_LIST;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    List<UserAlbumModel> list = JsonUtil.Json2List(String.valueOf(mViewResult.getData()), UserAlbumModel.class);
    // A null parse calls neither list method. Then completeRequest is the only thing the view
    // receives, from doAfter.
    if (list != null) {
        if (isLoadMore) {
            view.requestMore(list);
        } else {
            view.requestRefresh(list);
        }
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    view.getActivity().showShortToast(msg);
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
    view.completeRequest();
}

/** A list of albums that pages through this task. */
public interface AlbumListView {
    void requestRefresh(List<UserAlbumModel> list);

    void requestMore(List<UserAlbumModel> list);

    void completeRequest();

    /**
     * Used here only to show the failure toast.
     */
    BaseActivity getActivity();
}

}
