package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

// Stands in for ExoPlayer 2's DefaultDataSourceFactory: asset:/// uris open from the app's assets,
// files, content and http(s) through MediaPlayer itself (http with the user agent).
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this(context, userAgent);
    }

    @Override
    public void setDataSource(MediaPlayer player, Uri uri) throws IOException {
        if ("asset".equals(uri.getScheme())) {
            try (AssetFileDescriptor fd = context.getAssets().openFd(uri.getPath().substring(1))) {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else {
            player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
        }
    }
}
