/*
 * Reports displayed ads by sending their ids to ADVERT_EXPORT. The ids are joined into one
 * comma-separated string inside the common req JSON, and the request is posted with the common
 * parameters. The answer is not read, and none of the callbacks act.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.advert.model.AdvertsModel;

import java.util.List;
import java.util.Map;

/** Reports the ads that were shown. */
public class AdvertExportTask extends BaseTask {

public void request(List<AdvertsModel> shown) {
    StringBuilder ids = new StringBuilder();
    for (AdvertsModel model : shown) {
        // Every id except the first gets a leading comma: ids 3, 8 and 12 give "3,8,12". An empty
        // list sends an empty string.
        ids.append(ids.length() > 0 ? "," : "").append(model.getId());
    }
    Map<String, String> map = BaseService.commonReq();
    map.put("ids", ids.toString());
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ADVERT_EXPORT;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {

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

}
