/*
 * Sets the thumbnail, title and duration views of a downloaded video row into its holder, and on
 * unbind nulls all three before dropping the target.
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
public class IsDownloadAdapter$ViewHolder_ViewBinding<T extends IsDownloadAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public IsDownloadAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.download_thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.download_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.download_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumb = null;
    target.title = null;
    target.time = null;

    this.target = null;
  }
}
