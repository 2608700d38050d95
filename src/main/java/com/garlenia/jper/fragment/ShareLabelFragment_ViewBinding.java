/*
 * ButterKnife binding for ShareLabelFragment. It binds the hot-tag list, the event tag flow layout
 * and the progress bar as fields on the target. It sends clicks on the back and next views to the
 * fragment's onClick, and keeps those two views so unbind can clear their listeners.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;

public class ShareLabelFragment_ViewBinding<T extends ShareLabelFragment> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewNext;

  /**
   * target is final because both anonymous listeners capture it.
   */
  public ShareLabelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.hotTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.hotTagRecyclerView, "field 'hotTagRecyclerView'", RecyclerView.class);
    target.eventsFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.eventsFlowTagLayout, "field 'eventsFlowTagLayout'", FlowTagLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // The debouncing listener drops repeat clicks that come before the last one was handled.
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back and next share one onClick, which has to branch on the view id.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotTagRecyclerView = null;
    target.eventsFlowTagLayout = null;
    target.progressBar = null;

    // Detaching the listeners releases their captured reference to the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
