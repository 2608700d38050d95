/*
 * Binds the thumbnail and pick counter of a picture picker cell to PicturePickerAdapter.ViewHolder
 * by resource id, and clears both fields on unbind.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class PicturePickerAdapter$ViewHolder_ViewBinding<T extends PicturePickerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public PicturePickerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.pickCount = Utils.findRequiredViewAsType(source, R.id.pick_count, "field 'pickCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.pickCount = null;

    this.target = null;
  }
}
