/*
 * Binds the login screen's video view, loading overlay and user-agreement text to LoginActivity
 * fields and routes taps: the agreement text to onClick, the Weixin and Weibo buttons to
 * onLoginClick. Each clickable view is kept in a private field so unbind can remove its listener;
 * unbind may run once, after which the activity's view fields are null.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131297169;

  private View view2131296675;

  private View view2131296674;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    // The agreement text is both a field and a click target, so one lookup supplies the cast field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onClick'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    view2131297169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both login buttons share onLoginClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.login_weixin, "method 'onLoginClick'");
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weibo, "method 'onLoginClick'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.loadingLayout = null;
    target.loading = null;
    target.userAgreement = null;

    // Listeners are detached before the references are dropped, so the listeners capturing target
    // no longer keep the activity reachable through the views.
    view2131297169.setOnClickListener(null);
    view2131297169 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;

    this.target = null;
  }
}
