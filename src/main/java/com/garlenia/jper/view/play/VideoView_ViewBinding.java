/*
 * Fills VideoView's progressLayout, videoPlayer and thumbImg from the source view by id, and
 * unbind nulls those fields.
 */
package com.garlenia.jper.view.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoView_ViewBinding<T extends VideoView> implements Unbinder {
  protected T target;

  public VideoView_ViewBinding(T target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayer'", SimpleExoPlayerView.class);
    target.thumbImg = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;
    target.videoPlayer = null;
    target.thumbImg = null;

    this.target = null;
  }
}
