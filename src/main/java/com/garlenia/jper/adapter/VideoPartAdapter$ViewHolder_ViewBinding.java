/*
 * Wires a clip row holder to its thumbnail, time label and delete icon by id, and nulls them on
 * unbind. unbind runs once per binding and throws on a second call, because the first call clears
 * target.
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
public class VideoPartAdapter$ViewHolder_ViewBinding<T extends VideoPartAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VideoPartAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the constructor throw before any later field
    // is set.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.part_thumb, "field 'thumb'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.part_time, "field 'time'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.part_delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumb = null;
    target.time = null;
    target.delete = null;

    this.target = null;
  }
}
