/*
 * Builds a profile page: the signed-in user's avatar, name and login source, three video counters
 * fetched from the server, a looping background video behind them, and two tabbed child fragments
 * below. init drives all of it and runs both from onCreateView and each time the fragment is shown
 * again after being hidden. updateUserInfo reads the user from UserManager and starts a NetClient
 * request with this fragment as listener; the reply comes back through onSuccess, which fills the
 * counters. The ExoPlayer instance is shared between loadVideo and onDestroyView, which release it
 * before it is replaced or the view goes away.
 */
package com.garlenia.jper.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.SimpleFragmentPagerAdapter;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.JperManager;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.Response.UserVideoDataResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.view.GlideCircleTransform;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PersonalFragment extends Fragment implements ResponseListener{
    /**
     * Tag passed with the video-data request.
     */
    private String VIDEODATA = "videodata";
    ImageView avatarImg;

    TextView nickNameTxt;

    TextView sourceTxt;

    PlayerView videoView;

    TextView videoNumTxt;

    TextView eyeNumTxt;

    TextView praiseNumTxt;

    TabLayout tabLayout;
    ViewPager viewPager;

    AppBarLayout appBarLayout;

    private ReleasedProductionFragment releasedProductionFragment;
    private UnReleasedProductionFragment unReleasedProductionFragment;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private int randomBg;
    private SimpleExoPlayer videoPlayer;
    /**
     * Asset file names for the background video; loadVideo picks one of the three at random.
     */
    private static final String[] bgVideoSource = {
            "bg_01_fcp.mov",
            "bg_02_fcp.mov",
            "bg_03_fcp.mov",
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        // Views must be bound before init, which writes to them.
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    protected void loadVideo() {

        Random random = new Random();
        // nextInt(3) gives 0, 1 or 2, one index into bgVideoSource.
        randomBg = random.nextInt(3);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String path = getActivity().getResources().getString(R.string.jper);
        String userAgent = Util.getUserAgent(getActivity(), path);
        new DefaultDataSourceFactory(getActivity(), userAgent);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // init can run again from onHiddenChanged, so the previous player is released before a new
        // one replaces it.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer =
                ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);

        DefaultBandwidthMeter bm = new DefaultBandwidthMeter();
        DefaultDataSourceFactory df = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), "yourApplicationName"), bm);

        Uri sound = Uri.parse("asset:///" + bgVideoSource[randomBg]);
        //For getting a loop control use this MediaSource for your player
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(df).createMediaSource(sound);
        // LoopingMediaSource repeats the clip without end, so the background never stops.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        videoPlayer.prepare(loopingSource);

        videoPlayer.setPlayWhenReady(true);
        videoView.setPlayer(videoPlayer);
        videoView.hideController();
        // Whenever the controller changes visibility it is hidden again, so playback controls
        // never stay on screen over the background.
        videoView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                videoView.hideController();
            }
        });
    }

    private void init() {
        updateUserInfo();
        loadVideo();

        releasedProductionFragment = new ReleasedProductionFragment();
        releasedProductionFragment.setFromLoginer(true);
        unReleasedProductionFragment = new UnReleasedProductionFragment();
        List<Fragment> list = new ArrayList<>();
        list.add(releasedProductionFragment);
        list.add(unReleasedProductionFragment);
        // The child fragment manager ties the two tab pages to this fragment's lifecycle.
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),getActivity(),list);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // The only request this fragment starts is the video-data one, so the data is cast without
        // checking the tag.
        UserVideoDataResponse response = (UserVideoDataResponse)data;
        updateData(response);
    }

    private void updateData(UserVideoDataResponse response){
        videoNumTxt.setText(response.getData().getVideo_num()+"");
        eyeNumTxt.setText(response.getData().getVideo_vv()+"");
        praiseNumTxt.setText(response.getData().getVideo_praise()+"");
    }

    private void updateUserInfo() {
        UserResponse userResponse = UserManager.getInstance().getUser();
        // With no stored user nothing is shown and no counter request is made.
        if (null != userResponse) {
            Glide.with(getActivity())
                    .load(userResponse.getHeadImage())
                    .transform(new GlideCircleTransform(getActivity()), new CenterCrop(getActivity()))
                    .into(avatarImg);
            nickNameTxt.setText(userResponse.getNickname());
            sourceTxt.setText(JperManager.getLoginTypeText(userResponse.getLoginSource()));
            // The reply reaches onSuccess or onFailure with the VIDEODATA tag.
            NetClient.getInstance().getUserVideoData(userResponse.getToken(), VIDEODATA, this);
        }
    }

    @Override
    public void onFailure(String tag, String msg) {

    }

    public void expandAppBar() {
        // The second argument animates the expansion.
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void onDestroyView() {
        if (videoPlayer != null) {
            videoPlayer.release();
            // Nulling the field keeps loadVideo from releasing the same player a second time.
            videoPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing the page again reruns all of init: user info and counters refresh, a new
            // random video starts, and new child fragments and a new pager adapter replace the old
            // ones.
            init();
        }
        super.onHiddenChanged(hidden);
    }
}
