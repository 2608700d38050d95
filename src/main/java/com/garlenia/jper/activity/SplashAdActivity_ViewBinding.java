/*
 * Assigns the splash screen's container from source to the activity's mSplashContainer and nulls
 * it on unbind. The lookup throws if the view is missing or is not a FrameLayout, and a second
 * unbind throws.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class SplashAdActivity_ViewBinding<T extends SplashAdActivity> implements Unbinder {
  protected T target;

  public SplashAdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSplashContainer = null;

    this.target = null;
  }
}
