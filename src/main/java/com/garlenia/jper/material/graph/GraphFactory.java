/*
 * Turns a screen aspect ratio plus a day number into the drawable resource id of a matching
 * weekday image, and turns a G graph id into its graph drawable id. parseDateResId picks one of
 * four per-ratio lookups, and each lookup maps day 1 to Sunday through day 7 to Saturday. The
 * methods are static and share no state, so they can be called in any order.
 */
package com.garlenia.jper.material.graph;

import com.garlenia.jper.R;
import com.garlenia.opengl.ScreenType;

public class GraphFactory {

    /**
     * Example: (SCREEN_TYPE_9_16, 3) goes to get9To16DateResId(3), which returns ic_9to16tue. The
     * day is passed through unchecked, so the range rules are those of the chosen lookup.
     */
    public static int parseDateResId(ScreenType screenType, int day) {
        // -1 is returned only when screenType matches none of the four cases, so callers should
        // check for it before using the value as a resource id.
        int resId = -1;
        // Switching on a null enum throws NullPointerException in Java, so screenType must not be
        // null.
        switch (screenType) {
            case SCREEN_TYPE_4_3:   //4:3
                resId = get4To3DateResId(day);
                break;

            case SCREEN_TYPE_1_1:   //1:1
                resId = get1To1DateResId(day);
                break;

            case SCREEN_TYPE_9_16:  //9:16
                resId = get9To16DateResId(day);
                break;

            case SCREEN_TYPE_16_9:  //16:9
                resId = get16To9DateResId(day);
                break;

        }

        return resId;
    }

    /**
     * Days run from 1 for Sunday to 7 for Saturday, the same numbering as the DAY_OF_WEEK field of
     * java.util.Calendar.
     */
    public static int get16To9DateResId(int day) {
        // Any day outside 1 to 7, such as 0 or 8, keeps this Sunday image, so no invalid id is
        // ever returned.
        int resId = R.drawable.ic_16to9sun;
        switch (day) {
            case 1:
                resId = R.drawable.ic_16to9sun;
                break;

            case 2:
                resId = R.drawable.ic_16to9mon;
                break;

            case 3:
                resId = R.drawable.ic_16to9tue;
                break;

            case 4:
                resId = R.drawable.ic_16to9wed;
                break;

            case 5:
                resId = R.drawable.ic_16to9thu;
                break;

            case 6:
                resId = R.drawable.ic_16to9fri;
                break;

            case 7:
                resId = R.drawable.ic_16to9sat;
                break;
        }

        return resId;
    }

    /**
     * Same day numbering and Sunday fallback as the 16:9 lookup, using the 1:1 image set.
     */
    public static int get1To1DateResId(int day) {
        int resId = R.drawable.ic_1to1sun;
        switch (day) {
            case 1:
                resId = R.drawable.ic_1to1sun;
                break;

            case 2:
                resId = R.drawable.ic_1to1mon;
                break;

            case 3:
                resId = R.drawable.ic_1to1tue;
                break;

            case 4:
                resId = R.drawable.ic_1to1wed;
                break;

            case 5:
                resId = R.drawable.ic_1to1thu;
                break;

            case 6:
                resId = R.drawable.ic_1to1fri;
                break;

            case 7:
                resId = R.drawable.ic_1to1sat;
                break;
        }

        return resId;
    }

    /**
     * Same day numbering and Sunday fallback as the 16:9 lookup, using the 4:3 image set.
     */
    public static int get4To3DateResId(int day) {
        int resId = R.drawable.ic_4to3sun;
        switch (day) {
            case 1:
                resId = R.drawable.ic_4to3sun;
                break;

            case 2:
                resId = R.drawable.ic_4to3mon;
                break;

            case 3:
                resId = R.drawable.ic_4to3tue;
                break;

            case 4:
                resId = R.drawable.ic_4to3wed;
                break;

            case 5:
                resId = R.drawable.ic_4to3thu;
                break;

            case 6:
                resId = R.drawable.ic_4to3fri;
                break;

            case 7:
                resId = R.drawable.ic_4to3sat;
                break;
        }

        return resId;
    }

    /**
     * Same day numbering and Sunday fallback as the 16:9 lookup, using the 9:16 image set.
     */
    public static int get9To16DateResId(int day) {
        int resId = R.drawable.ic_9to16sun;
        switch (day) {
            case 1:
                resId = R.drawable.ic_9to16sun;
                break;

            case 2:
                resId = R.drawable.ic_9to16mon;
                break;

            case 3:
                resId = R.drawable.ic_9to16tue;
                break;

            case 4:
                resId = R.drawable.ic_9to16wed;
                break;

            case 5:
                resId = R.drawable.ic_9to16thu;
                break;

            case 6:
                resId = R.drawable.ic_9to16fri;
                break;

            case 7:
                resId = R.drawable.ic_9to16sat;
                break;
        }

        return resId;
    }

    /**
     * Maps each GraphId G constant that has a case to the drawable with the same two-digit suffix,
     * for example GRAPH_ID_G07 (207) to ic_graph_g07.
     */
    public static int getGGraphResId(int graphId) {
        // Any id without a case, such as 0 or an F id, falls back to the g01 drawable, so the
        // result is always a real drawable id and never -1.
        int resId = R.drawable.ic_graph_g01;
        switch (graphId) {
            case GraphId.GRAPH_ID_G01:
                resId = R.drawable.ic_graph_g01;
                break;

            case GraphId.GRAPH_ID_G02:
                resId = R.drawable.ic_graph_g02;
                break;

            case GraphId.GRAPH_ID_G03:
                resId = R.drawable.ic_graph_g03;
                break;

            case GraphId.GRAPH_ID_G04:
                resId = R.drawable.ic_graph_g04;
                break;

            case GraphId.GRAPH_ID_G05:
                resId = R.drawable.ic_graph_g05;
                break;

            case GraphId.GRAPH_ID_G06:
                resId = R.drawable.ic_graph_g06;
                break;

            case GraphId.GRAPH_ID_G07:
                resId = R.drawable.ic_graph_g07;
                break;

            case GraphId.GRAPH_ID_G08:
                resId = R.drawable.ic_graph_g08;
                break;

            case GraphId.GRAPH_ID_G09:
                resId = R.drawable.ic_graph_g09;
                break;

            case GraphId.GRAPH_ID_G10:
                resId = R.drawable.ic_graph_g10;
                break;

            case GraphId.GRAPH_ID_G11:
                resId = R.drawable.ic_graph_g11;
                break;

            case GraphId.GRAPH_ID_G12:
                resId = R.drawable.ic_graph_g12;
                break;

            case GraphId.GRAPH_ID_G13:
                resId = R.drawable.ic_graph_g13;
                break;

            case GraphId.GRAPH_ID_G14:
                resId = R.drawable.ic_graph_g14;
                break;
        }

        return resId;
    }
}
