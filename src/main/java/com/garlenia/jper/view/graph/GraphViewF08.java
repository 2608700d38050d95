/*
 * Shows a title next to a square logo image, using the graph_view_f08 layout with graph id 8.
 * Construction caches the title, the logo and the logo's layout params. Each text size change
 * remeasures the title and resizes the logo to match. setLogo loads an image from a URL with
 * Glide.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;

public class GraphViewF08 extends GraphTextView {

    private TextView mTitle;
    private View mRootView;
    private ImageView mLogo;
    private ViewGroup.LayoutParams mLogoLayoutParams;

    public GraphViewF08(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF08(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGraphId = 8;
        mRootView = inflate(context, R.layout.graph_view_f08, this);
        mTitle = (TextView)mRootView.findViewById(R.id.title);
        mLogo = (ImageView)mRootView.findViewById(R.id.logo);
        // The same params object is kept and edited on every size change, then handed back with
        // setLayoutParams so the new size takes effect.
        mLogoLayoutParams = mLogo.getLayoutParams();
    }

    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTitle.setTextColor(color);
    }

    @Override
    public void setTextSize(float textSizeInSp) {
        super.setTextSize(textSizeInSp);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInSp);

        // the logo is kept square, matching the title's height
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED in both directions gives the title's natural size at the new
        // text size before any layout pass, so the height is available at once.
        mTitle.measure(unspecified, unspecified);
        int size = mTitle.getMeasuredHeight();
        Log.d("graphdev", "size="+size);
        // Example: if the title measures 48 px high, the logo becomes 48 by 48 px.
        mLogoLayoutParams.width = size;
        mLogoLayoutParams.height = size;
        mLogo.setLayoutParams(mLogoLayoutParams);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }

    public void setLogo(String url) {
        // Glide loads the URL in the background and puts the result into the logo, tied to this
        // view's context.
        Glide.with(getContext()).load(url).into(mLogo);
    }
}
