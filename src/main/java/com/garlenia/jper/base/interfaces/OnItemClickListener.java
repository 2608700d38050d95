/*
 * Callback with the position of the clicked item.
 */
package com.garlenia.jper.base.interfaces;

public interface OnItemClickListener {

    void OnItemClick(int position);
}
