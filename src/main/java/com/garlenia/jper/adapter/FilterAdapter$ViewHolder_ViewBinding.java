/*
 * Binds FilterAdapter.ViewHolder's preview image, English and Chinese name labels and selection
 * image to their views in a filter list item, and nulls them on unbind.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class FilterAdapter$ViewHolder_ViewBinding<T extends FilterAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FilterAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.filterImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'filterImage'", ImageView.class);
    target.filterEngName = Utils.findRequiredViewAsType(source, R.id.filter_eng_name, "field 'filterEngName'", TextView.class);
    target.filterChnName = Utils.findRequiredViewAsType(source, R.id.filter_chn_name, "field 'filterChnName'", TextView.class);
    target.image_chonsed = Utils.findRequiredViewAsType(source, R.id.image_chonsed, "field 'image_chonsed'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filterImage = null;
    target.filterEngName = null;
    target.filterChnName = null;
    target.image_chonsed = null;

    // Clearing target is what makes a repeated unbind detectable by the null check above.
    this.target = null;
  }
}
