/*
 * Connects SplashActivity's three view fields and the skip button's click handler to an inflated
 * layout, and undoes both in unbind. The activity reads these fields directly, so the constructor
 * has to run before it uses them. After unbind they are null, and a second unbind throws.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.FixedTextureVideoView;
import com.garlenia.jper.view.RecordingButton;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the skip view.
     */
    private View view2131296881;

    public SplashActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FixedTextureVideoView.class);
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'recordBtn'", RecordingButton.class);
        target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
        view2131296881 = Utils.findRequiredView(source, R.id.skip, "method 'Click'");
        // Clicks pass through DebouncingOnClickListener, which filters repeated clicks before
        // forwarding to the activity's Click method.
        view2131296881.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoView = null;
        target.recordBtn = null;
        target.recordTime = null;

        view2131296881.setOnClickListener(null);
        view2131296881 = null;

        this.target = null;
    }
}
