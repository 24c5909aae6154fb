/*
 * Binds UserAlbumModel items into adapter_portrait_item rows showing the nick, a round avatar and
 * the first image URL as the photo. It marks the more button, the photo and the avatar as
 * child-click targets, so a listener set on the adapter receives taps on them.
 */
package com.zalnodor.meiyan.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.util.glide.GlideUtil;

public class AlbumBoughtAdapter extends BGARecyclerViewAdapter<UserAlbumModel> {

    private BaseActivity activity;

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.more);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.iv_head);
    }

    public AlbumBoughtAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_portrait_item);
        this.activity = activity;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, UserAlbumModel albumModel) {
        // A null item leaves the row exactly as it was last bound.
        if (albumModel != null) {
            bgaViewHolderHelper.getTextView(R.id.name).setText(albumModel.getNick());
            GlideUtil.getInstance().loadCircleImage(activity, bgaViewHolderHelper.getImageView(R.id.iv_head), albumModel.getFace());
            // With no URLs the photo is not loaded, so the ImageView keeps whatever it held
            // before.
            if (albumModel.getUrls() != null && albumModel.getUrls().length > 0)
                GlideUtil.getInstance().loadImage(activity, bgaViewHolderHelper.getImageView(R.id.photo),  albumModel.getUrls()[0], false, R.drawable.bg_default);
        }
    }
}
