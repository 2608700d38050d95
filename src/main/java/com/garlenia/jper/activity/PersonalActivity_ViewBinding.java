/*
 * Connects PersonalActivity's annotated fields and its back button to the views inside a given
 * source view, and undoes that in unbind. The constructor fills every field and routes clicks on
 * R.id.back to target.click(). unbind clears the same fields and the listener, and calling it a
 * second time throws.
 */
package com.garlenia.jper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the back button.
   */
  private View backView;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name if the layout lacks the id or the view has another
    // type. A layout change therefore fails at bind time rather than as a later null.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickNameTxt'", TextView.class);
    target.sourceTxt = Utils.findRequiredViewAsType(source, R.id.source, "field 'sourceTxt'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", SimpleExoPlayerView.class);
    target.videoNumTxt = Utils.findRequiredViewAsType(source, R.id.play_num, "field 'videoNumTxt'", TextView.class);
    target.eyeNumTxt = Utils.findRequiredViewAsType(source, R.id.eye_num, "field 'eyeNumTxt'", TextView.class);
    target.praiseNumTxt = Utils.findRequiredViewAsType(source, R.id.praise_num, "field 'praiseNumTxt'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a double tap calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing backView after it was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImg = null;
    target.nickNameTxt = null;
    target.sourceTxt = null;
    target.videoView = null;
    target.videoNumTxt = null;
    target.eyeNumTxt = null;
    target.praiseNumTxt = null;
    target.appBarLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer holds an
    // object that captures target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
