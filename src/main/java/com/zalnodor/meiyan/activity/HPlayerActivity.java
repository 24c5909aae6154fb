/*
 * Plays one album's video, or shows a buy button when the album has no url, and lists the author's
 * albums below with paged loading. AlbumBrowseVideoTask loads an album. setUserInfo records the
 * author, shows the name, face and follow state, and starts the first page of the author's albums.
 * Albums opened from the list replace only album, while author and the list stay. Buy, thumb and
 * comments act on album; follow acts on author.
 */
package com.zalnodor.meiyan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.adapter.AlbumVideoAdapter;
import com.zalnodor.meiyan.adapter.CommentDialogAdapter;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.model.comment.CommentModel;
import com.zalnodor.meiyan.model.enums.HomeTypeEnum;
import com.zalnodor.meiyan.task.ActionBuyTask;
import com.zalnodor.meiyan.task.ActionFollowTask;
import com.zalnodor.meiyan.task.ActionThumbTask;
import com.zalnodor.meiyan.task.AlbumBrowseVideoTask;
import com.zalnodor.meiyan.task.AlbumUserListTask;
import com.zalnodor.meiyan.task.CommentListTask;
import com.zalnodor.meiyan.util.glide.GlideUtil;

import java.util.List;

/** The video of an album (or its buy button), its author, thumb, follow, comments, and the author's albums. */
public class HPlayerActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Page size for the author's album list.
     */
    private int requestCounts = 20;
    private VideoView video;
    private TextView tv_buy, tv_focus, tv_tag, tv_thumb;
    private BGARefreshLayout refresh;
    private AlbumVideoAdapter adapter;
    private CommentDialogAdapter commentAdapter;
    /** album: the one shown; author: the first one opened, whose author the screen shows. */
    private UserAlbumModel album, author;
    /**
     * Next page to load: refreshSuccess sets 2 after page 1, and each loadMoreSuccess adds 1.
     */
    private int page;

    public static void startActivity(BaseActivity activity, AlbumModel albumModel) {
        activity.startActivity(new Intent(activity, HPlayerActivity.class).putExtra("albumId", albumModel.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hplayer);
        video = findViewById(R.id.video);
        tv_buy = findViewById(R.id.tv_buy);
        tv_focus = findViewById(R.id.tv_focus);
        tv_tag = findViewById(R.id.tv_tag);
        tv_thumb = findViewById(R.id.tv_thumb);
        for (TextView v : new TextView[]{tv_buy, tv_focus, tv_thumb, findViewById(R.id.tv_comment)})
            v.setOnClickListener(this);
        refresh = findViewById(R.id.recyclerview_refresh);
        refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Only loading more is enabled; the first page comes from setUserInfo, not from a pull.
        refresh.setPullDownRefreshEnable(false);
        refresh.setDelegate(this);
        RecyclerView list = findViewById(R.id.recyclerview_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlbumVideoAdapter(list, this);
        adapter.setOnItemChildClickListener(this);
        list.setAdapter(adapter);
        // The first load passes 1; albums opened later from the list, or reloaded after a buy,
        // pass 2.
        new AlbumBrowseVideoTask(this, 1).request(getIntent().getIntExtra("albumId", 0));
    }

    public void setUserInfo(UserAlbumModel model) {
        // author must be set before setFocus and the refresh below, since both read it.
        author = model;
        ((TextView) findViewById(R.id.name)).setText(model.getNick());
        GlideUtil.getInstance().loadCircleImage(this, findViewById(R.id.face), model.getFace());
        setFocus(model.isFocus());
        initHeadViewData(model);
        // Starts page 1 directly instead of waiting for a pull.
        onBGARefreshLayoutBeginRefreshing(refresh);
    }

    /** A free, bought or own video (the server then sends its url) plays; any other shows the buy button. */
    public void setBuyView(UserAlbumModel model) {
        album = model;
        String url = model.getVideoUrl();
        // A null url shows the button, priced from the model, and stops playback; a url hides the
        // button and starts that path.
        tv_buy.setVisibility(url == null ? View.VISIBLE : View.GONE);
        tv_buy.setText("购买 " + model.getPrice() + "猫币");
        if (url == null) {
            video.stopPlayback();
        } else {
            video.setVideoPath(url);
            video.start();
        }
    }

    public void initHeadViewData(UserAlbumModel model) {
        tv_tag.setText(model.getTitle());
        tv_thumb.setText(model.isThumb() ? "已赞" : "点赞");
    }

    /** All the listed albums are the author's, so their rows follow the author's state too. */
    private void setFocus(boolean isFocus) {
        author.setFocus(isFocus);
        tv_focus.setText(isFocus ? "已关注" : "关注");
        // Every row loaded so far is updated, then the list is redrawn.
        for (UserAlbumModel m : adapter.getDatas())
            m.setFocus(isFocus);
        adapter.notifyDataSetChanged();
    }

    public void refreshSuccess(List<UserAlbumModel> list) {
        adapter.setDatas(list);
        // Page 1 was just loaded, so the next load-more asks for page 2.
        page = 2;
    }

    public void loadMoreSuccess(List<UserAlbumModel> list) {
        adapter.addMoreDatas(list);
        page++;
        // Adds the rows, advances the page and ends the layout's loading-more state.
        refresh.endLoadingMore();
    }

    public void commentSuccess(List<CommentModel> list) {
        // With a login, null is put at index 0; the list passed in is changed in place, so it must
        // allow adding.
        if (F.user() != null)
            list.add(0, null);
        // commentAdapter is created when the comment dialog opens in onClick, so this relies on
        // that having happened first.
        commentAdapter.setDatas(list);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Always page 1 with requestCounts rows, for the author and not for the album shown.
        new AlbumUserListTask(this, false).request(author.getUserId(), 1, requestCounts);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new AlbumUserListTask(this, true).request(author.getUserId(), page, requestCounts);
        // Returning true keeps the layout in its loading-more state until loadMoreSuccess calls
        // endLoadingMore.
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        UserAlbumModel m = adapter.getItem(position);
        // A follow tap on any row follows the author, since the rows are the author's albums.
        if (view.getId() == R.id.tv_focus)
            follow();
        else if (m.getType() == HomeTypeEnum.PICTURE.getType())
            startActivity(AlbumImageActivity.getIntent(this, m.getId(), position));
        else
            new AlbumBrowseVideoTask(this, 2).request(m.getId());
    }

    @Override
    public void onClick(View v) {
        // Nothing to act on until the album has loaded.
        if (album == null)
            return;
        if (v == tv_buy) {
            new ActionBuyTask(this).setCallBack(new ActionBuyTask.CallBack() {
                @Override
                public void success() {
                    // After a buy the album is requested again, so a now playable url can replace
                    // the buy button.
                    new AlbumBrowseVideoTask(HPlayerActivity.this, 2).request(album.getId());
                }

                @Override
                public void fail() {
                }
            }).request(album.getId(), F.user() == null ? 0 : F.user().getUserId());
        } else if (v == tv_focus) {
            follow();
        } else if (v == tv_thumb) {
            // Only a true result marks the album thumbed and redraws the header; nothing here
            // clears the thumb.
            new ActionThumbTask(this).setCallBack(isOk -> {
                if (isOk) {
                    album.setThumb(true);
                    initHeadViewData(album);
                }
            }).request(album.getId());
        } else {
            // Each tap builds a new list, adapter and dialog, replacing commentAdapter, so
            // commentSuccess fills the newest dialog with the first page of 20 comments.
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            commentAdapter = new CommentDialogAdapter(list, this);
            list.setAdapter(commentAdapter);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(list);
            dialog.show();
            new CommentListTask(this).request(album.getId(), 1, 20);
        }
    }

    /**
     * Sends the author's id and current follow state. The focus callback updates the author, the
     * button and all rows through setFocus, and the result callback is ignored.
     */
    private void follow() {
        new ActionFollowTask(this).setCallBack(new ActionFollowTask.CallBack() {
            @Override
            public void result(boolean isOk, String msg) {
            }

            @Override
            public void focus(boolean isFocus) {
                setFocus(isFocus);
            }
        }).request(author.getUserId(), author.isFocus());
    }
}
