/*
 * Switches between a video page and a game page inside the fl_content container. Two title labels
 * and their underlines show which page is active. initData reuses any matching fragments the
 * manager already holds and then shows the video page. After that, clicks on the headers go
 * through showFragment, which restyles the titles, hides both fragments and shows or adds the
 * requested one in a single transaction. Each of the two fragments is created at most once per
 * instance and reused afterwards.
 */
package com.zalnodor.meiyan.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalnodor.frame.base.BaseFragment;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.activity.SearchActivity;

public class TabNewVideoFragment extends BaseFragment {

    @Bind(R.id.tv_video)
    TextView tv_video;
    @Bind(R.id.tv_game)
    TextView tv_game;
    @Bind(R.id.v_line1)
    View v_line1;
    @Bind(R.id.v_line2)
    View v_line2;

    private FragmentManager fragmentManager;

    private VideoFragment videoFragment;
    private GameFragment gameFragment;

    public TabNewVideoFragment() {
        super(R.layout.fragment_tab_new_video);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragmentManager = getFragmentManager();
        for (Fragment f : fragmentManager.getFragments()) { // children restored by a recreate
            if (f instanceof VideoFragment) videoFragment = (VideoFragment) f;
            if (f instanceof GameFragment) gameFragment = (GameFragment) f;
        }
        showFragment(0);
    }

    /**
     * Page 0 selects the video fragment and any other value selects the game fragment, so
     * showFragment(1) and showFragment(5) both show the game page.
     */
    private void showFragment(int page) {
        setTitle(page);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments are hidden first so that, once the transaction commits, only the
        // requested one is visible; the hide and show steps take effect together.
        hideFragment(transaction);
        switch (page) {
            case 0:
                if (videoFragment != null) {
                    transaction.show(videoFragment);
                } else {
                    videoFragment = new VideoFragment();
                    transaction.add(R.id.fl_content, videoFragment);
                }
                break;
            default:
                if (gameFragment != null) {
                    transaction.show(gameFragment);
                } else {
                    gameFragment = new GameFragment();
                    transaction.add(R.id.fl_content, gameFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void setTitle(int page) {
        // The active label gets the tab_p colour, size 18 and its underline, and the other gets
        // tab_n, size 16 and no line; a page other than 0 or 1 leaves both labels unhighlighted.
        tv_video.setTextColor(ContextCompat.getColor(activity, page == 0 ? R.color.tab_p : R.color.tab_n));
        tv_game.setTextColor(ContextCompat.getColor(activity, page == 1 ? R.color.tab_p : R.color.tab_n));
        tv_video.setTextSize(page == 0 ? 18 : 16);
        tv_game.setTextSize(page == 1 ? 18 : 16);
        v_line1.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        v_line2.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (gameFragment != null) {
            transaction.hide(gameFragment);
        }
    }

    /**
     * Only the video fragment is refreshed; if it has not been created yet, the call does nothing.
     */
    public void refreshList() {
        if (videoFragment != null) {
            videoFragment.refreshList();
        }
    }

    @OnClick({R.id.more, R.id.ll_video, R.id.ll_game})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.ll_video:
                showFragment(0);
                break;
            case R.id.ll_game:
                showFragment(1);
                break;
        }
    }

    @Override
    public void isShow() {

    }

    @Override
    public void isGone() {

    }
}
