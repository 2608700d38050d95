/*
 * Holds one overlay graphic's settings (id, time window, path, name, position, size, filter type
 * and bitmap) and makes them Parcelable so they can pass between Android components. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. The bitmap is not
 * written to the parcel, so a bean rebuilt from one has a null bitmap.
 */
package com.garlenia.opengl.filter;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class FilterBean implements Parcelable {
    private int mGraphId = -1;
    private long mStartTime;
    private long mEndTime;
    private String mGraphPath;
    private String mGraphName;
    private Point mPosition;
    private Point mGraphSize;
    private FilterType mFilterType = FilterType.FILTER_NORMAL;
    private Bitmap mBitmap;

    public FilterBean() {
        // Position and size start as non-null points, because their setters write into the
        // existing objects rather than replacing them.
        mPosition = new Point(0, 0);
        mGraphSize = new Point(0, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other.
     */
    protected FilterBean(Parcel in) {
        mGraphId = in.readInt();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mGraphPath = in.readString();
        mGraphName = in.readString();
        mPosition = in.readParcelable(Point.class.getClassLoader());
        mGraphSize = in.readParcelable(Point.class.getClassLoader());
        // Rebuilt through FilterType's own CREATOR, which turns the stored int back into a
        // constant.
        mFilterType = in.readParcelable(FilterType.class.getClassLoader());
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };

    public int getGraphId() {
        return mGraphId;
    }

    public void setGraphId(int graphId) {
        this.mGraphId = graphId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public String getGraphPath() {
        return mGraphPath;
    }

    public void setGraphPath(String graphPath) {
        this.mGraphPath = graphPath;
    }

    public String getGraphName() {
        return mGraphName;
    }

    public void setGraphName(String graphName) {
        this.mGraphName = graphName;
    }

    public Point getPosition() {
        return mPosition;
    }

    /**
     * Mutates the existing Point, so a Point obtained earlier from getPosition sees the new
     * values.
     */
    public void setPosition(int x, int y) {
        mPosition.x = x;
        mPosition.y = y;
    }

    public Point getGraphSize() {
        return mGraphSize;
    }

    /**
     * Same in-place update as setPosition; callers holding the getGraphSize result see the change.
     */
    public void setGraphSize(int sx, int sy) {
        mGraphSize.x = sx;
        mGraphSize.y = sy;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public void setFilterType(FilterType type) {
        mFilterType = type;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGraphId);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeString(mGraphPath);
        dest.writeString(mGraphName);
        dest.writeParcelable(mPosition, flags);
        dest.writeParcelable(mGraphSize, flags);
        dest.writeParcelable(mFilterType, flags);
    }
}
