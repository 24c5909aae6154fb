/*
 * Fetches a single album from ALBUM_ONE and reports it through the RequestBack given at
 * construction. A userId is added only when someone is signed in, so guests can use the same task.
 * Failures, login demands and unparsable answers produce no callback at all.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.Map;

/** Reloads one album with the viewer's state, without counting a browse. */
public class OneAlbumRefreshTask extends BaseTask {

private RequestBack requestBack;

public OneAlbumRefreshTask(RequestBack requestBack) {
    this.requestBack = requestBack;
}

public void request(int albumId) {
    Map<String, String> map = BaseService.commonReq();
    map.put("albumId", "" + albumId);
    // Without a signed-in user, the request carries only albumId.
    if (F.user() != null) {
        map.put("userId", "" + F.user().getUserId());
    }
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ALBUM_ONE;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    UserAlbumModel model = JsonUtil.Json2T(String.valueOf(mViewResult.getData()), UserAlbumModel.class);
    // A null parse ends the request silently, because success is the only callback RequestBack
    // has.
    if (model != null) {
        requestBack.success(model);
    }
}

@Override
public void doFail(ViewResult result, String msg) {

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

/**
 * Its one method is called only with a non-null album parsed from the answer.
 */
public interface RequestBack {
    void success(UserAlbumModel userAlbumModel);
}

}
