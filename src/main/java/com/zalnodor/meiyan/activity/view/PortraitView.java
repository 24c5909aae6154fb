/*
 * Shows one tag's picture albums in a two-column grid and pages through them with
 * TabVideoListTask. The constructor calls startRefreshing, whose beginRefreshing makes the layout
 * call onBGARefreshLayoutBeginRefreshing, which requests page 1; load-more requests the page held
 * in the page field. Results arrive through requestRefresh or requestMore, which set the list and
 * move page, while completeRequest stops both spinners. A photo tap opens the album through the
 * fragment, and notifyPosition reloads one item in place.
 */
package com.zalnodor.meiyan.activity.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.AlbumImageActivity;
import com.zalnodor.meiyan.adapter.AlbumBoughtAdapter;
import com.zalnodor.meiyan.adapter.decoration.SpacesItemDecoration;
import com.zalnodor.meiyan.fragment.TabMallFragment;
import com.zalnodor.meiyan.model.UserAlbumModel;
import com.zalnodor.meiyan.model.enums.HomeTypeEnum;
import com.zalnodor.meiyan.task.OneAlbumRefreshTask;
import com.zalnodor.meiyan.task.TabVideoListTask;
import com.zalnodor.meiyan.util.ScreenUtil;

import java.util.List;

/**
 * The picture albums of one tag in a grid, with pull-to-refresh and load-more. It also refreshes
 * whenever the "com.zalnodor.meiyan.RELOAD_LAYOUT" broadcast arrives.
 */
public class PortraitView extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, TabVideoListTask.AlbumListView {

    BGARefreshLayout recyclerview_refresh;
    RecyclerView recyclerview;
    private BaseActivity activity;
    private AlbumBoughtAdapter adapter;
    private TabMallFragment fragment;
    /** The next page that load-more fetches; a refresh fetches page 1 and sets it to 2. */
    private int page = 1;
    /**
     * Page size for both refresh and load-more.
     */
    private int requestCounts = 20;
    private int tagId;

    public PortraitView(BaseActivity activity, int tagId, TabMallFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.tagId = tagId;
        LayoutInflater.from(activity).inflate(R.layout.view_portrait, this);
        recyclerview_refresh = (BGARefreshLayout) findViewById(R.id.recyclerview_refresh);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_list);
        initView();
        startRefreshing();
    }

    private void initView() {
        recyclerview_refresh.setDelegate(this);
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(activity, true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_refreshing_a_01);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_refreshing);
        meiTuanRefreshViewHolder.setPullDistanceScale(1);
        meiTuanRefreshViewHolder.setSpringDistanceScale(0);
        recyclerview_refresh.setRefreshViewHolder(meiTuanRefreshViewHolder);
        recyclerview_refresh.setIsShowLoadingMoreView(true);

        adapter = new AlbumBoughtAdapter(recyclerview, activity);
        adapter.setOnItemChildClickListener(this);
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
        // 4dp converted to pixels; the decoration puts it on each side of an item, so neighbouring
        // columns sit 8dp apart.
        int spaces = ScreenUtil.dip2px(activity, 4);
        recyclerview.addItemDecoration(new SpacesItemDecoration(spaces, spaces));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow, so each registration is undone when the view leaves
        // the window.
        activity.registerReceiver(receiver, new IntentFilter("com.zalnodor.meiyan.RELOAD_LAYOUT"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activity.unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startRefreshing();
        }
    };

    public void startRefreshing() {
        // beginRefreshing leads to onBGARefreshLayoutBeginRefreshing and so to refreshView.
        if (recyclerview_refresh != null)
            recyclerview_refresh.beginRefreshing();
    }

    public void completeRequest() {
        // Both are ended because this view does not track which of the two requests just finished.
        recyclerview_refresh.endRefreshing();
        recyclerview_refresh.endLoadingMore();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        if (view.getId() == R.id.photo && adapter.getItem(position) != null) {
            // Started through the fragment with request code 0, so the result reaches the fragment
            // rather than the activity.
            fragment.startActivityForResult(AlbumImageActivity.getIntent(activity, adapter.getItem(position).getId(), position), 0);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshView();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // page moves only in requestMore, so a failed request leaves it as it was and the next
        // load-more asks for the same page. Returning true tells the layout a load started, which
        // completeRequest later ends.
        new TabVideoListTask(this, true).request(tagId, HomeTypeEnum.PICTURE.getType(), page, requestCounts);
        return true;
    }

    public void requestMore(List<UserAlbumModel> albumModels) {
        adapter.addMoreDatas(albumModels);
        // Example: after a refresh page is 2; this load-more fetched page 2 with up to 20 items,
        // and page becomes 3.
        page++;
    }

    public void requestRefresh(List<UserAlbumModel> albumModels) {
        adapter.setDatas(albumModels);
        // Page 1 is now shown, so the next load-more must ask for page 2 whatever page held
        // before.
        page = 2;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /** Reloads the album at the position, e.g. after it was bought or collected. */
    public void notifyPosition(final int position) {
        // A position past the end, for example after a refresh shortened the list, does nothing.
        if (position < adapter.getItemCount()) {
            final UserAlbumModel item = adapter.getItem(position);
            new OneAlbumRefreshTask(new OneAlbumRefreshTask.RequestBack() {
                @Override
                public void success(UserAlbumModel userAlbumModel) {
                    // A refresh may have replaced the list while the request ran, so the item is
                    // replaced only if the list still contains it.
                    if (adapter.getDatas().contains(item)) adapter.setItem(item, userAlbumModel);
                }
            }).request(item.getId());
        }
    }

    /** Fetches page 1 again. */
    public void refreshView() {
        // Always page 1 with the page size; page becomes 2 only when requestRefresh receives the
        // result.
        new TabVideoListTask(this, false).request(tagId, HomeTypeEnum.PICTURE.getType(), 1, requestCounts);
    }
}
