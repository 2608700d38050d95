/*
 * Callback with the row and column of the clicked grid cell.
 */
package com.garlenia.jper.base.interfaces;

public interface RecommendGridClickListener {

    void onItemClick(int rowIndex, int columnIndex);
}
