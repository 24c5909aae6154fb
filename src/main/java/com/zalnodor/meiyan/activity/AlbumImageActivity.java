package com.zalnodor.meiyan.activity;

import android.content.Context;
import android.content.Intent;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.model.UserAlbumModel;

/** The album screen (filled by the picture album work). */
public class AlbumImageActivity extends BaseActivity {

    public static Intent getIntent(Context context, int albumId, int refreshPosition) {
        return new Intent(context, AlbumImageActivity.class).putExtra("albumId", albumId).putExtra("refreshPosition", refreshPosition);
    }

    public void initAlbum(UserAlbumModel userAlbumModel) {
    }

    public void requestFail(String msg) {
    }

    public void buySuccess(String tips) {
    }

    public void setCollectView(boolean collect) {
    }
}
