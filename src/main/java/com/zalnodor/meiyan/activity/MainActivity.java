/*
 * Hosts three tab fragments in one container. Each is created on the first visit to its tab and
 * afterwards only hidden and shown, so a tab keeps its state while another one is visible. Tab
 * selections go through showTab. After a recreate, onCreate first picks up the fragments the
 * fragment manager restored, so they are reused instead of added twice. The activity also starts
 * the ad load and, when a login returns RESULT_OK, refreshes the album tabs that already exist.
 */
package com.zalnodor.meiyan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.R;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;
import com.zalnodor.meiyan.fragment.MyselfFragment;
import com.zalnodor.meiyan.fragment.TabMallFragment;
import com.zalnodor.meiyan.fragment.TabNewVideoFragment;

/**
 * The launcher: three tabs 图集 / 视频 / 我的, each fragment created on first show, then only
 * hidden or shown.
 */
public class MainActivity extends BaseActivity {

    /**
     * Order matters: showTab maps index 0 to the mall fragment, 1 to the video fragment and any
     * other index to the myself fragment.
     */
    private static final String[] TABS = {"图集", "视频", "我的"};

    private TabMallFragment tabMallFragment;
    private TabNewVideoFragment tabNewVideoFragment;
    private MyselfFragment myselfFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdvertUtil.getInstance().load();
        TabLayout tabs = (TabLayout) findViewById(R.id.main_tabs);
        for (String tab : TABS) {
            tabs.addTab(tabs.newTab().setText(tab));
        }
        // The listener is added after the tabs, so the first tab being selected while tabs are
        // added never reaches showTab; that is why onCreate calls showTab(0) itself.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (Fragment f : getSupportFragmentManager().getFragments()) { // tabs restored by a recreate
            if (f instanceof TabMallFragment) tabMallFragment = (TabMallFragment) f;
            if (f instanceof TabNewVideoFragment) tabNewVideoFragment = (TabNewVideoFragment) f;
            if (f instanceof MyselfFragment) myselfFragment = (MyselfFragment) f;
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : new Fragment[]{tabMallFragment, tabNewVideoFragment, myselfFragment}) {
            if (fragment != null) transaction.hide(fragment);
        }
        // Example: index 1, with only the mall fragment created, hides the mall fragment, finds
        // the video field null and adds a new video fragment.
        Fragment shown = index == 0 ? tabMallFragment : index == 1 ? tabNewVideoFragment : myselfFragment;
        if (shown != null) {
            transaction.show(shown);
        } else {
            if (index == 0) shown = tabMallFragment = new TabMallFragment();
            else if (index == 1) shown = tabNewVideoFragment = new TabNewVideoFragment();
            else shown = myselfFragment = new MyselfFragment();
            transaction.add(R.id.main_content, shown);
        }
        transaction.commit();
    }

    /** Back from a login (request code 0): the album tabs load again for the new user. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // A tab never opened has no fragment yet and loads fresh on its first show, so only
            // existing fragments are refreshed.
            if (tabMallFragment != null) tabMallFragment.refreshList();
            if (tabNewVideoFragment != null) tabNewVideoFragment.refreshList();
        }
    }
}
