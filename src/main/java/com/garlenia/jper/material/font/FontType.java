/*
 * Enumerates the selectable fonts; FontFactory maps every value except FONT_TYPE_DEFAULT to a
 * bundled asset file.
 */
package com.garlenia.jper.material.font;

public enum FontType {

    /**
     * 默认字体
     */
    FONT_TYPE_DEFAULT,

    /**
     * 新帝
     */
    FONT_TYPE_XIN_DI,

    /**
     * 细宋体
     */
    FONT_TYPE_XI_SONG_TI,

    /**
     * 广告体
     */
    FONT_TYPE_PLACARD,

    /**
     * 线体
     */
    FONT_TYPE_TRAJAN,

    /**
     * 卡哇伊
     */
    FONT_TYPE_ARISTA
}
