/*
 * Sets the icon and name views of a music type row into its holder, and on unbind nulls both and
 * then drops the target.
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
public class MusicListAdapter$ViewHolder_ViewBinding<T extends MusicListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MusicListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.music_type_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.music_type_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.name = null;

    this.target = null;
  }
}
