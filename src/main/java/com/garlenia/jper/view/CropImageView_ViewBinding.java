/*
 * Looks up the image view and the crop frame by id in the inflated layout and assigns them to a
 * CropImageView's fields, failing if either is missing; unbind clears them and may run only once.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class CropImageView_ViewBinding<T extends CropImageView> implements Unbinder {
  protected T target;

  public CropImageView_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.cropLayout = Utils.findRequiredViewAsType(source, R.id.crop, "field 'cropLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.cropLayout = null;

    this.target = null;
  }
}
