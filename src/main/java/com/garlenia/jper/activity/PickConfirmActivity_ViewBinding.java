/*
 * Connects PickConfirmActivity's annotated fields to views within a source view, and routes clicks
 * on five views (next, back, and the video, picture and cloud tabs) to target.Click. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind then nulls the
 * target's fields and the target itself, and throws if it is called again.
 */
package com.garlenia.jper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.ConfirmViewPager;

public class PickConfirmActivity_ViewBinding<T extends PickConfirmActivity> implements Unbinder {
  /**
   * Set once per binding; unbind treats null as already cleared.
   */
  protected T target;

  private View nextView;

  private View backView;

  private View videoLayoutView;

  private View picLayoutView;

  private View cloudLayoutView;

  @UiThread
  public PickConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ConfirmViewPager.class);
    target.videoLineList = Utils.findRequiredViewAsType(source, R.id.video_line, "field 'videoLineList'", RecyclerView.class);
    // The next view is both a field and a click source, so one lookup serves both. castView checks
    // that it is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextImg' and method 'Click'");
    target.nextImg = Utils.castView(view, R.id.next, "field 'nextImg'", ImageView.class);
    nextView = view;
    // Each listener passes the clicked view on, and Click dispatches on its id. Debouncing drops
    // clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    // The three underline views are stored as plain View, since only their visibility changes.
    target.vidLine = Utils.findRequiredView(source, R.id.vid_line, "field 'vidLine'");
    target.picLine = Utils.findRequiredView(source, R.id.pic_line, "field 'picLine'");
    target.cloudLine = Utils.findRequiredView(source, R.id.cloud_line, "field 'cloudLine'");
    // The back view and the three tabs are click sources only, so they are kept just in private
    // fields for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'Click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_layout, "method 'Click'");
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_layout, "method 'Click'");
    picLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_layout, "method 'Click'");
    cloudLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of dereferencing the click views after they were
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.videoLineList = null;
    target.nextImg = null;
    target.titleTxt = null;
    target.vidLine = null;
    target.picLine = null;
    target.cloudLine = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    picLayoutView.setOnClickListener(null);
    picLayoutView = null;
    cloudLayoutView.setOnClickListener(null);
    cloudLayoutView = null;

    this.target = null;
  }
}
