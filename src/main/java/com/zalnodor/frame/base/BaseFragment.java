/*
 * Fragments pass their layout id to the constructor. Creating the view inflates that layout, binds
 * the ButterKnife fields, then runs initView before initData. Destroying the view unbinds the
 * fields, and the host activity is kept from onAttach.
 */
package com.zalnodor.frame.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/** Inflates the given layout, binds its views, then calls initView and initData. */
public abstract class BaseFragment extends Fragment {

    private final int layoutId;
    protected BaseActivity activity;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a BaseActivity, so these fragments
        // can only live in such screens.
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // Binding comes before initView, so the bound view fields are already set when it runs.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed clears the bound view fields.
        ButterKnife.unbind(this);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void isShow();

    public abstract void isGone();
}
