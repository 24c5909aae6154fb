/*
 * Shows three fixed tabs over a pager whose pages are TypeVideoView instances created with the
 * values 2, 4 and 6. initData builds the titles from navs and the page views, then hands both
 * lists to the adapter. onStart tells the current page to update, and refreshList asks every page
 * to refresh. onStart indexes views by the pager's current item, so it relies on initData having
 * already added the pages.
 */
package com.zalnodor.meiyan.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.zalnodor.frame.base.BaseFragment;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.view.TypeVideoView;
import com.zalnodor.meiyan.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The order here must match the order in which views are added in initData, so the first title
     * labels the view built with 2, the second the one with 4, and the third the one with 6.
     */
    private String[] navs = {"最新", "最热", "VR尤物"};

    public VideoFragment() {
        super(R.layout.fragment_tab_video);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        stringList = new ArrayList<>();
        for (String s : navs)
            stringList.add(s);
        views.add(new TypeVideoView(activity, 2, this));
        views.add(new TypeVideoView(activity, 4, this));
        views.add(new TypeVideoView(activity, 6, this));
        initTabLayout(stringList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ViewPagerAdapter adapter;
    List<View> views = new ArrayList<>();
    List<String> stringList;

    private void initTabLayout(List<String> titles) {
        adapter = new ViewPagerAdapter(views, stringList);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A limit of 3 keeps all three pages alive off-screen, so their state survives switching
        // tabs.
        viewpager.setOffscreenPageLimit(titles.size());
        // Fixed mode splits the width among the three tabs, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void isShow() {

    }

    @Override
    public void isGone() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getCurrentItem returns 0 until the user changes tabs, so the first start notifies the
        // first view.
        TypeVideoView video = (TypeVideoView) views.get(viewpager.getCurrentItem());
        video.notifyPosition();
    }

    public void refreshList() {
        // Refreshes each page in order; TabNewVideoFragment reaches this only once its video
        // fragment exists.
        for (int i = 0; i < views.size(); i++) {
            TypeVideoView view = (TypeVideoView) views.get(i);
            view.refreshView();
        }
    }
}
