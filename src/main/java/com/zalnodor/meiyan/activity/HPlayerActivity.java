package com.zalnodor.meiyan.activity;

import android.content.Intent;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.model.UserAlbumModel;

import java.util.List;

/** The video player screen (filled by the video album work). */
public class HPlayerActivity extends BaseActivity {

    public static void startActivity(BaseActivity activity, AlbumModel albumModel) {
        activity.startActivity(new Intent(activity, HPlayerActivity.class).putExtra("albumId", albumModel.getId()));
    }

    public void setUserInfo(UserAlbumModel model) {
    }

    public void setBuyView(UserAlbumModel model) {
    }

    public void initHeadViewData(UserAlbumModel model) {
    }

    public void refreshSuccess(List<UserAlbumModel> list) {
    }

    public void loadMoreSuccess(List<UserAlbumModel> list) {
    }
}
