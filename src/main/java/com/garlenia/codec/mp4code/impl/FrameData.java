/*
 * Pairs one frame's bytes with the microseconds added to the running timestamp before that frame
 * is encoded.
 */
package com.garlenia.codec.mp4code.impl;

public class FrameData {
    private byte[] data;
    private long ptsOffset;//时间戳递增间隔

    /**
     * Leaves the offset at 0, so the frame keeps the previous frame's timestamp unless
     * setPTSOffset is called.
     */
    public FrameData(byte[] data) {
        this.data = data;
    }

    public FrameData(byte[] data, long ptsOffset) {
        this.data = data;
        this.ptsOffset = ptsOffset;
    }

    public byte[] getData() {
        return data;
    }

    public long getPTSOffset() {
        return ptsOffset;
    }

    public void setPTSOffset(long ptsOffset) {
        this.ptsOffset = ptsOffset;
    }

}
