/*
 * Shows a mall tab with an auto-playing image banner above a tab strip and a pager that holds one
 * page per tag. BaseFragment drives setup: initView hides the back button and starts the banner,
 * and initData starts a MainTagTask for the picture type. The tag result comes back through
 * initTagList with the tags, or through showLoadTagFailView. Clicking the failure text re-runs
 * initData. pageViews and stringList are built together in tag order, and pageIndex records the
 * selected page so that onActivityResult can notify the page the user is looking at.
 */
package com.zalnodor.meiyan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tendcloud.tenddata.TCAgent;
import com.zalnodor.frame.base.BaseFragment;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.SearchActivity;
import com.zalnodor.meiyan.activity.view.PortraitView;
import com.zalnodor.meiyan.adapter.ViewPagerAdapter;
import com.zalnodor.meiyan.model.HomeTagModel;
import com.zalnodor.meiyan.model.enums.HomeTypeEnum;
import com.zalnodor.meiyan.task.MainTagTask;
import com.zalnodor.meiyan.util.glide.BannerGlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TabMallFragment extends BaseFragment {

    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.layout_fail)
    TextView layout_fail;
    @Bind(R.id.back)
    ImageView back;

    public TabMallFragment() {
        super(R.layout.fragment_tab_mall);
    }

    /**
     * Reached through the debounced listener set by the view binder; only the search id is
     * handled, and it opens SearchActivity.
     */
    @OnClick({R.id.search})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.search:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
        }
    }

    /**
     * Index of the last page selected in the pager; it stays 0 until onPageSelected fires, so
     * before any swipe it points at the first page.
     */
    private int pageIndex = 0;
    /**
     * Holds PortraitView pages in the same order as the names in stringList, so index i in both
     * lists describes the same tab.
     */
    List<View> pageViews = new ArrayList<>();
    List<String> stringList;
    ViewPagerAdapter pagerAdapter;

    private List<HomeTagModel> homeTagModels;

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
        back.setVisibility(View.INVISIBLE);
        setBanner();
    }

    @Override
    public void initData() {
        new MainTagTask(this).request(HomeTypeEnum.PICTURE.getType());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null or empty list returns early and leaves the views as they were. New pages are appended
     * to pageViews, which is not cleared here.
     */
    public void initTagList(List<HomeTagModel> homeTagModels) {
        if (null == homeTagModels || homeTagModels.size() <= 0) {
            return;
        }
        this.homeTagModels = homeTagModels;
        stringList = new ArrayList<>();
        // Hides the failure text once tags have arrived.
        layout_fail.setVisibility(View.GONE);
        for (HomeTagModel homeTagModel : homeTagModels) {
            pageViews.add(new PortraitView(activity, homeTagModel.getId(), this));
            // Prefixing with "" turns a null name into the text "null" instead of adding a null
            // entry.
            stringList.add("" + homeTagModel.getName());
        }
        initTabLayout(stringList);
    }

    public void showLoadTagFailView() {
        layout_fail.setVisibility(View.VISIBLE);
        // The listener is replaced on each call rather than stacked; a tap hides the text and
        // calls initData, which sends a fresh MainTagTask request.
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_fail.setVisibility(View.GONE);
                initData();
            }
        });
    }

    public void setBanner() {
        String[] urls = {"https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2374588251,1586833129&fm=21&gp=0.jpg",
                "https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=2718066207,3118988896&fm=23&gp=0.jpg",
                "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1589407252,199817187&fm=21&gp=0.jpg",
                "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=546805265,3607850808&fm=23&gp=0.jpg",
                "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=709183871,3245001011&fm=23&gp=0.jpg"};
        List<String> images = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        // Adds one empty title per image so that the titles list passed to the banner has the same
        // length as images, five entries each.
        for (int i = 0; i < urls.length; i++) {
            images.add(urls[i]);
            titles.add("");
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(titles);
        // With auto-play on, the banner advances to the next image every 1500 ms.
        banner.isAutoPlay(true);
        banner.setDelayTime(1500);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        // start comes after all the setters so the banner runs with the images, loader, style and
        // timing given above.
        banner.start();
        // The click handler is empty, so tapping a banner image has no effect.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override

            public void OnBannerClick(int position) {
            }

        });
    }

    private void initTabLayout(List<String> titles) {
        // The adapter reads pageViews and stringList. titles only supplies the page count.
        pagerAdapter = new ViewPagerAdapter(pageViews, stringList);
        viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
        // selection and page selection in step.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The offscreen limit equals the page count, so every page stays alive once created; with
        // 5 tags the limit is 5 and no PortraitView is torn down when swiped away.
        viewpager.setOffscreenPageLimit(titles.size());
        // With 3 tags the tabs are fixed and share the width; with 4 or more they scroll.
        tabLayout.setTabMode(titles.size() < 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageIndex = i;
                // Each page selection logs the selected tag's name as an analytics event through
                // TCAgent.
                TCAgent.onEvent(activity, "tab导航栏", stringList.get(pageIndex));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 1 and 2 are handled; super runs for every code after the switch.
        switch (resultCode) {
            case 1:
            case 2:
                // The int cast unboxes the extra, so the extras bundle must hold an Integer under
                // "refreshPosition".
                int refreshPosition = (int) data.getExtras().get("refreshPosition");
                Log.d("refreshPosition", "refreshPosition刷新的位置是=" + refreshPosition);
                // A negative position means there is nothing to refresh; otherwise only the page
                // at pageIndex, the one currently selected, is told about it.
                if (refreshPosition >= 0) {
                    PortraitView view = (PortraitView) pageViews.get(pageIndex);
                    view.notifyPosition(refreshPosition);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshList() {
        // Asks each PortraitView to refresh in page order; before any tags load the list is empty
        // and nothing happens.
        for (int i = 0; i < pageViews.size(); i++) {
            PortraitView view = (PortraitView) pageViews.get(i);
            view.refreshView();
        }
    }
}
