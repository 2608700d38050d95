/*
 * Enumerates the background tracks, with NONE first, each carrying an int index that equals its
 * ordinal. Instances are parcelled by writing that index, and createFromParcel reads it back as a
 * position in values(), so the numbers must keep matching declaration order.
 */
package com.garlenia.jper.material.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Music Index
 */

public enum  MusicIndex implements Parcelable {
    NONE(0),

    AFRICA(1),
    PIANO01(2),
    PIANO02(3),
    CELLO(4),
    ELECTRONICS(5),

    POP01(6),
    ROCK01(7),
    UKULELE01(8),
    UKULELE02(9)
    ;

    private int index;
    MusicIndex(int _index) {
        index = _index;
    }

    public int index(){
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
    }


    public static final Creator<MusicIndex> CREATOR = new Creator<MusicIndex>() {
        @Override
        public MusicIndex createFromParcel(Parcel in) {
            // An int outside 0..9 makes the array lookup throw ArrayIndexOutOfBoundsException.
            return MusicIndex.values()[in.readInt()];
        }

        @Override
        public MusicIndex[] newArray(int size) {
            return new MusicIndex[size];
        }
    };

}
