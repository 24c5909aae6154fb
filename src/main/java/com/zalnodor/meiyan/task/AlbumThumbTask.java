/*
 * Toggles a thumb on an album and writes the result straight into the caller's icon, count text
 * and view tags. The constructor captures the current state and count. request either redirects to
 * login or posts the user id, the album id and a type derived from the state. On an ok response,
 * doSuccess moves the count by one, swaps the icon and stores the new state and count as tags on
 * v. doAfter closes the progress dialog.
 */
package com.zalnodor.meiyan.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.frame.base.BaseService;
import com.zalnodor.frame.net.BaseTask;
import com.zalnodor.frame.net.ViewResult;
import com.zalnodor.frame.net.okhttp.OkHttpUtils;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.util.StringUtil;

import java.util.Map;

public class AlbumThumbTask extends BaseTask {
private BaseActivity activity;

private View v;
private ImageView iv_thumb;
private TextView tv_thumb;
/**
 * Holds the state before the toggle; it is not updated after success, so each instance reflects
 * exactly one toggle.
 */
private boolean isThumb;
private int thumbCount;

public AlbumThumbTask(BaseActivity activity, View v, ImageView iv_thumb, TextView tv_thumb, int thumbCount, boolean isThumb) {
    this.activity = activity;
    this.v = v;
    this.iv_thumb = iv_thumb;
    this.tv_thumb = tv_thumb;
    this.thumbCount = thumbCount;
    this.isThumb = isThumb;
}

public void request(int albumId) {

    if (F.user() == null || !F.user().isMe()) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 0);
    } else {
        putParam(BaseService.commonParam());
        activity.showProgressDialog("加载中", activity, true);
        Map<String, String> map = BaseService.commonReq();
        map.put("userId", "" + F.user().getUserId());
        map.put("albumId", "" + albumId);
        // Sends type 2 when isThumb is true, which is the case where the count later goes down,
        // and 1 otherwise.
        map.put("type", isThumb ? String.valueOf(2) : String.valueOf(1));
        putParam("req", JsonUtil.Object2Json(map));
        request(OkHttpUtils.post());
    }
}

@Override
public String getUrl() {
    return BaseService.THUMB_ALBUM;
}

@Override
public void doSuccess(ViewResult mViewResult, String tips) throws Exception {
    if (mViewResult.isOk()) {
        if (isThumb) {
            // For example, isThumb true with a count of 10 shows 9, sets icon_dianzan, and tags v
            // with false and 9.
            thumbCount--;
        } else {
            thumbCount++;
        }
        iv_thumb.setImageResource(isThumb ? R.drawable.icon_dianzan : R.drawable.icon_dianzan_p);
        tv_thumb.setText("" + thumbCount);
        // The untyped tag holds the new state, and R.id.number_tag holds the new count.
        v.setTag(!isThumb);
        v.setTag(R.id.number_tag, thumbCount);
    }
    // The check uses the tips argument, but the toast shows the response's tips; it runs whether
    // or not the response was ok.
    if (StringUtil.isNotBlank(tips)) {
        activity.showShortToast(mViewResult.getTips());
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
    activity.dismissProgressDialog();
}

}
