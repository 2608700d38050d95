/*
 * Binds ContactJPerActivity's title, next and the WebView with id web_contact_jper into its fields
 * and hands clicks on back to onClick. unbind nulls the fields, removes that listener and marks
 * the binding as cleared.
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

public class ContactJPerActivity_ViewBinding<T extends ContactJPerActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public ContactJPerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The webView field takes the view with id web_contact_jper, so the layout must keep that id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_contact_jper, "field 'webView'", WebView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.webView = null;
    target.next = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
