/*
 * Shows one cloud video for preview and download. Intent extras fill the title, duration and
 * thumbnail, the VideoView streams the URL, and the controller view toggles play and pause. The
 * activity binds to CloudVideoDownloadService in init and unbinds in onDestroy. Once connected, it
 * asks whether this product_uuid is already downloading and, if so, attaches its handler. A
 * download request builds a CloudVideoItem from the extras plus the resolution read when the
 * player is prepared, and passes it to the service with the same handler, whose UPDATE and
 * COMPLETE messages drive the progress bar and status text.
 */
package com.garlenia.jper.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.jper.model.CloudVideoItem;
import com.garlenia.jper.utils.SnackBarUtils;

public class DownloadActivity extends BaseActivity {
    VideoView videoView;
    ImageView playImg;
    TextView titleTxt;
    TextView timeTxt;
    TextView resolutionTxt;
    TextView sizeTxt;
    ProgressBar progressBar;
    TextView downloadTxt;
    ImageView thumbImg;

    private String filepath;
    private String url; // 网络资源
    private String thumb;
    private String title;
    private String duration;
    private String product_uuid;
    private boolean isDownload;

    /**
     * Set by the player's prepared callback; until then both stay 0, so a download started earlier
     * sends 0 by 0 to the service.
     */
    private int width;
    private int height;

    @Override
    protected void init(Bundle savedInstanceState) {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        duration = getIntent().getStringExtra("duration");
        thumb = getIntent().getStringExtra("thumb");
        product_uuid = getIntent().getStringExtra("product_uuid");
        // Binding is asynchronous, so service stays null until onServiceConnected runs, and
        // download() does nothing in that window.
        bindService(new Intent(this, CloudVideoDownloadService.class), sc, Service.BIND_AUTO_CREATE);

        Glide.with(this).load(thumb).into(thumbImg);
        titleTxt.setText(title);
        // duration must be a decimal integer string of milliseconds, otherwise Integer.valueOf
        // throws and init stops here.
        timeTxt.setText(durationToTime(Integer.valueOf(duration)));
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(mp -> {
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();
            resolutionTxt.setText(width + "*" + height);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            SnackBarUtils.showShortSnackbar(DownloadActivity.this,
                    snackBarRootView, "视频错误",
                    R.color.colorAccent, R.color.colorPrimary);
            // Returning false reports the error as unhandled, so MediaPlayer also calls the
            // completion listener and the thumbnail reappears.
            return false;
        });
        videoView.setOnCompletionListener(mp -> thumbImg.setVisibility(View.VISIBLE));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_cloud_video_download;
    }

    @Override
    protected void onDestroy() {
        unbindService(sc);
        super.onDestroy();
    }

    /**
     * Flipped on each controller click; it decides whether the click starts or pauses playback and
     * which icon is shown.
     */
    private boolean isPlay = false;

    void Click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.download:
                download();
                break;
            case R.id.controller:
                if (!isPlay) {
                    videoView.start();
                    playImg.setImageResource(R.drawable.pause);
                    thumbImg.setVisibility(View.GONE);
                    isPlay = !isPlay;
                } else {
                    videoView.pause();
                    playImg.setImageResource(R.drawable.play);
                    isPlay = !isPlay;
                }
                break;
        }
    }

    private CloudVideoDownloadService service;
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((CloudVideoDownloadService.MyBinder) iBinder).getService();
            checkIsDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    /**
     * Called only from onServiceConnected, so service is set here; if the service already holds
     * this product_uuid, the handler is attached so the running download's progress shows on this
     * screen.
     */
    private void checkIsDownload() {
        if (service.checkVideo(product_uuid)) {
            service.setmChildHandler(handler);
            downloadTxt.setText("");
            downloadTxt.setTextColor(getResources().getColor(R.color.color535353));
        }
    }

    private void download() {
        if (service == null) {
            return;
        }
        CloudVideoItem item = new CloudVideoItem();
        item.setTitle(title);
        item.setDuration(duration);
        item.setWidth(width);
        item.setHeight(height);
        item.setUrl(url);
        item.setProduct_uuid(product_uuid);
        // The handler passed here receives the UPDATE and COMPLETE messages for this item.
        service.addVideo(item, handler);
        downloadTxt.setText("");
        downloadTxt.setTextColor(getResources().getColor(R.color.color535353));
    }


    public static final int UPDATE = 1000;
    public static final int COMPLETE = 1001;

    /**
     * Each message carries a "tag" entry, and only messages whose tag equals product_uuid change
     * the views, so progress from other downloads is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    if (msg.getData().getString("tag").equals(product_uuid)) {
                        downloadTxt.setText(msg.getData().getInt("speed") + "kB/S");
                        // Max and progress both use raw byte counts, so the bar fills in the ratio
                        // soFarBytes to totalBytes.
                        progressBar.setMax(msg.getData().getInt("totalBytes"));
                        progressBar.setProgress(msg.getData().getInt("soFarBytes"));
                    }
                    break;

                case COMPLETE:
                    if (msg.getData().getString("tag").equals(product_uuid)) {
                        downloadTxt.setText("下载完成");
                        downloadTxt.setTextColor(Color.WHITE);
                        progressBar.setProgress(100);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Converts milliseconds to mm:ss by integer division, dropping the sub-second part and never
     * folding minutes into hours; 125000 gives time 125, minute 2, second 5, so "02:05", and
     * 3725000 gives "62:05".
     */
    private String durationToTime(int duration) {
        int time = duration / 1000;
        int minute = time / 60;
        int second = time % 60;
        String s = "";
        if (second < 10) {
            s += "0" + second;
        } else {
            s += second + "";
        }
        if (minute < 10) {
            return "0" + minute + ":" + s;
        } else {
            return minute + ":" + s;
        }
    }
}
