/*
 * ButterKnife binding that fills the target's recyclerView and txttime fields from the views with
 * ids recycler_view and txt_time. Each lookup throws if its view is missing or of another type.
 */
package com.garlenia.jper.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoTimeLineView_ViewBinding<T extends VideoTimeLineView> implements Unbinder {
  protected T target;

  public VideoTimeLineView_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txttime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txttime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target makes the binding single-use: a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.txttime = null;

    this.target = null;
  }
}
