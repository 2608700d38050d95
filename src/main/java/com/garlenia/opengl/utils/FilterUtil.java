/*
 * Builds a GraphFilter that overlays a FilterBean's bitmap, taken either from the bean itself or
 * by decoding the bean's file path. Both methods apply the bean's position and size and set
 * rendering off. They return null when the bitmap is missing or recycled.
 */
package com.garlenia.opengl.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.GraphFilter;

public class FilterUtil {

    public static GraphFilter genGraphFilter(Resources resources, FilterBean bean) {
        Bitmap markppic = bean.getBitmap();

        if (markppic != null && !markppic.isRecycled()) {
            Point point = bean.getPosition();
            Point size = bean.getGraphSize();

            GraphFilter graphFilter = new GraphFilter(resources);
            graphFilter.setFilterBean(bean);
            graphFilter.setWaterMark(markppic);
            // A zero size component falls back to the bitmap's own dimension, so a size of (0,120)
            // on a 200x80 bitmap becomes 200x120.
            graphFilter.setPosition(point.x, point.y, size.x == 0 ? markppic.getWidth() : size.x, size.y == 0 ? markppic.getHeight() : size.y);
            graphFilter.setToRendering(false);
            return graphFilter;
        }
        return null;
    }

    public static GraphFilter genGraphFilterByFile(Resources resources, FilterBean bean) {
        // decodeFile returns null when the file cannot be decoded, and the method then returns
        // null.
        Bitmap markppic = BitmapFactory.decodeFile(bean.getGraphPath());

        if (markppic != null && !markppic.isRecycled()) {
            Point point = bean.getPosition();
            Point size = bean.getGraphSize();

            GraphFilter graphFilter = new GraphFilter(resources);
            graphFilter.setFilterBean(bean);
            graphFilter.setWaterMark(markppic);
            graphFilter.setPosition(point.x, point.y, size.x == 0 ? markppic.getWidth() : size.x, size.y == 0 ? markppic.getHeight() : size.y);
            graphFilter.setToRendering(false);
            return graphFilter;
        }
        return null;
    }

}
