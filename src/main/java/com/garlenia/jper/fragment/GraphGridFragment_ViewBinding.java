/*
 * ButterKnife binding for GraphGridFragment. The constructor finds the graph grid RecyclerView in
 * the source view and stores it on the target, and unbind nulls the field and drops the target.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class GraphGridFragment_ViewBinding<T extends GraphGridFragment> implements Unbinder {
  protected T target;

  public GraphGridFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.graphGridView = Utils.findRequiredViewAsType(source, R.id.graph_grid_view, "field 'graphGridView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.graphGridView = null;

    this.target = null;
  }
}
