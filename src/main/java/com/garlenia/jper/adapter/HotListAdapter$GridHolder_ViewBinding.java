package com.garlenia.jper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class HotListAdapter$GridHolder_ViewBinding<T extends HotListAdapter.GridHolder> implements Unbinder {
  protected T target;

  public HotListAdapter$GridHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.grid = Utils.findRequiredViewAsType(source, R.id.hot_grid, "field 'grid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grid = null;

    this.target = null;
  }
}
