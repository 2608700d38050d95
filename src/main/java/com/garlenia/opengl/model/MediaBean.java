/*
 * Holds one timeline clip's paths, kind, pixel size, timing window and transition flags, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order that writeToParcel writes them, including a nested source bean that is
 * written recursively, so the two methods must change together. clone gives a field-by-field copy.
 * First_to_Second copies only a clip's path and timing from one bean onto another.
 */
package com.garlenia.opengl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clip of the timeline: a video or a photo (type) with its window in ms.
 */
public class MediaBean implements Parcelable, Cloneable {
    private String originalPath;
    private String thumbnailBigPath;
    private String effectPath;
    private String title;
    private String relyPath;
    private int type;
    private int width;
    private int height;
    private long startPosition;
    private long endPosition;
    private long time;
    private long mEndPosition_video;
    private long nextStartPosition;
    private int isEffect;
    private int isStopTransition;
    private int lastHaveTransition;
    private boolean selected;
    /**
     * Nested bean of the same type, written inside this bean's parcel, so a chain of sources is
     * parcelled in full; a null source is written and read back as null.
     */
    private MediaBean sourceMediaBean;

    public MediaBean() {
    }

    /**
     * Every read must match writeToParcel in order and type; adding, removing or moving one field
     * on only one side shifts every later value and corrupts the bean.
     */
    protected MediaBean(Parcel in) {
        originalPath = in.readString();
        thumbnailBigPath = in.readString();
        effectPath = in.readString();
        title = in.readString();
        relyPath = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        startPosition = in.readLong();
        endPosition = in.readLong();
        time = in.readLong();
        mEndPosition_video = in.readLong();
        nextStartPosition = in.readLong();
        isEffect = in.readInt();
        isStopTransition = in.readInt();
        lastHaveTransition = in.readInt();
        // The boolean travels as one byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
        // MediaBean's own class loader is passed so that the nested bean's CREATOR can be found
        // when the source chain is rebuilt.
        sourceMediaBean = in.readParcelable(MediaBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(thumbnailBigPath);
        dest.writeString(effectPath);
        dest.writeString(title);
        dest.writeString(relyPath);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(startPosition);
        dest.writeLong(endPosition);
        dest.writeLong(time);
        dest.writeLong(mEndPosition_video);
        dest.writeLong(nextStartPosition);
        dest.writeInt(isEffect);
        dest.writeInt(isStopTransition);
        dest.writeInt(lastHaveTransition);
        dest.writeByte((byte) (selected ? 1 : 0));
        // The caller's flags are passed on to the nested bean, so it is written under the same
        // conditions as its parent.
        dest.writeParcelable(sourceMediaBean, flags);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special contents to report.
        return 0;
    }

    /**
     * The framework uses this to rebuild single beans, and arrays of beans, from a parcel.
     */
    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            return new MediaBean(in);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy: the copy and the original share the same
        // sourceMediaBean object, so a change made to that nested bean through either one shows in
        // both.
        return super.clone();
    }

    /** Puts the clip back to its source: path and window of the first bean. */
    public static void First_to_Second(MediaBean first, MediaBean second) {
        // Only the path, start, end and time are copied; second keeps its own type, size, paths,
        // effect and transition fields.
        second.setOriginalPath(first.getOriginalPath());
        second.setStartPosition(first.getStartPosition());
        second.setEndPosition(first.getEndPosition());
        second.setTime(first.getTime());
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public void setEffectPath(String effectPath) {
        this.effectPath = effectPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRelyPath(String relyPath) {
        this.relyPath = relyPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setmEndPosition_video(long mEndPosition_video) {
        this.mEndPosition_video = mEndPosition_video;
    }

    public void setNextStartPosition(long nextStartPosition) {
        this.nextStartPosition = nextStartPosition;
    }

    public int getIsEffect() {
        return isEffect;
    }

    public void setIsEffect(int isEffect) {
        this.isEffect = isEffect;
    }

    public int getIsStopTransition() {
        return isStopTransition;
    }

    public void setIsStopTransition(int isStopTransition) {
        this.isStopTransition = isStopTransition;
    }

    public int getLastHaveTransition() {
        return lastHaveTransition;
    }

    public void setLastHaveTransition(int lastHaveTransition) {
        this.lastHaveTransition = lastHaveTransition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MediaBean getSourceMediaBean() {
        return sourceMediaBean;
    }

    public void setSourceMediaBean(MediaBean sourceMediaBean) {
        this.sourceMediaBean = sourceMediaBean;
    }
}
