/*
 * Binds PickImageFragment's two views by resource ID when constructed, and clears them again in
 * unbind, which may be called only once.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.garlenia.jper.R;

public class PickImageFragment_ViewBinding<T extends PickImageFragment> implements Unbinder {
  protected T target;

  public PickImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the ID is absent from the inflated layout or the view has another type, so
    // fragment_pick_video must contain both views.
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.test_list_view_frame, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    target.videoList = Utils.findRequiredViewAsType(source, R.id.recycler_video_list, "field 'videoList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind reach the exception above.
    this.target = null;

    target.ptrLayout = null;
    target.videoList = null;
  }
}
