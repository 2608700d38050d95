/*
 * Lists the filter kinds and lets each one travel in a Parcel as a single int.
 */
package com.garlenia.opengl.filter;

import android.os.Parcel;
import android.os.Parcelable;

public enum FilterType implements Parcelable {
    /**
     * Each value equals its constant's position in this list. createFromParcel relies on that to
     * turn the written int back into a constant with values()[index], so added or reordered
     * constants must keep the match.
     */
    FILTER_NORMAL(0),FILTER_LARK(1),FILTER_HUDSON(2),FILTER_INKWELL(3),FILTER_WALDEN(4),FILTER_RETRO(5),
    FILTER_GREEN(6),FILTER_NEVER_SEE_AGAIN(7),FILTER_HOTEL_CALIFORNIA(8),FILTER_ETERNAL_SUMMER(9),FILTER_LOVE_ACTUALLY(10),
    FILTER_COLOR_OF_NIGHT(11),FILTER_DYING_LIGHT(12),FILTER_GAME_OF_RIGHTS(13),FILTER_MODERN_TIMES(14),FILTER_LOVE_LETTER(15),
    FILTER_GRAPH(16);

    private int mValue;

    FilterType(int value) {
        this.mValue = value;
    }

    public static final Creator<FilterType> CREATOR = new Creator<FilterType>() {
        @Override
        public FilterType createFromParcel(Parcel in) {
            return FilterType.values()[in.readInt()];
        }

        @Override
        public FilterType[] newArray(int size) {
            return new FilterType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
    }
}
