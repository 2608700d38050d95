package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class FontAdapter$ViewHolder_ViewBinding<T extends FontAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FontAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fontImage = Utils.findRequiredViewAsType(source, R.id.font_image, "field 'fontImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fontImage = null;

    this.target = null;
  }
}
