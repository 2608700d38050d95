/*
 * ButterKnife view binding for MultipleVideoLineView.ViewHolder. The constructor looks up seven
 * child views of one item layout by id and stores them in the holder's fields. unbind sets those
 * same fields to null and drops the target, so a second unbind is rejected.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class MultipleVideoLineView$ViewHolder_ViewBinding<T extends MultipleVideoLineView.ViewHolder> implements Unbinder {
    protected T target;

    public MultipleVideoLineView$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name only feeds that error message.
        target.frameLine = Utils.findRequiredViewAsType(source, R.id.frame_line, "field 'frameLine'", VideoFrameLineView.class);
        target.cropBar = Utils.findRequiredViewAsType(source, R.id.crop_bar, "field 'cropBar'", VideoCropView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
        target.imgAddMp4 = Utils.findRequiredViewAsType(source, R.id.img_add_mp4, "field 'imgAddMp4'", ImageView.class);
        target.imgTransition = Utils.findRequiredViewAsType(source, R.id.img_transition, "field 'imgTransition'", ImageView.class);
        target.txt_time_start = Utils.findRequiredViewAsType(source, R.id.txt_time_start, "field 'txt_time_start'", TextView.class);
        target.txt_time_end = Utils.findRequiredViewAsType(source, R.id.txt_time_end, "field 'txt_time_end'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.frameLine = null;
        target.cropBar = null;
        target.mainContent = null;
        target.imgAddMp4 = null;
        target.imgTransition = null;
        target.txt_time_start = null;
        target.txt_time_end = null;

        this.target = null;
    }
}
