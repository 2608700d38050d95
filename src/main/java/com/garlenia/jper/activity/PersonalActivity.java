/*
 * Shows a user's profile screen over a looping background video. init reads the intent extras and
 * fills the avatar, nickname and login source, taken either from the signed-in user or from the
 * passed RowsBean. It then asks NetClient for that user's video statistics, with this activity as
 * listener, and onSuccess writes the three counts into text views. The ExoPlayer built in init is
 * held in player until onDestroy releases it. The list of released works is handed to a
 * ReleasedProductionFragment added into R.id.content.
 */
package com.garlenia.jper.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.fragment.ReleasedProductionFragment;
import com.garlenia.jper.manager.JperManager;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.Response.UserVideoDataResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.view.GlideCircleTransform;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Random;

import butterknife.BindView;

public class PersonalActivity extends BaseActivity implements ResponseListener {

    /**
     * Values of the "type" intent extra. mType selects which source updateUserInfo reads, and any
     * other value leaves the header and the counts unfilled.
     */
    public static final int MYSELF = 0;
    public static final int OTHERS = 1;
    /**
     * Tag sent with the statistics request. onSuccess does not check it, so every success callback
     * is treated as a UserVideoDataResponse.
     */
    private String VIDEODATA = "videodata";
    private static final String[] bgVideoSource = {"bg_01_fcp.mov", "bg_02_fcp.mov", "bg_03_fcp.mov"};
    private int randomBg;

    @BindView(R.id.avatar)
    ImageView avatarImg;
    @BindView(R.id.nick_name)
    TextView nickNameTxt;
    @BindView(R.id.source)
    TextView sourceTxt;
    @BindView(R.id.video_view)
    SimpleExoPlayerView videoView;
    @BindView(R.id.play_num)
    TextView videoNumTxt;
    @BindView(R.id.eye_num)
    TextView eyeNumTxt;
    @BindView(R.id.praise_num)
    TextView praiseNumTxt;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    private ReleasedProductionFragment releasedProductionFragment;
    /**
     * Profile of the viewed user, from the "authInfo" extra. It is required when mType is OTHERS,
     * because updateUserInfo reads it with no null check; it is also passed to the fragment.
     */
    private UserProductionResponse.RowsBean mBean;
    private int mType = MYSELF;
    private SimpleExoPlayer player;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mBean = (UserProductionResponse.RowsBean) getIntent().getSerializableExtra("authInfo");
        // mType falls back to MYSELF when the extra is absent. updateUserInfo runs next, so the
        // statistics request is already under way while the player is being set up.
        mType = getIntent().getIntExtra("type", MYSELF);
        updateUserInfo();
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, one index per entry of bgVideoSource; for example, 2
        // selects bg_03_fcp.mov.
        randomBg = random.nextInt(3);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = Util.getUserAgent(this, getResources().getString(R.string.jper));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();
        DataSource.Factory dataSource = new DefaultDataSourceFactory(getBaseActivity(),
                Util.getUserAgent(getBaseActivity(), "yourApplicationName"), bandwidthMeter2);
        // Background video is picked at random from the bundled assets and looped
        MediaSource revVideoSource = new ExtractorMediaSource.Factory(dataSource).createMediaSource(Uri.parse("asset:///" + bgVideoSource[randomBg]));
        // A LoopingMediaSource with no count repeats the clip without end, so playback never
        // reaches an ended state.
        MediaSource mediaSource = new LoopingMediaSource(revVideoSource);
        player.prepare(mediaSource);
        // Playback starts as soon as preparation completes, with no user action.
        player.setPlayWhenReady(true);
        videoView.setPlayer(player);
        videoView.hideController();
        // Re-hiding the controller on every visibility change means a tap on the video never
        // leaves the playback controls showing.
        videoView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int i) {
                videoView.hideController();
            }
        });

        releasedProductionFragment = new ReleasedProductionFragment();
        // The fragment gets the same type and bean, so it lists works of the user shown in the
        // header. Both setters run before the add transaction commits.
        releasedProductionFragment.setType(mType, mBean);
        releasedProductionFragment.setFromLoginer(false);
        getSupportFragmentManager().beginTransaction().add(R.id.content, releasedProductionFragment).commit();
    }


    @Override
    protected void onDestroy() {
        // Releasing frees the player's resources, and nulling the field keeps a later call from
        // releasing it twice.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String tag, Object object) {
        // The cast assumes the only request made with this listener is getUserVideoData; a
        // response of any other type would throw ClassCastException.
        updateData((UserVideoDataResponse) object);
    }

    @Override
    public void onFailure(String tag, String msg) {

    }

    /**
     * Wired to the back view by PersonalActivity_ViewBinding.
     */
    void click() {
        finish();
    }

    private void updateData(UserVideoDataResponse response) {
        // Appending "" turns each value into a String before setText, so 12 shows as "12".
        // getData() must be non-null here.
        videoNumTxt.setText(response.getData().getVideo_num() + "");
        eyeNumTxt.setText(response.getData().getVideo_vv() + "");
        praiseNumTxt.setText(response.getData().getVideo_praise() + "");
    }

    private void updateUserInfo() {
        // MYSELF reads the cached signed-in user from UserManager, while OTHERS reads the same
        // fields from mBean. Each branch requests statistics with the token of the profile it
        // shows, so the counts match the header.
        if (mType == MYSELF) {
            UserResponse user = UserManager.getInstance().getUser();
            Glide.with(this).load(user.getHeadImage())
                    .transform(new GlideCircleTransform(this), new CenterCrop(this)).into(avatarImg);
            nickNameTxt.setText(user.getNickname());
            sourceTxt.setText(JperManager.getLoginTypeText(user.getLoginSource()));
            NetClient.getInstance().getUserVideoData(user.getToken(), VIDEODATA, this);
        } else if (mType == OTHERS) {
            Glide.with(this).load(mBean.getHead_image())
                    .transform(new GlideCircleTransform(this), new CenterCrop(this)).into(avatarImg);
            nickNameTxt.setText(mBean.getNickname());
            sourceTxt.setText(JperManager.getLoginTypeText(mBean.getLogin_source()));
            NetClient.getInstance().getUserVideoData(mBean.getToken(), VIDEODATA, this);
        }
    }

    /**
     * Expands the app bar with animation; it is public so code outside this class can call it.
     */
    public void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

}
