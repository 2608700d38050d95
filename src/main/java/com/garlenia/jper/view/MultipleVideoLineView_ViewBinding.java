/*
 * Binds the child views of a MultipleVideoLineView by resource id using ButterKnife's helpers.
 * unbind clears them again, and a second unbind throws.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class MultipleVideoLineView_ViewBinding<T extends MultipleVideoLineView> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has the
   * wrong type.
   */
  public MultipleVideoLineView_ViewBinding(T target, View source) {
    this.target = target;

    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
    target.thumbStart = Utils.findRequiredView(source, R.id.thumb_start, "field 'thumbStart'");
    target.thumbLayout = Utils.findRequiredViewAsType(source, R.id.thumb_layout, "field 'thumbLayout'", LinearLayout.class);
    target.thumbEnd = Utils.findRequiredView(source, R.id.thumb_end, "field 'thumbEnd'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ObservableScrollView2.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTxt = null;
    target.thumbStart = null;
    target.thumbLayout = null;
    target.thumbEnd = null;
    target.scrollView = null;
    target.indicator = null;

    this.target = null;
  }
}
