/*
 * Binds AboutActivity's title, next and version views into the activity's fields and sends clicks
 * on the back and contact_jper views to its onClick. The constructor needs the inflated root,
 * because each required lookup throws when the id is missing from that layout. unbind undoes all
 * of this.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener; back and contact_jper are not stored on the
   * activity.
   */
  private View viewBack;

  private View viewContactJper;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewContactJper = Utils.findRequiredView(source, R.id.contact_jper, "method 'onClick'");
    viewContactJper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.next = null;
    target.version = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContactJper.setOnClickListener(null);
    viewContactJper = null;

    this.target = null;
  }
}
