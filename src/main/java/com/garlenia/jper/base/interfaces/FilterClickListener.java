/*
 * Callback with the FilterItem that was clicked.
 */
package com.garlenia.jper.base.interfaces;

import com.garlenia.opengl.filter.FilterItem;

public interface FilterClickListener {

    void onFilterClick(FilterItem item);
}
