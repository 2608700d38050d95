/*
 * Lists the three video bind types and parcels each one as its int index. createFromParcel uses
 * that int as a position in values(), so the indices must stay 0, 1, 2 in declaration order.
 */
package com.garlenia.jper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video bind type
 */
public enum BindType implements Parcelable {
    TOUTIAO(0),
    WEIBO(1),
    IQIYI(2)
    ;

    /**
     * Has no getter here; its only use in this enum is as the value written to the parcel.
     */
    private int index;

    BindType(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
    }

    public static final Creator<BindType> CREATOR = new Creator<BindType>() {
        @Override
        public BindType createFromParcel(Parcel in) {
            return BindType.values()[in.readInt()];
        }

        @Override
        public BindType[] newArray(int size) {
            return new BindType[size];
        }
    };
}
