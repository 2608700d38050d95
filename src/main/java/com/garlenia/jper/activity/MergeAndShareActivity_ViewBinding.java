/*
 * Binds the merge-and-share screen's pager, loading layout and loading image into the activity's
 * fields by view id, and clears them on unbind. Each lookup throws if the view is missing from
 * source or has another type. unbind may run once; a second call throws because target is already
 * null.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.NoScrollViewPager;

public class MergeAndShareActivity_ViewBinding<T extends MergeAndShareActivity> implements Unbinder {
  protected T target;

  public MergeAndShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.loadingLayout = null;
    target.loading = null;

    this.target = null;
  }
}
