/*
 * Binds UserAlbumModel items into adapter_type_video_item rows: nick, title, play count, first
 * image, a VR badge and a follow button whose label and background come from isFocus. It marks
 * tv_focus, photo and tv_play as child-click targets for the adapter's item-child listener.
 * TypeVideoView flips an item's focus flag and calls notifyItemChanged, which reruns fillData to
 * repaint the button.
 */
package com.zalnodor.meiyan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.util.glide.GlideUtil;

public class AlbumVideoAdapter extends BGARecyclerViewAdapter<UserAlbumModel> {

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        super.setItemChildListener(helper);
        helper.setItemChildClickListener(R.id.tv_focus);
        helper.setItemChildClickListener(R.id.photo);
        helper.setItemChildClickListener(R.id.tv_play);
    }

    private BaseActivity activity;

    public AlbumVideoAdapter(RecyclerView recyclerView, BaseActivity activity) {
        super(recyclerView, R.layout.adapter_type_video_item);
        this.activity = activity;
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, UserAlbumModel albumModel) {
        if (albumModel != null) {
            bgaViewHolderHelper.getTextView(R.id.name).setText(albumModel.getNick());
            bgaViewHolderHelper.getTextView(R.id.tv_tag).setText(albumModel.getTitle());
            // Puts the count between the two Chinese fragments, e.g. a browse count of 12 gives
            // "已播放12次".
            bgaViewHolderHelper.getTextView(R.id.tv_play_count).setText("已播放" + albumModel.getBrowseCount() + "次");
            if (albumModel.getUrls() != null && albumModel.getUrls().length > 0)
                GlideUtil.getInstance().loadImage(activity, bgaViewHolderHelper.getImageView(R.id.photo),  albumModel.getUrls()[0], false, R.drawable.bg_default);
            // Only the value 1 shows the VR badge; any other value hides it and frees its space.
            bgaViewHolderHelper.getView(R.id.ll_vr_tag).setVisibility(albumModel.getIsVr() == 1 ? View.VISIBLE : View.GONE);
            // Label and background are both chosen from the same isFocus flag, so the two always
            // agree after a bind.
            bgaViewHolderHelper.getTextView(R.id.tv_focus)
                    .setText(albumModel.isFocus() ? "已关注" : "关注");
            bgaViewHolderHelper.getTextView(R.id.tv_focus)
                    .setBackgroundResource(albumModel.isFocus() ? R.drawable.bg_round_theme_gray : R.drawable.bg_round_theme);
        }
    }
}
