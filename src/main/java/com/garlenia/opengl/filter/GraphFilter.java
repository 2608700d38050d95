/*
 * A WaterMarkFilter that also carries a FilterBean, which stays null until setFilterBean is
 * called.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;

public class GraphFilter extends WaterMarkFilter {
    private FilterBean mFilterBean = null;

    public GraphFilter(Resources mRes) {
        super(mRes);
    }

    public FilterBean getFilterBean() {
        return mFilterBean;
    }

    public void setFilterBean(FilterBean filterBean) {
        this.mFilterBean = filterBean;
    }
}
