package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class GraphPageIndicatorAdapter$ViewHolder_ViewBinding<T extends GraphPageIndicatorAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GraphPageIndicatorAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.indicator_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;

    this.target = null;
  }
}
