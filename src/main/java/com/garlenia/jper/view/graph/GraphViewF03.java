package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Title template with graph id 3 that shows a pinyin line alongside the title. Setting the title
 * regenerates the pinyin text, and text size changes keep the pinyin in the same proportion to the
 * title as in the layout.
 */
public class GraphViewF03 extends GraphTextView {

    private View mRootView;
    private TextView mTitle;
    private TextView mPinyin;

    private float mSizeRatio;

    public GraphViewF03(Context context) {
        super(context);
        init(context);
    }

    public GraphViewF03(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        mGraphId = 3;

        mRootView = inflate(context, R.layout.graph_view_f03, this);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mPinyin = (TextView) mRootView.findViewById(R.id.pinyin);

        // Fill the pinyin for whatever title the layout starts with.
        setPinyin(mTitle.getText().toString());

        // Ratio of the layout's pixel sizes, e.g. pinyin 12 px over title 24 px gives 0.5.
        mSizeRatio = mPinyin.getTextSize() / mTitle.getTextSize();

    }

    private void setPinyin(String str) {
        if(str == null) {
            return;
        }
        try {
            // Syllables are joined with spaces and lowercased before display.
            String pinyin = PinyinHelper.convertToPinyinString(str, " ");
            mPinyin.setText(pinyin.toLowerCase());
        } catch (PinyinException e) {
            e.printStackTrace();
            // On a conversion failure the pinyin line is cleared rather than left stale.
            mPinyin.setText("");
        }
    }

    @Override
    public void setTitle(CharSequence content) {
        mTitle.setText(content);
        // content must be non-null here because toString is called on it.
        setPinyin(content.toString());
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTitle.setTextColor(color);
        mPinyin.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // With ratio 0.5, setTextSize(30) gives the title 30 dip and the pinyin 15 dip.
        mPinyin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * mSizeRatio);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }
}
