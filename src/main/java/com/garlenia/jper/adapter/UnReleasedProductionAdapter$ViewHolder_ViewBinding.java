/*
 * Wires an unreleased-work row holder to its cover, title, duration, progress bar and upload views
 * by id. unbind clears them again. unbind succeeds once per binding and throws on a second call,
 * because the first call nulls target. Every view must exist with the named type, or the
 * constructor throws.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class UnReleasedProductionAdapter$ViewHolder_ViewBinding<T extends UnReleasedProductionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UnReleasedProductionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.unreleased_cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.unreleased_title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.unreleased_duration, "field 'duration'", TextView.class);
    // The progress view must be a ProgressBar, or the typed lookup throws.
    target.progress = Utils.findRequiredViewAsType(source, R.id.unreleased_progress, "field 'progress'", ProgressBar.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.unreleased_upload, "field 'upload'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.title = null;
    target.duration = null;
    target.progress = null;
    target.upload = null;

    this.target = null;
  }
}
