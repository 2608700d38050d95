package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

// Stands in for ExoPlayer 2's DataSource: a factory hands a uri to android.media.MediaPlayer.
public interface DataSource {
    interface Factory {
        void setDataSource(MediaPlayer player, Uri uri) throws IOException;
    }
}
