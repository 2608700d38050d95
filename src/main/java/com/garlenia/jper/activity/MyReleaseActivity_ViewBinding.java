/*
 * Fills the release screen's next icon, title, tab indicator and pager from the source view, and
 * routes clicks on the back view to the activity's onClick through a debouncing listener. The back
 * view is kept in viewBack only so unbind can detach its listener. unbind also nulls the bound
 * fields and drops target, so a second unbind throws.
 */
package com.garlenia.jper.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyReleaseActivity_ViewBinding<T extends MyReleaseActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public MyReleaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", FixedIndicatorView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Only a click handler is bound to back, so the view is held here rather than assigned to a
    // field of the target.
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.next = null;
    target.title = null;
    target.indicator = null;
    target.viewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
