/*
 * JPerHelper.wxAuthFinished calls onWXAuthFinished on the listener registered through
 * setLoginListener.
 */
package com.garlenia.jper.base.interfaces;

public interface ILoginListener {

    void onWXAuthFinished();
}
