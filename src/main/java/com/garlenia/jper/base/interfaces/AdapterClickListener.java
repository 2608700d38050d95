/*
 * Callback with the position of the clicked item.
 */
package com.garlenia.jper.base.interfaces;

public interface AdapterClickListener {

    void Click(int position);
}
