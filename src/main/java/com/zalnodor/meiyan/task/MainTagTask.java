/*
 * Loads the tag list for one album type into TabMallFragment. Parsed tags go to initTagList. An
 * empty or unparsable answer, a failure and a login demand all show the same load-failure view, so
 * the fragment sees every outcome other than usable tags alike.
 */
package com.zalnodor.meiyan.task;

import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.fragment.TabMallFragment;
import com.zalnodor.meiyan.model.HomeTagModel;

import java.util.List;
import java.util.Map;

public class MainTagTask extends BaseTask {

private TabMallFragment fragment;

public MainTagTask(TabMallFragment fragment) {
    this.fragment = fragment;
}

public void request(byte type) {
    Map<String, String> map = BaseService.commonReq();
    // The byte is concatenated as a number, so HomeTypeEnum.VIDEO's (byte) 2 is sent as "2".
    map.put("type", "" + type);
    putParam("req", JsonUtil.Object2Json(map));
    putParam(BaseService.commonParam());
    request(OkHttpUtils.post());
}

@Override
public String getUrl() {
    return BaseService.MAIN_TAG;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    List<HomeTagModel> list = JsonUtil.Json2List(String.valueOf(mViewResult.getData()), HomeTagModel.class);
    // An empty list counts as a failure here, unlike in the other list tasks, which pass empty
    // lists on.
    if (list == null || list.isEmpty()) {
        fragment.showLoadTagFailView();
    } else {
        fragment.initTagList(list);
    }
}

@Override
public void doFail(ViewResult result, String msg) {
    fragment.showLoadTagFailView();
}

@Override
public void doLogin() {
    fragment.showLoadTagFailView();
}

@Override
public Object getEntity() {
    return null;
}

@Override
public void doAfter() {

}

}
