/*
 * Binds CutAndTransitionsActivity's timeline, range seek bar, video container, video surface, time
 * text, effect and loading layouts and loading image into its fields. It also makes nine views
 * (four transition choices, three effect choices, save and cancel) send clicks to one shared
 * onClick, which must tell them apart by view id. unbind clears everything once; after it sets
 * target to null, a further call throws.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.RangeSeekBarView;
import com.garlenia.jper.view.TimeLineView;

public class CutAndTransitionsActivity_ViewBinding<T extends CutAndTransitionsActivity> implements Unbinder {
  protected T target;
  /**
   * Holds the transition_0 view so unbind can remove its click listener; the other eight view
   * fields do the same for their own ids.
   */
  private View viewTransition0;
  private View viewTransition1;
  private View viewTransition2;
  private View viewTransition3;
  private View viewEffect0;
  private View viewEffect1;
  private View viewEffect2;
  private View viewSave;
  private View viewCancel;

  public CutAndTransitionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: fetched once, cast for the activity field where there is
    // one, stored for unbind, then given its listener.
    View view;
    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.timeLineView, "field 'mTimeLineView'", TimeLineView.class);
    target.mRangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.rangeSeekBarView, "field 'mRangeSeekBarView'", RangeSeekBarView.class);
    target.mLinearVideo = Utils.findRequiredViewAsType(source, R.id.linearVideo, "field 'mLinearVideo'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", JPVideoSurfaceView.class);
    target.nowTimeTxt = Utils.findRequiredViewAsType(source, R.id.nowTime, "field 'nowTimeTxt'", TextView.class);
    // transition_0 goes into the field transition_no, and effect_0 into effect_none below; the
    // other ids keep their numbers in the field names.
    view = Utils.findRequiredView(source, R.id.transition_0, "field 'transition_no' and method 'onClick'");
    target.transition_no = Utils.castView(view, R.id.transition_0, "field 'transition_no'", TextView.class);
    viewTransition0 = view;
    // DebouncingOnClickListener ignores clicks until a re-enable it posts to the main thread has
    // run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transition_1, "field 'transition_1' and method 'onClick'");
    target.transition_1 = Utils.castView(view, R.id.transition_1, "field 'transition_1'", TextView.class);
    viewTransition1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transition_2, "field 'transition_2' and method 'onClick'");
    target.transition_2 = Utils.castView(view, R.id.transition_2, "field 'transition_2'", TextView.class);
    viewTransition2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transition_3, "field 'transition_3' and method 'onClick'");
    target.transition_3 = Utils.castView(view, R.id.transition_3, "field 'transition_3'", TextView.class);
    viewTransition3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_0, "field 'effect_none' and method 'onClick'");
    target.effect_none = Utils.castView(view, R.id.effect_0, "field 'effect_none'", TextView.class);
    viewEffect0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_1, "field 'effect_1' and method 'onClick'");
    target.effect_1 = Utils.castView(view, R.id.effect_1, "field 'effect_1'", TextView.class);
    viewEffect1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effect_2, "field 'effect_2' and method 'onClick'");
    target.effect_2 = Utils.castView(view, R.id.effect_2, "field 'effect_2'", TextView.class);
    viewEffect2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // save and cancel have no activity field; only the listener holders keep them, and onClick
    // gets the view itself.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id among these three still throws, even though all listeners above are already
    // set.
    target.effectLayout = Utils.findRequiredViewAsType(source, R.id.layout_effect, "field 'effectLayout'", RelativeLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity's view fields are null, so its code must not use them
    // once unbind has run.
    target.mTimeLineView = null;
    target.mRangeSeekBarView = null;
    target.mLinearVideo = null;
    target.mVideoView = null;
    target.nowTimeTxt = null;
    target.transition_no = null;
    target.transition_1 = null;
    target.transition_2 = null;
    target.transition_3 = null;
    target.effect_none = null;
    target.effect_1 = null;
    target.effect_2 = null;
    target.effectLayout = null;
    target.loadingLayout = null;
    target.loading = null;

    // Removing each listener drops the anonymous listener objects, which hold a reference to
    // target.
    viewTransition0.setOnClickListener(null);
    viewTransition0 = null;
    viewTransition1.setOnClickListener(null);
    viewTransition1 = null;
    viewTransition2.setOnClickListener(null);
    viewTransition2 = null;
    viewTransition3.setOnClickListener(null);
    viewTransition3 = null;
    viewEffect0.setOnClickListener(null);
    viewEffect0 = null;
    viewEffect1.setOnClickListener(null);
    viewEffect1 = null;
    viewEffect2.setOnClickListener(null);
    viewEffect2 = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Marks the binding as cleared, so the null check above rejects a second unbind.
    this.target = null;
  }
}
