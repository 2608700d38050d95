package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;

/**
 * Shows a Glide-loaded picture in a square box whose width is scaled from a stored base; the graph
 * id is fixed at 1001.
 */
public class GraphPictureView extends GraphBaseView {

    private View mRootView;

    private ImageView mPicView;

    private int mPicWidth;

    public GraphPictureView(Context context) {
        super(context);
        init(context);
    }

    public GraphPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mGraphId = 1001;

        mRootView = inflate(context, R.layout.graph_view_picture, this);

        mPicView = (ImageView) mRootView.findViewById(R.id.pic);
        // The base width comes from the inflated layout, and setImagePath does not reset it.
        mPicWidth = mPicView.getLayoutParams().width;

    }

    public void setImagePath(String path) {
        int w = 600;
        int h = 600;
        // Decoded at 600x600 whatever the box size.
        Glide.with(getContext()).load(path).override(w, h).into(mPicView);
    }

    @Override
    public void onScale(float factor) {
        // Width and height both become base times factor, e.g. 150 x 1.2 = 180.
        int width = (int)(mPicWidth * factor);
        ViewGroup.LayoutParams params = mPicView.getLayoutParams();
        params.width = width;
        params.height = width;

        mPicView.setLayoutParams(params);
        mPicView.setMaxWidth(width);
        mPicView.setMaxHeight(width);
    }

    @Override
    public void updateSize() {
        // Commits the size left by the last onScale as the base for the next drag.
        mPicWidth = mPicView.getLayoutParams().width;
    }
}
