/*
 * Shows a single image, using the graph_view_p04 layout with graph id 104. The three-argument
 * constructor asks GraphFactory.parseDateResId for a resource id from the screen type and type
 * number and shows that image. setViewSize resizes the image.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlenia.jper.R;
import com.garlenia.jper.material.graph.GraphFactory;
import com.garlenia.opengl.ScreenType;

public class GraphViewP04 extends GraphBaseView {

    private View mRootView;
    private ImageView mImageView;

    public GraphViewP04(Context context) {
        super(context);
        init(context);
    }

    public GraphViewP04(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphViewP04(Context context, ScreenType screenType, int type) {
        super(context);
        init(context);
        // init has to run first so that mImageView exists before the image is set.
        int res = GraphFactory.parseDateResId(screenType, type);
        mImageView.setImageResource(res);
    }

    private void init(Context context) {
        mGraphId = 104;
        mRootView = inflate(context, R.layout.graph_view_p04, this);
        mImageView = (ImageView)mRootView.findViewById(R.id.image);
    }

    public void setViewSize(int width, int height) {
        // Width and height are pixels, as layout params use, so MATCH_PARENT or WRAP_CONTENT may
        // also be passed.
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mImageView.setLayoutParams(layoutParams);
    }
}
