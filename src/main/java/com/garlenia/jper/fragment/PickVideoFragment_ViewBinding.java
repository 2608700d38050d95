/*
 * Binds PickVideoFragment's pull-to-refresh layout and video RecyclerView from the inflated view,
 * failing when either id is missing, and clears both fields on unbind.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.garlenia.jper.R;

public class PickVideoFragment_ViewBinding<T extends PickVideoFragment> implements Unbinder {
    protected T target;

    public PickVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.test_list_view_frame, "field 'ptrLayout'", PtrClassicFrameLayout.class);
        target.videoList = Utils.findRequiredViewAsType(source, R.id.recycler_video_list, "field 'videoList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ptrLayout = null;
        target.videoList = null;

        this.target = null;
    }
}
