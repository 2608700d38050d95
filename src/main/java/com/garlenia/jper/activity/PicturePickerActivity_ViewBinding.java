/*
 * Fills the picture picker's list, pull-to-refresh frame, back icon, title and next icon from the
 * source view, and sends clicks on back and finish to the activity's OnClick through debouncing
 * listeners. Both clickable views are kept in fields so unbind can detach their listeners after
 * nulling the target's fields. Once target is cleared, a second unbind throws.
 */
package com.garlenia.jper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.garlenia.jper.R;

public class PicturePickerActivity_ViewBinding<T extends PicturePickerActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewFinish;

  public PicturePickerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    // back is both a field and a click target: one lookup finds it, castView checks that it is an
    // ImageView, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    // finish has no field on the target, only a click handler, so it is kept only in viewFinish.
    viewFinish = Utils.findRequiredView(source, R.id.finish, "method 'OnClick'");
    viewFinish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ptrLayout = null;
    target.back = null;
    target.title = null;
    target.next = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;

    this.target = null;
  }
}
