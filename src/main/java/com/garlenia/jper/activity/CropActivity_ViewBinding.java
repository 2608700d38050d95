/*
 * Connects CropActivity's annotated fields and click method to its layout. The constructor finds
 * each view by id in the source view, casts it to the field's type and assigns it, and gives the
 * back and next views a debouncing listener that calls the activity's Click. unbind nulls every
 * bound field, detaches both listeners and clears the target, and a second call throws
 * IllegalStateException.
 */
package com.garlenia.jper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.JPVideoSurfaceView;

public class CropActivity_ViewBinding<T extends CropActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener from this view later.
   */
  private View backClickView;

  private View nextClickView;

  public CropActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method that need this id, for the error
    // raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'Click'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so Click runs
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'Click'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", LinearLayout.class);
    target.timeTotal = Utils.findRequiredViewAsType(source, R.id.timeTotal, "field 'timeTotal'", TextView.class);
    target.videoPartRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView_videopart, "field 'videoPartRecycler'", RecyclerView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoGLSurfaceView, "field 'mVideoView'", JPVideoSurfaceView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.next = null;
    target.lineLayout = null;
    target.timeTotal = null;
    target.videoPartRecycler = null;
    target.mVideoView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;

    this.target = null;
  }
}
