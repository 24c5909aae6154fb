/*
 * Fetches the ad list from ADVERT_LIST using only the common request fields. On success it parses
 * the data into AdvertsModel objects and hands them to the AdvertUtil singleton. Failures and
 * login demands change nothing.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.advert.model.AdvertsModel;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;

import java.util.List;

/** Loads the server's ads into AdvertUtil. */
public class AdvertListTask extends BaseTask {

public void request() {
    putParam("req", JsonUtil.Object2Json(BaseService.commonReq()));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.ADVERT_LIST;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    List<AdvertsModel> list = JsonUtil.Json2List(String.valueOf(mViewResult.getData()), AdvertsModel.class);
    // A null parse leaves AdvertUtil untouched. An empty list is still passed to setAds.
    if (list != null) {
        AdvertUtil.getInstance().setAds(list);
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

}
