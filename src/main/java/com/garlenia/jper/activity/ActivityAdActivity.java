/*
 * Shows a full-screen advertisement before the home screen. init reads the AppInitResponse JSON
 * from the intent and picks the row whose advertisement id equals the active id. It shows that
 * row's title and, when the files exist locally, its image and video. A three-second timer or the
 * skip button opens HomeActivity, and tapping the ad layout reports the click and opens a web page
 * or an activity detail screen. Release cancels the timer and stops the video, and it runs before
 * each of these exits.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.model.Response.AppInitResponse;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.FileDownManger;
import com.garlenia.jper.utils.StringCommon;
import com.garlenia.jper.view.FixedTextureVideoView;
import com.garlenia.jper.view.resize.RelativeLayoutHByW;

import java.io.File;

public class ActivityAdActivity extends BaseActivity {
    /**
     * Boolean extra set to true on the intents started from the ad.
     */
    public static final String FromAd = "FromAd";
    /**
     * Extra key under which the caller passes the AppInitResponse as a JSON string.
     */
    public static final String ActivityAdData = "ActivityAdData";

    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.txt_activit_name)
    TextView txtActivitName;
    @BindView(R.id.lay_to)
    RelativeLayout layTo;
    @BindView(R.id.lay_ad)
    RelativeLayoutHByW layAd;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.skip)
    ImageView skip;
    @BindView(R.id.video_view)
    FixedTextureVideoView videoView;

    /**
     * The selected ad row. init reads it right after the search loop, so the caller must pass data
     * in which some row carries the active advertisement id.
     */
    AppInitResponse.RowsBean rowsBean = null;
    /**
     * Created along with the activity on the main thread, so the delayed runnable runs there and
     * may touch views and start activities.
     */
    Handler handler=new Handler();

    /**
     * The auto-exit timer nulls its own field before going home. A null runnable therefore means
     * the timer has either fired or been cancelled, and Release and onPause then have nothing to
     * remove.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d("test","runnable");
            runnable =null;
            GotoHome();
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test"," skip.setOnClickListener");
                GotoHome();
            }
        });
        AppInitResponse appInitResponse = null;

        Bundle bundle = getIntent().getExtras();
        // getExtras() and the ActivityAdData string must both be present; fastjson parses the
        // string into AppInitResponse.
        appInitResponse = JSON.parseObject(bundle.getString(ActivityAdData), AppInitResponse.class);
        // The loop does not stop at a match, so when several rows share the active id the last one
        // wins.
        for (int i = 0; i < appInitResponse.getRows().size(); i++) {
            if (appInitResponse.getRows().get(i).getAdvertisement_id().equals(appInitResponse.getActivate_Advertisement_id())) {
                rowsBean = appInitResponse.getRows().get(i);
            }
        }
        txtActivitName.setText(rowsBean.getAdvertisement_title());
        File imgFile;
        // The image comes from the local file that FileDownManger.getBasePaht gives for the stored
        // name; if that file is absent nothing is loaded into imgAd.
        if(StringCommon.isNotEmpty(rowsBean.getAdvertisement_image())){
            imgFile = new File(FileDownManger.getBasePaht(rowsBean.getAdvertisement_image(),getBaseActivity()));
            if (imgFile.exists()) {
                Glide.with(this).load(imgFile).centerCrop().into(imgAd);
            }
        }

        if(StringCommon.isNotEmpty(rowsBean.getAdvertisement_video())) {
            File videoFile = new File(FileDownManger.getBasePaht(rowsBean.getAdvertisement_video(), getBaseActivity()));
            if (videoFile.exists()) {
                final Uri uri = Uri.parse(videoFile.getAbsolutePath());
                // Posted to the view so that width and height are read after layout; setFixedSize
                // uses that measured size before the URI and listeners are set.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
                        Log.d(TAG, "width=" + videoView.getWidth() + ", height=" + videoView.getHeight());
                        videoView.invalidate();
                        videoView.setVideoURI(uri);
                        videoView.setOnPreparedListener(mOnPreparedListener);
                        videoView.setOnErrorListener(mOnErrorListener);
                    }
                });
            }
        }

            // The timer and video are released first, so the timer cannot also open HomeActivity.
            // Jump type 1 opens WebPageActivity with the ad title and its out URL. Jump type 2
            // copies activity_uuid into uuid on the extra info before passing it as active_item.
            // For any other type only the release and the click report happen, and this screen
            // stays.
            layTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Release();

                    NetClient.getInstance().click_advertisement(rowsBean.getAdvertisement_id());

                    if (rowsBean.getAdvertisement_jump_type() == 1) {
                        Intent i = new Intent(ActivityAdActivity.this, WebPageActivity.class);
                        WebPageInfo webPageInfo = new WebPageInfo();
                        webPageInfo.setTitle(rowsBean.getAdvertisement_title());
                        webPageInfo.setUrl(rowsBean.getAdvertisement_out_url());
                        i.putExtra("web_page_info", webPageInfo);
                        i.putExtra(FromAd, true);
                        startActivity(i);
                        ActivityAdActivity.this.finish();
                    } else if (rowsBean.getAdvertisement_jump_type() == 2) {
                        Intent i1 = new Intent(ActivityAdActivity.this, ActiveDetailActivity.class);
                        rowsBean.getExtra_info().setUuid(rowsBean.getExtra_info().getActivity_uuid());
                        i1.putExtra("active_item", rowsBean.getExtra_info());
                        i1.putExtra(FromAd, true);
                        startActivity(i1);
                        ActivityAdActivity.this.finish();
                    }
                }
            });

        // The 3000 ms timer starts last, after all listeners are in place.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Leaving the screen cancels the timer. Because runnable is then null, onRestart sends the
     * user straight to HomeActivity on return instead of resuming a countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(runnable!=null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GotoHome();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_ad;
    }

    /**
     * Shared exit for the timer, the skip button and onRestart. Release runs first so that a
     * pending timer cannot start HomeActivity a second time.
     */
    void GotoHome(){
        Release();
        startActivity(new Intent(ActivityAdActivity.this, HomeActivity.class));
        ActivityAdActivity.this.finish();
    }

    /**
     * The null check lets this run after the timer has fired or been cancelled without removing
     * anything; the video is stopped in every case.
     */
    void Release(){
        if(runnable!=null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        videoView.stopPlayback();
    }

    // The back key is ignored while the ad is shown.
    @Override
    public void onBackPressed() {
    }

    /**
     * The image stays visible until the video is prepared and is then hidden so the video shows.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();

            imgAd.setVisibility(View.GONE);
        }
    };

    /**
     * Returning true marks the error as handled under the MediaPlayer contract. Since onPrepared
     * never ran, the ad image stays visible and the timer still leads to HomeActivity.
     */
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e(TAG, "Video Playback Error!");
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the video on every destroy, including ones not reached through Release.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
