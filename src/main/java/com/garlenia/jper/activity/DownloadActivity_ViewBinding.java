/*
 * Connects the views of DownloadActivity's layout to its fields and routes clicks on the
 * controller, download and back views to its Click method. Every lookup is required, so the layout
 * must already contain these ids when the constructor runs; unbind undoes each step and may run
 * only once.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener from this view.
   */
  private View view2131296398;

  private View view2131296427;

  private View view2131296346;

  public DownloadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when source lacks the id or the
    // view has another type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    // One lookup serves both the field and the click listener, so the same view is cast into the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.controller, "field 'playImg' and method 'Click'");
    target.playImg = Utils.castView(view, R.id.controller, "field 'playImg'", ImageView.class);
    view2131296398 = view;
    // The debouncing listener ignores clicks arriving in quick succession, so rapid taps do not
    // reach Click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
    target.resolutionTxt = Utils.findRequiredViewAsType(source, R.id.resolution, "field 'resolutionTxt'", TextView.class);
    target.sizeTxt = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTxt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'downloadTxt' and method 'Click'");
    target.downloadTxt = Utils.castView(view, R.id.download, "field 'downloadTxt'", TextView.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.thumbImg = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbImg'", ImageView.class);
    // The back view is only a click source, so no field of target receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'Click'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.playImg = null;
    target.titleTxt = null;
    target.timeTxt = null;
    target.resolutionTxt = null;
    target.sizeTxt = null;
    target.progressBar = null;
    target.downloadTxt = null;
    target.thumbImg = null;

    // Clearing the listeners breaks the references from the views back to target, so the activity
    // is not held through them after unbinding.
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;

    this.target = null;
  }
}
