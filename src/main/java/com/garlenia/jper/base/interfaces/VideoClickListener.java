/*
 * Row callbacks for share, praise, profile, plus a hide flag.
 */
package com.garlenia.jper.base.interfaces;

public interface VideoClickListener {

    void Share(int rowIndex);

    void Praise(int rowIndex, boolean isPraise);

    void Hide(boolean isHide);

    void ToPersonal(int rowIndex);
}
