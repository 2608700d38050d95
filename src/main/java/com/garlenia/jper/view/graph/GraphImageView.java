package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlenia.jper.R;
import com.garlenia.jper.material.graph.GraphFactory;

/**
 * Shows a built-in image chosen by graph id and resizes it by a factor relative to a remembered
 * base size. onScale writes scaled layout params without touching the base; updateSize copies the
 * current params back into the base.
 */
public class GraphImageView extends GraphBaseView {

    private View mRootView;
    private ImageView mImageView;

    private int mImageHeight;
    private int mImageWidth;

    public GraphImageView(Context context) {
        super(context);
        init(context);
    }

    public GraphImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphImageView(Context context, int graphId) {
        super(context);
        // Set before init because init looks up the image resource from mGraphId.
        mGraphId = graphId;
        init(context);
    }

    private void init(Context context) {

        mRootView = inflate(context, R.layout.graph_view_image, this);

        mImageView = (ImageView) mRootView.findViewById(R.id.image);
        int resId = GraphFactory.getGGraphResId(mGraphId);
        mImageView.setImageResource(resId);

        // The base size comes from the layout params declared in the inflated layout.
        mImageWidth = mImageView.getLayoutParams().width;
        mImageHeight = mImageView.getLayoutParams().height;
    }

    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = width;
        params.height = height;

        mImageView.setLayoutParams(params);

        // These become the new base, so later factors apply to this size.
        mImageWidth = width;
        mImageHeight = height;
    }

    @Override
    public void onScale(float factor) {
        // With a base of 100x80 and factor 1.5 the image becomes 150x120; the int cast truncates
        // any fraction.
        int width = (int)(mImageWidth * factor);
        int height = (int)(mImageHeight * factor);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = width;
        params.height = height;

        mImageView.setLayoutParams(params);
        mImageView.setMaxWidth(width);
        mImageView.setMaxHeight(height);

    }

    @Override
    public void updateSize() {
        mImageWidth = mImageView.getLayoutParams().width;
        mImageHeight = mImageView.getLayoutParams().height;
    }
}
