/*
 * Fills the two view fields of a TypeVideoView from its layout: bind looks up each view by
 * resource id under the given source, casts it to the field's type and stores it, and unbind sets
 * both fields back to null.
 */
package com.zalnodor.meiyan.activity.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalnodor.meiyan.R;

// Generated code from Butter Knife. Do not modify!
public class TypeVideoView$$ViewBinder<T extends com.zalnodor.meiyan.activity.view.TypeVideoView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    // The field named recyclerview is filled from the view with id recyclerview_list; the quoted
    // string only names the field in the error Butter Knife raises when the view is missing.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview_refresh = null;
    target.recyclerview = null;
  }
}
