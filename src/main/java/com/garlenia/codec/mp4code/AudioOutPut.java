/*
 * Contract for an audio source that encodes into a shared MediaWrite one startDecode step at a
 * time until isEnd.
 */
package com.garlenia.codec.mp4code;

import android.media.MediaFormat;

public interface AudioOutPut {
    void init(MediaWrite mediaWrite);

    void startDecode();

    boolean isEnd();

    boolean isNeedDecode(long time);

    void startDecodeEnd(long time);

    MediaFormat get();

    void setTrackIndex(int trackIndex);
}
