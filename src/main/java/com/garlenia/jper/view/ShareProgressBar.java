/*
 * Compound layout that inflates share_progress_bar into itself and passes setProgress and setText
 * on to the ProgressBar and TextView found there. An optional text attribute is applied at
 * construction.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;

public class ShareProgressBar extends RelativeLayout {

    private ProgressBar mProgressBar;
    private TextView mText;
    private View mRootView;
    private String mTextStr;

    public ShareProgressBar(Context context) {
        // Null attributes leave mTextStr null, so the layout's own text stays.
        this(context, null);
    }

    public ShareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read before inflating so that mTextStr is ready once the TextView is
        // found.
        initAttrs(attrs);
        mRootView = inflate(getContext(), R.layout.share_progress_bar, this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mText = (TextView) findViewById(R.id.text);
        if (!TextUtils.isEmpty(mTextStr)) {
            mText.setText(mTextStr);
        }
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShareProgressBar, 0, 0);
        mTextStr = typedArray.getString(0);
        typedArray.recycle();
    }

    public void setText(String text) {
        // Works only after the constructor has inflated the layout, and replaces any attribute
        // text.
        mText.setText(text);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
