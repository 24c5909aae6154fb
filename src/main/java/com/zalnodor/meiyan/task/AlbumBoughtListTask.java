/*
 * Reuses TabVideoListTask's parsing and view callbacks, always as a refresh. It posts to the path
 * given at construction and sends the signed-in user's id instead of a tag and type.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;

import java.util.Map;

/** The first page of the user's albums at path (BaseService.ALBUM_BOUGHT or ALBUM_COLLECTION). */
public class AlbumBoughtListTask extends TabVideoListTask {

private String path;

public AlbumBoughtListTask(AlbumListView view, String path) {
    super(view, false);
    this.path = path;
}

public void request() {
    Map<String, String> map = BaseService.commonReq();
    // F.user() must be set here; this class has no guest branch.
    map.put("userId", "" + F.user().getUserId());
    // The page and size are fixed at 1 and 20, and isLoadMore is false, so this task never loads
    // further pages.
    map.put("page", "1");
    map.put("size", "20");
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return path;
}

}
