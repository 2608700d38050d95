/*
 * Pairs a FilterType with an icon resource id. It caches the number and the English and Chinese
 * names once, in the constructor, from FilterFactory's static lookups, so the getters always
 * return those same strings.
 */
package com.garlenia.opengl.filter;

public class FilterItem {
    private FilterType type;
    private int resId;
    private String num;
    private String engName;
    private String chnName;

    public FilterItem(FilterType type, int resId) {
        this.type = type;
        this.resId = resId;
        num = FilterFactory.getFilterNum(type);
        engName = FilterFactory.getFilterEngName(type);
        chnName = FilterFactory.getFilterChnName(type);
    }

    public FilterType getFilterType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public String getNum() {
        return num;
    }

    public String getEngName() {
        return engName;
    }

    public String getChnName() {
        return chnName;
    }
}
