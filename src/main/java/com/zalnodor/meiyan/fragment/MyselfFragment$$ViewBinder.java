/*
 * Binds MyselfFragment's views. bind looks up each required view in source by resource id, casts
 * it to the type of the matching field and stores it on the target. It also gives the clickable
 * views a debouncing listener that forwards to target.onClick. Eleven views get a listener: four
 * of them also fill a field, and seven are looked up only for their clicks. unbind sets the 25
 * fields back to null, so the fragment may read them only between bind and unbind.
 */
package com.zalnodor.meiyan.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalnodor.meiyan.R;

/**
 * T is bounded by MyselfFragment so bind and unbind can write its fields directly, which needs
 * those fields to be non-private and this class to sit in the fragment's package.
 */
public class MyselfFragment$$ViewBinder<T extends MyselfFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id. findRequiredView throws when an id is missing, and the
   * quoted string names the field or method in that error, so every id used here must exist in the
   * inflated layout or binding stops at the first one that doesn't.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // toolbar, layout_ad, rl_ad1 and rl_ad2 are declared as plain View, so they are assigned
    // without castView; the description names the field, not the id title.
    view = finder.findRequiredView(source, R.id.title, "field 'toolbar'");
    target.toolbar = view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    // castView casts to the field's declared type, here TextView; if the layout holds another
    // widget class under this id, binding fails at this step and reports the description.
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.back, "field 'text_back'");
    target.text_back = finder.castView(view, R.id.back, "field 'text_back'");
    // The description mentions both a field and a method because this view is stored and also made
    // clickable.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its instances
    // and re-enables it with a post to the main thread, so a second tap on this or any other bound
    // view before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which tells the views apart by getId.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_user_nick, "field 'text_user_nick'");
    target.text_user_nick = finder.castView(view, R.id.text_user_nick, "field 'text_user_nick'");
    view = finder.findRequiredView(source, R.id.image_user_head, "field 'image_user_head'");
    target.image_user_head = finder.castView(view, R.id.image_user_head, "field 'image_user_head'");
    view = finder.findRequiredView(source, R.id.text_user_id, "field 'text_user_id'");
    target.text_user_id = finder.castView(view, R.id.text_user_id, "field 'text_user_id'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.text_user_sex_icon, "field 'text_user_sex_icon'");
    target.text_user_sex_icon = finder.castView(view, R.id.text_user_sex_icon, "field 'text_user_sex_icon'");
    view = finder.findRequiredView(source, R.id.text_user_age, "field 'text_user_age'");
    target.text_user_age = finder.castView(view, R.id.text_user_age, "field 'text_user_age'");
    view = finder.findRequiredView(source, R.id.layout_unlogin, "field 'layout_unlogin' and method 'onClick'");
    target.layout_unlogin = finder.castView(view, R.id.layout_unlogin, "field 'layout_unlogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_info_setting, "field 'layout_info_setting' and method 'onClick'");
    target.layout_info_setting = finder.castView(view, R.id.layout_info_setting, "field 'layout_info_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_vip_surplus, "field 'text_vip_surplus'");
    target.text_vip_surplus = finder.castView(view, R.id.text_vip_surplus, "field 'text_vip_surplus'");
    view = finder.findRequiredView(source, R.id.text_balance, "field 'text_balance'");
    target.text_balance = finder.castView(view, R.id.text_balance, "field 'text_balance'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The layout id is v while the field is iv_certification; renaming either side means changing
    // this lookup as well.
    view = finder.findRequiredView(source, R.id.v, "field 'iv_certification'");
    target.iv_certification = finder.castView(view, R.id.v, "field 'iv_certification'");
    view = finder.findRequiredView(source, R.id.layout_ad, "field 'layout_ad' and method 'onClick'");
    target.layout_ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ad1, "field 'rl_ad1'");
    target.rl_ad1 = view;
    view = finder.findRequiredView(source, R.id.rl_ad2, "field 'rl_ad2'");
    target.rl_ad2 = view;
    view = finder.findRequiredView(source, R.id.iv_icon1, "field 'iv_icon1'");
    target.iv_icon1 = finder.castView(view, R.id.iv_icon1, "field 'iv_icon1'");
    view = finder.findRequiredView(source, R.id.iv_icon2, "field 'iv_icon2'");
    target.iv_icon2 = finder.castView(view, R.id.iv_icon2, "field 'iv_icon2'");
    view = finder.findRequiredView(source, R.id.tv_name1, "field 'tv_name1'");
    target.tv_name1 = finder.castView(view, R.id.tv_name1, "field 'tv_name1'");
    view = finder.findRequiredView(source, R.id.tv_name2, "field 'tv_name2'");
    target.tv_name2 = finder.castView(view, R.id.tv_name2, "field 'tv_name2'");
    view = finder.findRequiredView(source, R.id.tv_desc1, "field 'tv_desc1'");
    target.tv_desc1 = finder.castView(view, R.id.tv_desc1, "field 'tv_desc1'");
    view = finder.findRequiredView(source, R.id.tv_desc2, "field 'tv_desc2'");
    target.tv_desc2 = finder.castView(view, R.id.tv_desc2, "field 'tv_desc2'");
    // From here on the views are only made clickable: no field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.layout_vip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_collection, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bought, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_doll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_vip_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields bind filled, in the same order; the click-only views and their listeners are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title_name = null;
    target.text_back = null;
    target.more = null;
    target.text_user_nick = null;
    target.image_user_head = null;
    target.text_user_id = null;
    target.refreshLayout = null;
    target.text_user_sex_icon = null;
    target.text_user_age = null;
    target.layout_unlogin = null;
    target.layout_info_setting = null;
    target.text_vip_surplus = null;
    target.text_balance = null;
    target.banner = null;
    target.iv_certification = null;
    target.layout_ad = null;
    target.rl_ad1 = null;
    target.rl_ad2 = null;
    target.iv_icon1 = null;
    target.iv_icon2 = null;
    target.tv_name1 = null;
    target.tv_name2 = null;
    target.tv_desc1 = null;
    target.tv_desc2 = null;
  }
}
