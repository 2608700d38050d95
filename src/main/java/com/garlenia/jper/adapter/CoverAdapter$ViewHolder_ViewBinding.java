/*
 * Binds CoverAdapter.ViewHolder's image, name and selection-marker fields to the matching child
 * views of an item layout, and clears them again on unbind.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class CoverAdapter$ViewHolder_ViewBinding<T extends CoverAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CoverAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, so a
    // layout change fails when the holder is created.
    target.imag = Utils.findRequiredViewAsType(source, R.id.imag, "field 'imag'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.view_choosed = Utils.findRequiredView(source, R.id.view_choosed, "field 'view_choosed'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imag = null;
    target.name = null;
    target.view_choosed = null;

    this.target = null;
  }
}
