/*
 * Copies a grid item's thumbnail, orientation icon and duration text views into a holder's fields
 * and clears them again on unbind. The constructor's lookups fail when a view is missing or has
 * another type.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoGridAdapter$MyViewHolder_ViewBinding<T extends VideoGridAdapter.MyViewHolder> implements Unbinder {


    protected T target;

    public VideoGridAdapter$MyViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.videoImg = Utils.findRequiredViewAsType(view, R.id.video_img, "field \'videoImg\'", ImageView.class);
        target.resolutionImg = Utils.findRequiredViewAsType(view, R.id.resolution, "field \'resolutionImg\'", ImageView.class);
        target.timeTxt = Utils.findRequiredViewAsType(view, R.id.time, "field \'timeTxt\'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.videoImg = null;
            target.resolutionImg = null;
            target.timeTxt = null;

            this.target = null;
        }
    }
}
