/*
 * Fills the title editor's subtitle layout and its two text fields from the source view, and
 * routes clicks on back and confirm to the activity's single onClick, which tells them apart by
 * the view passed in. Both listeners are debounced. unbind nulls the fields, detaches both
 * listeners and clears target, so a later unbind throws.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class TitleEditActivity_ViewBinding<T extends TitleEditActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewConfirm;

  public TitleEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.subtitleLayout = Utils.findRequiredViewAsType(source, R.id.subtitle_layout, "field 'subtitleLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", EditText.class);
    // Neither back nor confirm has a field on the activity; they are kept here only so unbind can
    // remove their listeners.
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewConfirm = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    viewConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subtitleLayout = null;
    target.title = null;
    target.subtitle = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
