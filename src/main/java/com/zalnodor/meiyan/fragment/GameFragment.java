/*
 * Supplies the games layout to BaseFragment's constructor and leaves every lifecycle hook empty,
 * so the page is whatever that layout shows.
 */
package com.zalnodor.meiyan.fragment;

import com.zalnodor.frame.base.BaseFragment;
import com.zalnodor.meiyan.R;

/** The games page: a plain screen. */
public class GameFragment extends BaseFragment {

    public GameFragment() {
        super(R.layout.fragment_game);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void isShow() {
    }

    @Override
    public void isGone() {
    }
}
