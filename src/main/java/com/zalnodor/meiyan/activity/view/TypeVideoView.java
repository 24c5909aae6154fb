/*
 * Shows the video albums of one tag in a vertical list inside a pull-to-refresh layout, loading
 * them page by page through TabVideoListTask. A pull-down always asks for page 1, and
 * requestRefresh then replaces the list and sets page to 2; a load-more asks for the current page,
 * and requestMore appends the results and advances page. Taps on a row either open the player for
 * that album, remembering its position so notifyPosition can later re-fetch its buy, collect and
 * follow flags, or toggle following its author. A broadcast receiver is registered while the view
 * is attached so that a reload broadcast starts a refresh.
 */
package com.zalnodor.meiyan.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.F;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.HPlayerActivity;
import com.zalnodor.meiyan.activity.LoginActivity;
import com.zalnodor.meiyan.adapter.AlbumVideoAdapter;
import com.zalnodor.meiyan.adapter.decoration.SpacesItemDecoration;
import com.zalnodor.meiyan.fragment.VideoFragment;
import com.zalnodor.meiyan.model.AlbumModel;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.model.enums.HomeTypeEnum;
import com.zalnodor.meiyan.task.ActionFollowTask;
import com.zalnodor.meiyan.task.OneAlbumRefreshTask;
import com.zalnodor.meiyan.task.TabVideoListTask;
import com.zalnodor.meiyan.util.ScreenUtil;

import java.util.List;

/**
 * A vertical list of videos for one tag, with pull-to-refresh and load-more. It also refreshes
 * whenever the "com.zalnodor.meiyan.RELOAD_LAYOUT" broadcast arrives.
 */
public class TypeVideoView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, TabVideoListTask.AlbumListView {

    /**
     * Filled by ButterKnife.bind in the constructor; startRefreshing checks it for null because it
     * is public and may be called at any time.
     */
    @Bind(R.id.recyclerview_refresh)
    BGARefreshLayout recyclerview_refresh;
    @Bind(R.id.recyclerview_list)
    RecyclerView recyclerview;
    private BaseActivity activity;
    private LinearLayoutManager mgr;
    private AlbumVideoAdapter adapter;
    VideoFragment fragment;

    /**
     * Order matters: the layout must be inflated before bind looks up views inside this, initView
     * needs the bound fields, and tagId is stored before initData starts the first request that
     * uses it.
     */
    public TypeVideoView(BaseActivity activity, int tagId, VideoFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.tagId = tagId;
        LayoutInflater.from(activity).inflate(R.layout.view_portrait, this);
        ButterKnife.bind(this, this);
        initView();
        initData();
    }

