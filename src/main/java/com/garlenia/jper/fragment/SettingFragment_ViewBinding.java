/*
 * ButterKnife binding for SettingFragment. The constructor fills five view fields on the target
 * and wires seven clickable views to the fragment's single onClick, which must tell them apart by
 * view id. Each clickable view is kept in a field of this binding so that unbind can detach its
 * listener. unbind nulls the fragment's fields, clears every listener and then drops the target.
 */
package com.garlenia.jper.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  private View viewLogout;

  private View viewMyRelease;

  private View viewRecommend;

  private View viewCache;

  private View viewAboutUs;

  private View viewPayMark;

  private View viewThirdPartyPush;

  /**
   * target is final because each anonymous click listener below captures it.
   */
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The logout view serves twice, once as the fragment's logout field and once as a click
    // source.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    // The binding keeps its own reference, because unbind must reach the view after target.logout
    // has been set to null.
    viewLogout = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the previous
    // click has been handled, so onClick is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    // This view and the five after it have no field on the fragment; only their clicks are bound,
    // so the local view is reused for each one.
    view = Utils.findRequiredView(source, R.id.my_release_layout, "method 'onClick'");
    viewMyRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_to_friends_layout, "method 'onClick'");
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_layout, "method 'onClick'");
    viewCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_mark_layout, "method 'onClick'");
    viewPayMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_party_push_layout, "method 'onClick'");
    viewThirdPartyPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the view fields after they were
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logout = null;
    target.mTvCache = null;
    target.mLoadingLayout = null;
    target.mLoading = null;
    target.mBannerContainer = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners that capture target.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewMyRelease.setOnClickListener(null);
    viewMyRelease = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewPayMark.setOnClickListener(null);
    viewPayMark = null;
    viewThirdPartyPush.setOnClickListener(null);
    viewThirdPartyPush = null;

    this.target = null;
  }
}
