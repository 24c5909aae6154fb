/*
 * Signs today by sending SignInfoTask's request to SIGN. On success it saves today's yyyyMMdd date
 * under SpKey.SIGN, broadcasts the WEALTH_REFRESH action, toasts the server's tips and closes the
 * activity.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.util.PropertiesUtil;
import com.zalnodor.meiyan.util.DateUtil;

/** Signs today (same req as SignInfoTask), stores the date and tells the profile tab to refresh. */
public class SignTask extends SignInfoTask {

/**
 * A second copy is kept because the parent's field is private. Unlike the parent's doFail,
 * doSuccess assumes it is not null.
 */
private BaseActivity activity;

public SignTask(BaseActivity activity) {
    super(activity);
    this.activity = activity;
}

@Override
public String getUrl() {
    return BaseService.SIGN;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.SIGN, DateUtil.getyyyyMMdd(System.currentTimeMillis()));
    activity.sendBroadcast(new Intent("com.zalnodor.meiyan.WEALTH_REFRESH"));
    activity.showShortToast(tips);
    activity.finish();
}

}
