/*
 * ButterKnife binding that sets the target's mainLayout from the view with id main_layout and
 * clears it again on unbind. The lookup throws if that view is missing or of another type, and a
 * second unbind throws IllegalStateException.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoFrameLineView_ViewBinding<T extends VideoFrameLineView> implements Unbinder {
  protected T target;

  public VideoFrameLineView_ViewBinding(T target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;

    this.target = null;
  }
}
