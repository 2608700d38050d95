package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;

/**
 * Shows an image loaded from a path through Glide in a square box that scales from a stored base
 * width. The graph id is fixed at 2000 in init.
 */
public class GraphOnlineView extends GraphBaseView {

    private static int DEFAULT_WIDTH = 200;

    private View mRootView;

    private ImageView mImageView;

    private int mImageWidth;

    private String mImagePath;

    public GraphOnlineView(Context context) {
        super(context);
        init(context);
    }

    public GraphOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 2000;

        mRootView = inflate(context, R.layout.graph_view_online, this);
        mImageView = (ImageView) mRootView.findViewById(R.id.image);
    }

    public void setImagePath(String path) {
        mImagePath = path;
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        // Each new image resets the box to a 200x200 square and makes 200 the scale base.
        params.height = params.width = DEFAULT_WIDTH;
        mImageView.setLayoutParams(params);
        mImageWidth = DEFAULT_WIDTH;
        int w = 600;
        int h = 600;
        // Glide is asked to decode at 600x600 regardless of the displayed box size.
        Glide.with(getContext()).load(path).override(w, h).into(mImageView);
    }

    @Override
    public void onScale(float factor) {
        // Height follows width so the box stays square, e.g. base 200 and factor 0.5 give 100x100.
        int width = (int)(mImageWidth * factor);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = width;
        params.height = width;

        mImageView.setLayoutParams(params);
        mImageView.setMaxWidth(width);
        mImageView.setMaxHeight(width);
    }

    @Override
    public void updateSize() {
        // Only width is stored because every size change in this class sets height equal to it.
        mImageWidth = mImageView.getLayoutParams().width;
    }
}
