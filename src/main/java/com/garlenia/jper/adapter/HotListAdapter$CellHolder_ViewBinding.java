/*
 * Fills the cover and title fields of a recommend grid cell holder from its item view, and on
 * unbind sets both back to null and drops the target.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class HotListAdapter$CellHolder_ViewBinding<T extends HotListAdapter.CellHolder> implements Unbinder {
  protected T target;

  public HotListAdapter$CellHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.hot_cell_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.hot_cell_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes; a second call throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;

    this.target = null;
  }
}
