/*
 * Wires a TabMallFragment to its inflated layout. bind looks up five views by resource id, casts
 * each to its field's type and assigns it on the target. It then puts a click listener on the
 * search view that forwards to the fragment's Click method. unbind nulls the same five fields so
 * the fragment stops holding those views, and leaves the search listener on its view.
 */
package com.zalnodor.meiyan.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalnodor.meiyan.R;
import com.youth.banner.Banner;

public class TabMallFragment$$ViewBinder<T extends TabMallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source lacks the id, and the quoted text names the field in that
    // failure, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.<Banner>castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.<TabLayout>castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.layout_fail, "field 'layout_fail'");
    target.layout_fail = finder.<TextView>castView(view, R.id.layout_fail, "field 'layout_fail'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.<ImageView>castView(view, R.id.back, "field 'back'");
    // The search view is looked up only to receive a listener, and no field keeps it.
    view = finder.findRequiredView(source, R.id.search, "method 'Click'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls Click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.Click(view);
        }
      });
  }

  @Override public void unbind(T target) {
    target.banner = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.layout_fail = null;
    target.back = null;
  }
}
