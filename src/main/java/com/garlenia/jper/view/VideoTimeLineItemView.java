/*
 * Builds one timeline entry that stacks a crop bar over a strip of video frames and links the two.
 * Crop drags from the bar scroll the frame strip, and scroll limits reported by the strip go back
 * to the bar. Tapping the strip shows or hides the crop bar and reports the new state, with the
 * entry's adapter position, to an optional callback that reads the position from a
 * RecyclerView.ViewHolder stored as this view's tag.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.CropScrollStateChangeListener;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.base.interfaces.VideoCropingListener;
import com.garlenia.opengl.model.MediaBean;

public class VideoTimeLineItemView extends FrameLayout implements VideoCropingListener, CropScrollStateChangeListener {
    VideoCropView cropView;
    VideoFrameLineView frameLineView;
    RelativeLayout mainLayout;

    private Context mContext;
    private IVideoTimeLineItemView iVideoTimeLineAdapter;
    private MediaBean video;

    /**
     * Receives true when the crop bar became visible after a tap and false when it was hidden,
     * plus the holder's adapter position.
     */
    public interface IVideoTimeLineItemView {
        void choose(boolean self, int postion);
    }

    public void setiVideoTimeLineAdapter(IVideoTimeLineItemView iVideoTimeLineAdapter) {
        this.iVideoTimeLineAdapter = iVideoTimeLineAdapter;
    }


    /**
     * Both constructors inflate the layout and bind views.
     */
    public VideoTimeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoTimeLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout here, so binding with the returned view
        // fills cropView and frameLineView before the listeners below are set on them.
        View view = inflate(mContext, R.layout.video_time_line_item, this);
        ButterKnife.bind(this, view);
        cropView.setmListener(this);
        frameLineView.setListener(this);
        frameLineView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding uses INVISIBLE rather than GONE, so the bar keeps its layout space while
                // hidden.
                int tag = cropView.getVisibility();
                if (tag != View.VISIBLE) {
                    cropView.setVisibility(View.VISIBLE);
                } else {
                    cropView.setVisibility(View.INVISIBLE);
                }
                if (iVideoTimeLineAdapter != null) {
                    // Relies on the caller having set this view's tag to the item's ViewHolder;
                    // the cast and getAdapterPosition run only when a callback is set.
                    RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) getTag();
                    // Visibility is read after the toggle above, so the flag describes the new
                    // state, not the one before the tap.
                    iVideoTimeLineAdapter.choose(
                            (cropView.getVisibility() == View.VISIBLE) ? true : false, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setVideo(MediaBean video) {
        this.video = video;
        frameLineView.setVideo(video);
    }

    @Override
    public void leftCrop(int distance) {
        frameLineView.scrollLeft(distance);
    }

    @Override
    public void rightCrop(int distance) {
        frameLineView.scrollRight(distance);
    }

    @Override
    public void canScroll(boolean canScroll, int start, int stop) {
        cropView.canScroll(canScroll, start, stop);
    }

    public void setListener(VideoCropStopListener listener, int self) {
        cropView.setStopListener(listener, self);
    }
}
