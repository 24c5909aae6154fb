/*
 * Connects a TabNewVideoFragment to its layout. bind assigns two TextViews and two plain Views,
 * found by id, to the fragment's fields. It then gives the ll_game, ll_video and more views each
 * their own debounced listener, and all three call the fragment's single onClick, which tells them
 * apart by view id. unbind nulls the four fields and leaves the listeners in place.
 */
package com.zalnodor.meiyan.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalnodor.meiyan.R;

public class TabNewVideoFragment$$ViewBinder<T extends TabNewVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tv_video'");
    target.tv_video = finder.<TextView>castView(view, R.id.tv_video, "field 'tv_video'");
    view = finder.findRequiredView(source, R.id.tv_game, "field 'tv_game'");
    target.tv_game = finder.<TextView>castView(view, R.id.tv_game, "field 'tv_game'");
    view = finder.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    // No cast is needed because the field is declared as a plain View.
    target.v_line1 = view;
    view = finder.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
    target.v_line2 = view;
    // The three views below are looked up only for their listeners; "method 'onClick'" is the text
    // reported if one of these ids is missing.
    view = finder.findRequiredView(source, R.id.ll_game, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_video, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.more, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick(view);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tv_video = null;
    target.tv_game = null;
    target.v_line1 = null;
    target.v_line2 = null;
  }
}
