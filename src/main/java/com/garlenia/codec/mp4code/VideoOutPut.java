/*
 * Contract for a video source that encodes frames into a MediaWrite one startDecode step at a
 * time.
 */
package com.garlenia.codec.mp4code;

import android.media.MediaFormat;

public interface VideoOutPut {
   void init(MediaWrite mediaWrite);

   void startDecode();

   boolean isEnd();

   long getCurrentPts();

   MediaFormat get();
   void setTrackIndex( int trackIndex );
}