    private void initView() {
        // Routes this layout's pull-down and load-more events to the two onBGARefreshLayout
        // methods below.
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0);
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);

        recyclerview_refresh.setIsShowLoadingMoreView(true);
        adapter = new AlbumVideoAdapter(recyclerview, activity);
        // Taps on the child views the adapter registers (tv_focus, photo, tv_play) arrive in
        // onItemChildClick with the row position.
        adapter.setOnItemChildClickListener(this);
        mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mgr);
        int spaces_left_right = ScreenUtil.dip2px(activity, 8);
        int spaces_top_bottom = ScreenUtil.dip2px(activity, 8);
        recyclerview.addItemDecoration(new SpacesItemDecoration(spaces_left_right, spaces_top_bottom));
        recyclerview.setAdapter(adapter);

        // The receiver is registered here once; onAttachedToWindow re-registers it only after a
        // detach, so the first attach does not register it twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnodor.meiyan.RELOAD_LAYOUT");
        activity.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onAttachedToWindow() { // registered in initView, and again after a detach
        super.onAttachedToWindow();
        if (detached) activity.registerReceiver(receiver, new IntentFilter("com.zalnodor.meiyan.RELOAD_LAYOUT"));
    }

    /**
     * Set on the first detach and never cleared, so every later attach re-registers; since each
     * detach unregisters, registrations stay paired.
     */
    private boolean detached;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.unregisterReceiver(receiver);
        detached = true;
    }

    /**
     * Returns the largest element, e.g. {3, 7, 5} gives 7; an empty array fails on into[0].
     */
    private int findMax(int[] into) {
        int max = into[0];
        for (int value : into) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Only the reload action starts a refresh; any other action falls through the switch and is
     * ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.zalnodor.meiyan.RELOAD_LAYOUT": {
                    startRefreshing();
                    break;
                }
            }
        }
    };


    private void initData() {
        startRefreshing();
    }

    public void startRefreshing() {
        if (recyclerview_refresh != null)
            recyclerview_refresh.beginRefreshing();
    }

    /**
     * Closes both the refresh and the load-more indicators, so the caller does not need to know
     * which kind of request finished.
     */
    public void completeRequest() {
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, final int position) {
        switch (view.getId()) {
            case R.id.tv_play:
            case R.id.photo: {
                refreshPosition = position;
                HPlayerActivity.startActivity(activity, adapter.getItem(position));
                break;
            }
            case R.id.tv_focus: {
                if (F.user() != null && F.user().isMe() && adapter.getItem(position) != null) {
                    // Sends the author's user id together with the item's current focus flag; the
                    // focus callback writes the new flag back and redraws only that row.
                    new ActionFollowTask(activity).
                            setCallBack(new ActionFollowTask.CallBack() {
                                @Override
                                public void result(boolean isOk, String msg) {
                                }

                                @Override
                                public void focus(boolean isFocus) {
                                    adapter.getItem(position).setFocus(isFocus);
                                    adapter.notifyItemChanged(position);
                                }
                            }).
                            request(adapter.getItem(position).getUserId(), adapter.getItem(position).isFocus());
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            }
        }
    }

    /**
     * Next page for load-more. It starts at 1, becomes 2 after each refresh and rises by one per
     * appended page: after a refresh, two load-mores ask for pages 2 and 3 and leave page at 4.
     */
    private int page = 1;
    private byte type = HomeTypeEnum.VIDEO.getType();
    /**
     * Page size sent with every list request.
     */
    private int requestCounts = 20;
    private int tagId;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Always page 1, whatever page holds; the false flag here versus true in load-more is the
        // only difference between the two task setups.
        new TabVideoListTask(TypeVideoView.this, false).request(tagId, type, 1, requestCounts);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        new TabVideoListTask(TypeVideoView.this, true).request(tagId, type, page, requestCounts);
        return true;
    }


    public void requestMore(List<UserAlbumModel> albumModels) {
        adapter.addMoreDatas(albumModels);
        page ++;
    }

    public void requestRefresh(List<UserAlbumModel> albumModels) {
        adapter.setDatas(albumModels);
        page = 2;
    }

    public BaseActivity getActivity() {
        return activity;
    }


    private int lastPosition = 0;
    /**
     * -1 means no row has been opened yet; set by play or photo taps and never reset, so
     * notifyPosition keeps re-fetching that item until another one is opened.
     */
    private int refreshPosition = -1;

    public void notifyPosition() {
        // The bound check skips the fetch when a refresh has left fewer rows than the remembered
        // position.
        if (refreshPosition != -1 && refreshPosition < adapter.getItemCount()) {
            final UserAlbumModel item = adapter.getItem(refreshPosition);
            new OneAlbumRefreshTask(new OneAlbumRefreshTask.RequestBack() {
                @Override
                public void success(UserAlbumModel userAlbumModel) {
                    // The item asked for, wherever it stands when the response arrives.
                    item.setBuy(userAlbumModel.isBuy());
                    item.setCollect(userAlbumModel.isCollect());
                    item.setFocus(userAlbumModel.isFocus());
                    // Redraws every row, because the updated item's row may no longer be at
                    // refreshPosition.
                    adapter.notifyDataSetChanged();
                }
            }).request(item.getId());
        }
    }

    /**
     * Requests page 1 directly without beginRefreshing, so no pull-down indicator is shown; page
     * is reset only when requestRefresh receives the results.
     */
    public void refreshView() {
        new TabVideoListTask(TypeVideoView.this, false).request(tagId, type, 1, requestCounts);
    }
}
