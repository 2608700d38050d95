/*
 * Pairs a font type, fixed at construction, with a resource id for its preview image, which stays
 * 0 until set.
 */
package com.garlenia.jper.material.font;

public class FontItem {
    /**
     * 字体类型
     */
    private FontType fontType;

    /**
     * 字体图片
     */
    private int resId;

    public FontItem(FontType type) {
        this.fontType = type;
    }

    public FontType getFontType() {
        return fontType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
