/*
 * Finds the timeline item view in a video row and assigns it to the holder, typed as the custom
 * timeline view. Unbind later clears that field and the target.
 */
package com.garlenia.jper.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.VideoTimeLineItemView;

public class VideoTimeLineAdapter$VideoHolder_ViewBinding<T extends VideoTimeLineAdapter.VideoHolder> implements Unbinder {


    protected T target;

    public VideoTimeLineAdapter$VideoHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.timeLineItemView = Utils.findRequiredViewAsType(view, R.id.timelineItem, "field \'timeLineItemView\'", VideoTimeLineItemView.class);
    }

    public void unbind() {
        T target = this.target;
        // Only the first unbind succeeds; after it the target is null and this throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.timeLineItemView = null;

            this.target = null;
        }
    }
}
