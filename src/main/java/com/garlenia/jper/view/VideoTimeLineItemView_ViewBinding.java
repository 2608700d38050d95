/*
 * Binds VideoTimeLineItemView's crop bar, frame strip and main layout by resource id, throwing if
 * any is missing or of the wrong class; unbind clears them once, and a second unbind throws
 * IllegalStateException.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoTimeLineItemView_ViewBinding<T extends VideoTimeLineItemView> implements Unbinder {
  protected T target;

  public VideoTimeLineItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from ids here: cropView comes from crop_bar, frameLineView from
    // frame_line and mainLayout from main_content.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_bar, "field 'cropView'", VideoCropView.class);
    target.frameLineView = Utils.findRequiredViewAsType(source, R.id.frame_line, "field 'frameLineView'", VideoFrameLineView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropView = null;
    target.frameLineView = null;
    target.mainLayout = null;

    this.target = null;
  }
}
