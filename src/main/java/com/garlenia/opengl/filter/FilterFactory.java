/*
 * A central filter catalog. The lazily created singleton holds the six selectable FilterItems with
 * their icon resources. Static helpers map a FilterType to a filter object, a list position, a
 * two-digit number, and English and Chinese names. FilterItem's constructor calls the name helpers
 * while initFilters runs, so they must stay static and must not depend on the instance.
 */
package com.garlenia.opengl.filter;

import android.content.Context;
import android.content.res.Resources;

import com.garlenia.codec.R;

import java.util.ArrayList;
import java.util.List;

public class FilterFactory {
    private static FilterFactory instance;
    private List<FilterItem> mFilters;

    private FilterFactory() {
        mFilters = new ArrayList<>();
        initFilters();
    }

    public static FilterFactory getInstance() {
        // Built on first call and reused afterwards.
        if (instance == null)
            instance = new FilterFactory();
        return instance;
    }

    private void initFilters() {
        // FILTER_NORMAL gets resource id -1 instead of a mipmap icon.
        mFilters.add(new FilterItem(FilterType.FILTER_NORMAL, -1));
        mFilters.add(new FilterItem(FilterType.FILTER_LARK,R.mipmap.ic_filter_lark));
        mFilters.add(new FilterItem(FilterType.FILTER_HUDSON,R.mipmap.ic_filter_hudson));
        mFilters.add(new FilterItem(FilterType.FILTER_INKWELL,R.mipmap.ic_filter_inkwell));
        mFilters.add(new FilterItem(FilterType.FILTER_WALDEN,R.mipmap.ic_filter_walden));
        mFilters.add(new FilterItem(FilterType.FILTER_RETRO,R.mipmap.ic_filter_retro));
    }

    public List<FilterItem> getFilters() {
        return mFilters;
    }

    public static AFilter createFilterForType(Context context, FilterType type) {
        Resources res = context.getResources();
        switch (type) {
            case FILTER_NORMAL:
                return new NoFilter(res);
            case FILTER_LARK:
                return new JPLarkFilter(res);
            case FILTER_HUDSON:
                return new JPHudsonFilter(res);
            case FILTER_INKWELL:
                return new JPInkwellFilter(res);
            case FILTER_WALDEN:
                return new JPWaldenFilter(res);
            case FILTER_RETRO:
                return new JPRetroFilter(res);
            case FILTER_NEVER_SEE_AGAIN:
            case FILTER_LOVE_LETTER:
            case FILTER_GREEN:
            case FILTER_MODERN_TIMES:
            case FILTER_GAME_OF_RIGHTS:
            case FILTER_DYING_LIGHT:
            case FILTER_COLOR_OF_NIGHT:
            case FILTER_LOVE_ACTUALLY:
            case FILTER_ETERNAL_SUMMER:
            case FILTER_HOTEL_CALIFORNIA:
                // These ten types share one filter class, which gets the type to tell them apart.
                return new JPPhotoShopFilter(res,type);
            default:
                // FILTER_GRAPH and any type not listed above fall back to a plain NoFilter.
                return new NoFilter(res);
        }
    }

    public static int getFilterPos(List<FilterItem> filterItems, FilterType type) {
        if (filterItems == null || filterItems.size() <= 0)
            return 0;
        for (int i = 0;i < filterItems.size();i++) {
            // The first matching entry wins. For example, FILTER_HUDSON in the getFilters list is
            // found at index 2.
            if (filterItems.get(i).getFilterType() == type)
                return i;
        }
        return 0;
    }

    public static String getFilterNum(FilterType type) {
        // Only the six catalog types have their own number; every other type keeps "01", the same
        // as FILTER_NORMAL.
        String num = "01";
        switch (type) {
            case FILTER_NORMAL:
                num = "01";
                break;
            case FILTER_LARK:
                num = "02";
                break;
            case FILTER_HUDSON:
                num = "03";
                break;
            case FILTER_INKWELL:
                num = "04";
                break;
            case FILTER_WALDEN:
                num = "05";
                break;
            case FILTER_RETRO:
                num = "06";
                break;
        }
        return num;
    }

    public static String getFilterEngName(FilterType type) {
        // Types outside the six catalog entries keep the default "ORIGINAL".
        String num = "ORIGINAL";
        switch (type) {
            case FILTER_NORMAL:
                num = "ORIGINAL";
                break;
            case FILTER_LARK:
                num = "LARK";
                break;
            case FILTER_HUDSON:
                num = "HUDSON";
                break;
            case FILTER_INKWELL:
                num = "INKWELL";
                break;
            case FILTER_WALDEN:
                num = "WALDEN";
                break;
            case FILTER_RETRO:
                num = "RETRO";
                break;
        }
        return num;
    }

    public static String getFilterChnName(FilterType type) {
        // Types outside the six catalog entries keep the default Chinese name used for
        // FILTER_NORMAL.
        String num = "原生";
        switch (type) {
            case FILTER_NORMAL:
                num = "原生";
                break;
            case FILTER_LARK:
                num = "午后";
                break;
            case FILTER_HUDSON:
                num = "冷峻";
                break;
            case FILTER_INKWELL:
                num = "墨色";
                break;
            case FILTER_WALDEN:
                num = "湖畔";
                break;
            case FILTER_RETRO:
                num = "复古";
                break;
        }
        return num;
    }
}
