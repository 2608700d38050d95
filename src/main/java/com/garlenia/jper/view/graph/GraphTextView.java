package com.garlenia.jper.view.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.garlenia.jper.R;
import com.garlenia.jper.material.font.FontType;

/**
 * Holds the text styling shared by text templates, namely font type, size, text color and
 * background color, and gives empty defaults for title, subtitle and typeface. Setters here only
 * store values; subclasses override them to also apply the value to their own views.
 */
public class GraphTextView extends GraphBaseView {

    protected FontType mFontType = FontType.FONT_TYPE_DEFAULT;
    /**
     * Stays 0 until setTextSize is called.
     */
    protected float mTextSize = 0;
    protected int mTextColor;
    protected int mBackgroundColor;

    public GraphTextView(Context context) {
        this(context, null);
    }

    public GraphTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both colors start as the white color resource.
        mTextColor = getResources().getColor(R.color.white);
        mBackgroundColor = getResources().getColor(R.color.white);
    }

    public String getDefaultTitle() {
        return getResources().getString(R.string.double_click);
    }

    public String getDefaultSubtitle(){
        return getResources().getString(R.string.add_subtitle);
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Only records the color and does not call super, so the view's own background is not changed
     * here.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setFontType(FontType fontType) {
        mFontType = fontType;
    }

    public FontType getFontType() {
        return mFontType;
    }

    public void setSubtitle(CharSequence content) {
        // 默认字幕为空，如需要添加字幕则模板继承本类并自行实现
    }

    public void setTitle(CharSequence content) {
        // 默认主标为空，如需要添加主标则模板继承本类并自行实现
    }

    public void setTypeface(Typeface typeface) {
        // 字体类型处理，模板继承本类并自行实现
    }

    /**
     * Returns an empty string rather than null.
     */
    public String getSubtitle() {
        return "";
    }

    public String getTitle() {
        // 默认主标为空，如使用主标则模板继承本类并自行实现
        return "";
    }
}
