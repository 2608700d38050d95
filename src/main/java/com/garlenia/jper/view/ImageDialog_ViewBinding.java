/*
 * Binds an ImageDialog to views found inside a given source view. The constructor looks up each
 * required view by id and stores it in the dialog's fields. Clicks on the portrait, landscape,
 * square, fourToThree, sure and cancel views go to the dialog's Click method through debouncing
 * listeners. Those six views are also kept here so that unbind can detach their listeners. unbind
 * clears everything, so a second call throws IllegalStateException.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class ImageDialog_ViewBinding<T extends ImageDialog> implements Unbinder {
  /**
   * The dialog whose fields are filled. It becomes null after unbind, which is how a repeated call
   * is detected.
   */
  protected T target;

  /**
   * Each of these six fields holds one clickable view so that unbind can remove its listener. The
   * cancel view is held only here, because the dialog has no field for it.
   */
  private View view2131296763;

  private View view2131296593;

  private View view2131296893;

  private View view2131296501;

  private View view2131296907;

  private View view2131296374;

  public ImageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws instead of leaving the field null, so a layout that lacks any of
    // these ids fails at bind time.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", TextView.class);
    target.cropLayout = Utils.findRequiredViewAsType(source, R.id.cropLayout, "field 'cropLayout'", CropImageView.class);
    // The view is looked up once and then reused for the cast field, the saved reference and the
    // listener. Click receives the clicked view, which is the only thing that tells the six
    // buttons apart.
    view = Utils.findRequiredView(source, R.id.portrait, "field 'portraitImg' and method 'Click'");
    target.portraitImg = Utils.castView(view, R.id.portrait, "field 'portraitImg'", ImageView.class);
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.landscape, "field 'landscapeImg' and method 'Click'");
    target.landscapeImg = Utils.castView(view, R.id.landscape, "field 'landscapeImg'", ImageView.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.square, "field 'squareImg' and method 'Click'");
    target.squareImg = Utils.castView(view, R.id.square, "field 'squareImg'", ImageView.class);
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourToThree, "field 'fourToThreeImg' and method 'Click'");
    target.fourToThreeImg = Utils.castView(view, R.id.fourToThree, "field 'fourToThreeImg'", ImageView.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sureImg' and method 'Click'");
    target.sureImg = Utils.castView(view, R.id.sure, "field 'sureImg'", ImageView.class);
    view2131296907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'Click'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check runs first, so a second call fails before it touches the view fields, which are
    // already null and would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekBar = null;
    target.timeTxt = null;
    target.cropLayout = null;
    target.portraitImg = null;
    target.landscapeImg = null;
    target.squareImg = null;
    target.fourToThreeImg = null;
    target.loadingLayout = null;
    target.loading = null;
    target.sureImg = null;

    // Removing the listeners stops the views from keeping anonymous listeners that still reference
    // the dialog.
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296893.setOnClickListener(null);
    view2131296893 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;

    // This is cleared last, and it is what makes the check above reject any later call.
    this.target = null;
  }
}
