/*
 * Resolves a FontType to a font file in the app's assets and loads it as a Typeface, caching each
 * loaded Typeface per type in a static Hashtable so later requests reuse it. The default type has
 * no asset path and getTypeface returns null for it.
 */
package com.garlenia.jper.material.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontFactory {

    private static Hashtable<FontType, Typeface> mFontCache = new Hashtable<>();

    /**
     * 获取字体对应assets资源中的路径
     *
     * @param type
     * @return
     */
    public static String getFontAssetPath(FontType type) {
        String fontName = "";
        switch (type) {
            // The default type keeps the empty path.
            case FONT_TYPE_DEFAULT:
                break;
            case FONT_TYPE_XIN_DI:
                fontName = "fonts/XinDi.ttf";
                break;
            case FONT_TYPE_XI_SONG_TI:
                fontName = "fonts/XiSongTi.ttf";
                break;
            case FONT_TYPE_PLACARD:
                fontName = "fonts/PlacardMTStd-Cond.otf";
                break;
            case FONT_TYPE_TRAJAN:
                fontName = "fonts/TrajanPro-Bold.otf";
                break;
            case FONT_TYPE_ARISTA:
                fontName = "fonts/Arista2.0.ttf";
                break;
        }
        return fontName;
    }

    /**
     * 获取字体
     *
     * @param context
     * @param type
     * @return
     */
    public static Typeface getTypeface(Context context, FontType type) {
        Typeface typeface = mFontCache.get(type);
        // The default type is never loaded or cached, so it always yields null; any other type is
        // created from assets only on its first successful request.
        if (type != FontType.FONT_TYPE_DEFAULT && typeface == null) {
            try {
                String fontName = getFontAssetPath(type);
                // A failed load, such as a missing asset, returns null and caches nothing, so the
                // next call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                mFontCache.put(type, typeface);
            } catch (Exception e) {
                // font could not be loaded, fall back to null
                typeface = null;
            }
        }
        return typeface;
    }

}
