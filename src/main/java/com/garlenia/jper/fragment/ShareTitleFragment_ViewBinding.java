/*
 * ButterKnife binding for ShareTitleFragment. It stores the progress bar and the title EditText on
 * the target and sends clicks on the next view to onClick. unbind clears the fields, detaches that
 * listener and drops the target.
 */
package com.garlenia.jper.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class ShareTitleFragment_ViewBinding<T extends ShareTitleFragment> implements Unbinder {
  protected T target;

  private View viewNext;

  public ShareTitleFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    // The view is kept here, not on the fragment, only so that unbind can remove its listener.
    viewNext = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.editTitle = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
