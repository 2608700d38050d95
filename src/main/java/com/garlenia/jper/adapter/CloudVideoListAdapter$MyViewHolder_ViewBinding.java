/*
 * Fills the five view fields of a CloudVideoListAdapter.MyViewHolder from one list item's layout,
 * and clears them again. The constructor looks each view up by resource id through Butterknife's
 * Utils.findRequiredViewAsType, which fails with an exception when a view is missing or has
 * another type. unbind sets the fields and the stored target to null, so it may run once per
 * binding and throws if called again.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.CircleProgressBar;

public class CloudVideoListAdapter$MyViewHolder_ViewBinding<T extends CloudVideoListAdapter.MyViewHolder> implements Unbinder {
  /**
   * Holder being bound; set to null by unbind to mark the binding as cleared.
   */
  protected T target;

  public CloudVideoListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.videoImg = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'videoImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CircleProgressBar.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
    target.circleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'circleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoImg = null;
    target.titleTxt = null;
    target.progressbar = null;
    target.timeTxt = null;
    target.circleLayout = null;

    this.target = null;
  }
}
