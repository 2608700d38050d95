/*
 * Wires a released-work row holder to its views. The constructor fills the cover, lock, play count
 * and title fields from the row view. unbind nulls those fields and the stored target, so it works
 * only once and only after construction.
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
public class ReleasedProductionAdapter$ViewHolder_ViewBinding<T extends ReleasedProductionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ReleasedProductionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the holder field in the exception that the lookup throws.
    target.cover = Utils.findRequiredViewAsType(source, R.id.production_cover, "field 'cover'", ImageView.class);
    target.lock = Utils.findRequiredViewAsType(source, R.id.production_lock, "field 'lock'", ImageView.class);
    target.playTotal = Utils.findRequiredViewAsType(source, R.id.production_play_total, "field 'playTotal'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.production_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null, because the first call cleared it at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.lock = null;
    target.playTotal = null;
    target.title = null;

    this.target = null;
  }
}
