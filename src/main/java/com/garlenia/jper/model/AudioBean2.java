/*
 * Passes an audio track between screens through a Parcel, writing and reading the same three
 * fields. stopPosition has a setter but no getter here.
 */
package com.garlenia.jper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio track handed to the merge screen ("audio_beans"): file and its window in ms
 * (stop -1 means to the end).
 */
public class AudioBean2 implements Parcelable {

    private String filepath;
    private long startPosition;
    private long stopPosition;

    /**
     * Builds a track through setters; both positions default to 0, so stop has to be set to -1
     * explicitly for a to-the-end window.
     */
    public AudioBean2() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (string, long, long); a field added to one
     * and not the other at the same place shifts every later value.
     */
    protected AudioBean2(Parcel in) {
        filepath = in.readString();
        startPosition = in.readLong();
        stopPosition = in.readLong();
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setStopPosition(long stopPosition) {
        this.stopPosition = stopPosition;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filepath);
        dest.writeLong(startPosition);
        dest.writeLong(stopPosition);
    }

    /**
     * Android looks up this static field by name to rebuild the object from a parcel.
     */
    public static final Creator<AudioBean2> CREATOR = new Creator<AudioBean2>() {
        @Override
        public AudioBean2 createFromParcel(Parcel source) {
            return new AudioBean2(source);
        }

        @Override
        public AudioBean2[] newArray(int size) {
            return new AudioBean2[size];
        }
    };
}
