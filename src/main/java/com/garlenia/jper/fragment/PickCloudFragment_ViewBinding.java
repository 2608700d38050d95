/*
 * Binds PickCloudFragment's views and routes clicks on the search view to its OnClick method, then
 * undoes both on unbind.
 */
package com.garlenia.jper.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.ItemRemoveRecyclerView;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;

public class PickCloudFragment_ViewBinding<T extends PickCloudFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the search view so unbind can remove its click listener.
   */
  private View view2131296853;

  public PickCloudFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowTagLayout.class);
    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEdt'", EditText.class);
    target.downloadList = Utils.findRequiredViewAsType(source, R.id.recycler_download_list, "field 'downloadList'", ItemRemoveRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'OnClick'");
    view2131296853 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.contentEdt = null;
    target.downloadList = null;

    // Detaching the listener drops the anonymous class's hold on the fragment.
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
  }
}
