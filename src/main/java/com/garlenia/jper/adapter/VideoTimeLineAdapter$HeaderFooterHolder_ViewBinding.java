/*
 * Looks up the header or footer row's spacer view by id and stores it in the holder. Unbind nulls
 * the field and the target, and it throws if called again.
 */
package com.garlenia.jper.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoTimeLineAdapter$HeaderFooterHolder_ViewBinding<T extends VideoTimeLineAdapter.HeaderFooterHolder> implements Unbinder {


    protected T target;

    public VideoTimeLineAdapter$HeaderFooterHolder_ViewBinding(T target, View view) {
        this.target = target;

        // The lookup fails if the layout has no view with this id.
        target.emptyView = Utils.findRequiredView(view, R.id.empty_view, "field \'emptyView\'");
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.emptyView = null;

            this.target = null;
        }
    }
}
