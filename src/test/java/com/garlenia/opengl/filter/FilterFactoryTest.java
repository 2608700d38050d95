package com.garlenia.opengl.filter;

import android.app.Application;
import android.content.Context;

import com.garlenia.codec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFactoryTest {

    @Test
    public void filterBarListsSixFiltersWithIconsNumbersAndNames() {
        List<FilterItem> items = FilterFactory.getInstance().getFilters();
        FilterType[] types = {FilterType.FILTER_NORMAL, FilterType.FILTER_LARK, FilterType.FILTER_HUDSON,
                FilterType.FILTER_INKWELL, FilterType.FILTER_WALDEN, FilterType.FILTER_RETRO};
        int[] icons = {-1, R.mipmap.ic_filter_lark, R.mipmap.ic_filter_hudson, R.mipmap.ic_filter_inkwell,
                R.mipmap.ic_filter_walden, R.mipmap.ic_filter_retro};
        String[] eng = {"ORIGINAL", "LARK", "HUDSON", "INKWELL", "WALDEN", "RETRO"};
        String[] chn = {"原生", "午后", "冷峻", "墨色", "湖畔", "复古"};
        assertEquals(6, items.size());
        for (int i = 0; i < 6; i++) {
            FilterItem item = items.get(i);
            assertEquals(types[i], item.getFilterType());
            assertEquals(icons[i], item.getResId());
            assertEquals("0" + (i + 1), item.getNum());
            assertEquals(eng[i], item.getEngName());
            assertEquals(chn[i], item.getChnName());
            assertEquals(i, FilterFactory.getFilterPos(items, types[i]));
        }
        assertEquals(0, FilterFactory.getFilterPos(items, FilterType.FILTER_GREEN));
        assertEquals(0, FilterFactory.getFilterPos(new ArrayList<FilterItem>(), FilterType.FILTER_RETRO));
        assertEquals("01", FilterFactory.getFilterNum(FilterType.FILTER_GRAPH));
        assertEquals("原生", FilterFactory.getFilterChnName(FilterType.FILTER_LOVE_LETTER));
    }

    @Test
    public void eachTypeGetsItsFilterClass() {
        Context context = RuntimeEnvironment.getApplication();
        Class<?>[] expected = {NoFilter.class, JPLarkFilter.class, JPHudsonFilter.class, JPInkwellFilter.class,
                JPWaldenFilter.class, JPRetroFilter.class};
        for (FilterType type : FilterType.values()) {
            Class<?> cls = type.ordinal() < expected.length ? expected[type.ordinal()]
                    : type == FilterType.FILTER_GRAPH ? NoFilter.class : JPPhotoShopFilter.class;
            assertEquals(type.name(), cls, FilterFactory.createFilterForType(context, type).getClass());
        }
    }
}
