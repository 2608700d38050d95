/*
 * Shows a full-screen splash ad from the ad SDK and then opens HomeActivity. init creates the
 * native ad client before loadSplashAd requests an ad with a 3000 ms timeout. The listener then
 * either puts the ad's view into mSplashContainer and waits for a skip or the end of the
 * countdown, or gives up on error, timeout or a null ad. Every listener outcome except click and
 * show ends in readGoHome.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.manager.TTAdManagerHolder;
import com.garlenia.jper.utils.LogUtils;

public class SplashAdActivity extends BaseActivity {

    /**
     * Host for the ad's view; cleared before the view is added so only one ad view is shown.
     */
    FrameLayout mSplashContainer;

    private TTAdNative mTTAdNative;
    /**
     * Passed as the last argument of loadSplashAd, so the request waits up to 3 s before onTimeout
     * fires.
     */
    private static final int AD_TIME_OUT = 3000;//开屏广告加载超时时间

    @Override
    protected void init(Bundle savedInstanceState) {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadSplashAd();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //穿山甲SDK
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.i("onError code:" + code + ", message:" + message);
                readGoHome();
            }

            @Override
            public void onTimeout() {
                LogUtils.i("onTimeout");
                readGoHome();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad still leaves the screen instead of showing an empty container.
                if (ad == null) {
                    readGoHome();
                    return;
                }
                View view = ad.getSplashView();
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                // Click and show need no action; skip and the ad's own countdown ending both move
                // on to HomeActivity.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        readGoHome();
                    }

                    @Override
                    public void onAdTimeOver() {
                        readGoHome();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * finish() removes this screen so back from HomeActivity does not return to the ad.
     */
    private void readGoHome() {
        startActivity(new Intent(SplashAdActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_splash_ad;
    }

    /**
     * Back is ignored, so the user leaves only through an ad outcome.
     */
    @Override
    public void onBackPressed() {
        // ignore.
    }
}
