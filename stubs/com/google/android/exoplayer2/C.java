package com.google.android.exoplayer2;

// Stands in for ExoPlayer 2's C (constants).
public final class C {
    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Unlike ExoPlayer's, this carries no IntDef restriction.
     */
    public @interface ContentType {
    }
}
