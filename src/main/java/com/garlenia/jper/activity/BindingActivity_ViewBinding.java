/*
 * Looks up BindingActivity's back, title, next and webView views in the given root and stores them
 * on the activity. Clicks on back also go to onClick. unbind clears the fields and that listener,
 * and may run only once.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class BindingActivity_ViewBinding<T extends BindingActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public BindingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // back is fetched once as a plain View and then cast, so the same object is both stored on the
    // activity and given the listener. The cast throws if that view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.next = null;
    target.webView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
