/*
 * Binds the search screen's views by id to the activity's fields and sends clicks on the search
 * button to its OnClick method. unbind undoes every one of these bindings.
 */
package com.garlenia.jper.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.garlenia.jper.R;

public class CloudSearchActivity_ViewBinding<T extends CloudSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener set here.
   */
  private View searchView;

  @UiThread
  public CloudSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.test_list_view_frame, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    target.videoList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'videoList'", RecyclerView.class);
    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentEdt'", EditText.class);
    searchView = Utils.findRequiredView(source, R.id.search, "method 'OnClick'");
    // The debouncing listener ignores a second click that arrives right after one that is still
    // being handled.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLayout = null;
    target.videoList = null;
    target.contentEdt = null;

    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
