/*
 * Connects ActiveFragment's annotated view fields to views in an inflated layout and disconnects
 * them again. The constructor looks up each id in source and assigns the view to the target.
 * unbind nulls the same fields and drops the target, so it can run only once.
 */
package com.garlenia.jper.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class ActiveFragment_ViewBinding<T extends ActiveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that message.
    target.mActiveViewPager = Utils.findRequiredViewAsType(source, R.id.active_view_pager, "field 'mActiveViewPager'", ViewPager.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'mIndicatorLayout'", LinearLayout.class);
    target.mTvActiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_title, "field 'mTvActiveTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActiveViewPager = null;
    target.mLoadingLayout = null;
    target.mLoading = null;
    target.mIndicatorLayout = null;
    target.mTvActiveTitle = null;

    this.target = null;
  }
}
