/*
 * Drives the settings tab. It shows or hides the logout entry according to login state and
 * displays and clears the cache size, doing the clearing on a worker thread that posts back
 * through a main-looper handler. Users without a pay mark get a single native banner ad. A
 * purchase flow runs through PayDialog, PayHelper and the shared mPayCallback, which toggles a
 * loading overlay and, on success, hides the banner and pulls the new pay mark from the server
 * into UserManager.
 */
package com.garlenia.jper.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.garlenia.jper.R;
import com.garlenia.jper.activity.AboutActivity;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.activity.LoginActivity;
import com.garlenia.jper.activity.MyReleaseActivity;
import com.garlenia.jper.activity.ThirdPartyPushActivity;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.TTAdManagerHolder;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.pay.PayCallback;
import com.garlenia.jper.pay.PayDialog;
import com.garlenia.jper.pay.PayHelper;
import com.garlenia.jper.pay.PayType;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.CacheManager;
import com.garlenia.jper.utils.LogUtils;
import com.garlenia.jper.utils.SnackBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be HomeActivity, because showMessage and the recommend action cast getActivity()
 * to it and would throw ClassCastException under any other activity.
 */
public class SettingFragment extends Fragment {

    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.tv_cache)
    TextView mTvCache;

    @BindView(R.id.loading_layout)
    RelativeLayout mLoadingLayout;
    @BindView(R.id.loading)
    ImageView mLoading;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    /**
     * Created in init and used only by loadBannerAd. It is created even for paying users, who
     * never load an ad.
     */
    private TTAdNative mTTAdNative;
    /**
     * Becomes true once the views are bound in onCreateView, so onHiddenChanged only rewrites the
     * cache text after mTvCache exists.
     */
    private boolean isCreated = false;

    /**
     * Root view kept so the cache snackbars can anchor to this fragment's own layout rather than
     * HomeActivity's root.
     */
    private View mView;
    /**
     * Non-null only between startLoadingAnimation and stopLoadingAnimation.
     */
    private AnimationsContainer.FramesSequenceAnimation mAnimation;
    /**
     * Built lazily on the first purchase attempt and reused for later ones.
     */
    private PayDialog mPayDialog;
    /**
     * Passed to PayHelper on every payment. Each terminal outcome (success, failure, cancel)
     * unregisters it from PayHelper and hides the overlay, but only success hides the banner and
     * refreshes the user.
     */
    private PayCallback mPayCallback = new PayCallback() {
        @Override
        public void onPayStart() {
            startLoadingAnimation();
        }

        @Override
        public void onPaySuccess() {
            PayHelper.getInstance().removePayCallBack();
            stopLoadingAnimation();
            showMessage("支付成功");
            // Hides the whole container at once, because the pay mark that would stop init from
            // loading ads is only updated later by the asynchronous refreshUser.
            mBannerContainer.setVisibility(View.GONE);
            refreshUser();
        }

        @Override
        public void onPayFailure(int error_code, String message) {
            PayHelper.getInstance().removePayCallBack();
            stopLoadingAnimation();
            showMessage("支付失败");
        }

        @Override
        public void onPayCancel() {
            PayHelper.getInstance().removePayCallBack();
            stopLoadingAnimation();
            showMessage("支付取消");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_settings when the superclass returns no view.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        // Binding must come before init, which reads logout and mTvCache.
        ButterKnife.bind(this, mView);
        isCreated = true;
        init();
        return mView;
    }

    private void init() {
        if (UserManager.getInstance().isLogin()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        if (!UserManager.getInstance().isPayMark()) {
            //加载广告
            loadBannerAd();
        }
        //显示缓存大小
        mTvCache.setText(CacheManager.getTotalCacheSize(getActivity()));
    }

    /**
     * Returns true at once if logged in. Otherwise it shows a dialog offering LoginActivity (with
     * to_page 0) and returns false immediately, without waiting for the user's choice, so callers
     * simply skip their navigation.
     */
    private boolean toLogin() {
        boolean isLogin = true;
        if (!UserManager.getInstance().isLogin()) {
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.to_login_tips))
                    .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                            toLogin.putExtra("to_page", 0);
                            startActivity(toLogin);
                        }
                    }).setNegativeButton(getString(R.string.dialog_cancel), null).show();
            isLogin = false;
        }

        return isLogin;
    }

    /**
     * Does nothing when logged out. Confirming clears UserManager, hides the logout entry and
     * shows the success message. There is no cancel button, so the dialog is dismissed only by
     * touching outside it or pressing back.
     */
    private void showLogoutDialog() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }

        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.logout_tips))
                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.getInstance().clear();
                        logout.setVisibility(View.GONE);
                        showMessage(getString(R.string.logout_success_tips));
                    }
                }).show();
    }

    /**
     * Anchors the short snackbar to HomeActivity's snackBarRootView.
     */
    private void showMessage(String msg) {
        SnackBarUtils.showShortSnackbar(getActivity(), ((HomeActivity) getActivity()).snackBarRootView, msg);
    }

    protected void pvuvCount(int count_type, String type_value) {
        NetClient.getInstance().pvuvCount(count_type, type_value);
    }

    /*
     * 加载广告
     * */
    private void loadBannerAd() {
        // Requests exactly one native ad with an accepted image size of 600 by 150.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("929459717")
                .setNativeAdType(1)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setAdCount(1).build();

        // Load errors are ignored, so the banner container simply stays empty.
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                LogUtils.i("onNativeAdLoad, size:" + list.size());
                // Only the first ad of the returned list is used.
                if (list.get(0) == null) {
                    return;
                }
                View adView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad, mBannerContainer, false);

                if (adView == null) {
                    return;
                }

                // Clears any earlier ad first so a repeated load replaces the banner instead of
                // stacking a second one.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(adView);
                bindBannerAdData(adView, list.get(0));
            }
        });
    }

    /**
     * Wires the dislike button, loads the first valid image with Glide, and registers the whole
     * inflated ad view as the click area, with an empty creative list and the dislike view passed
     * separately to the SDK.
     */
    private void bindBannerAdData(View adContainer, TTNativeAd ttNativeAd) {
        ImageView mIvDislike = adContainer.findViewById(R.id.img_native_dislike);
        //展示dislike
        bindDislikeAction(ttNativeAd, mIvDislike);

        // With a null or empty image list, or an invalid first image, the image view is left blank
        // but the ad is still registered.
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
            TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView iv_native_image = adContainer.findViewById(R.id.iv_native_image);
                Glide.with(this).load(image.getImageUrl()).into(iv_native_image);
            }
        }
        //绑定广告交互区域  不可交互区域请不要加入广告交互区域内
        List<View> clickViews = new ArrayList<>();
        // The entire ad container counts as clickable, so a tap anywhere on it reports
        // onAdClicked.
        clickViews.add(adContainer);
        List<View> creativeViews = new ArrayList<>();

        ttNativeAd.registerViewForInteraction((ViewGroup) adContainer, clickViews, creativeViews, mIvDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogUtils.i("广告" + ad.getTitle() + "被点击");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtils.i("广告" + ad.getTitle() + "被创意按钮被点击");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtils.i("广告" + ad.getTitle() + "展示");
            }
        });
    }

    private void bindDislikeAction(TTNativeAd ad, View dislikeView) {
        // The dislike dialog may be null. In that case the click listener below is still attached
        // but does nothing.
        TTAdDislike ttAdDislike = ad.getDislikeDialog(getActivity());
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Runs only when the fragment becomes visible. Being hidden changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (UserManager.getInstance().isLogin()) {
                logout.setVisibility(View.VISIBLE);
            } else {
                logout.setVisibility(View.GONE);
            }

            // Before the view exists there is no mTvCache to update, so the cache text refresh is
            // skipped.
            if (isCreated) {
                mTvCache.setText(CacheManager.getTotalCacheSize(getActivity()));
            }
            // Reports one view count every time the tab is revealed.
            pvuvCount(6, "");
        }
    }

    /**
     * Re-checks login state so that returning from another activity, such as the LoginActivity
     * opened by toLogin, updates the logout entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.my_release_layout, R.id.recommend_to_friends_layout, R.id.cache_layout, R.id.about_us_layout, R.id.logout, R.id.pay_mark_layout, R.id.third_party_push_layout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_release_layout:
                if (toLogin()) {
                    Intent toMyRoduction = new Intent(getActivity(), MyReleaseActivity.class);
                    startActivity(toMyRoduction);
                }
                break;
            case R.id.recommend_to_friends_layout:
                // Logged-out users share the plain recommendation title. Logged-in users get their
                // nickname prefixed to the login variant.
                String text = getString(R.string.recommend_title_logout);
                if (UserManager.getInstance().isLogin()) {
                    text = UserManager.getInstance().getUser().getNickname() + getString(R.string.recommend_title_login);
                }
                // The share flow takes a production item, so a fresh RowsBean carrying only the
                // title and the recommend flag is built to stand for the app itself.
                UserProductionResponse.RowsBean productionBean = new UserProductionResponse.RowsBean();
                productionBean.setOld_title(text);
                productionBean.setIsRecommend(true);
                ((HomeActivity) getActivity()).onShare(productionBean, false);
                break;
            case R.id.cache_layout:
                //点击清理缓存
                if ("0K".equalsIgnoreCase(mTvCache.getText().toString())) {
                    SnackBarUtils.showShortSnackbar(getActivity(), mView, "缓存已清理完毕", R.color.white, R.color.transparent80percent);
                } else {
                    SnackBarUtils.showShortSnackbar(getActivity(), mView, "正在清理缓存,请稍后...", R.color.white, R.color.transparent80percent);
                    // The application context is captured on the main thread before the worker
                    // starts, so the worker never calls getActivity() itself.
                    final Context appContext = getActivity().getApplicationContext();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheManager.clearAllCache(appContext);
                            // Message 0 asks the handler to re-read the cache size on the main
                            // thread once clearing has finished.
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                }
                break;
            case R.id.about_us_layout:
                //跳转到关于我们
                Intent toAbout = new Intent(getActivity(), AboutActivity.class);
                startActivity(toAbout);
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.pay_mark_layout:
                // Purchase requires login. The early return skips the break, with the same effect.
                if (!UserManager.getInstance().isLogin()) {
                    showMessage("请先登录");
                    return;
                }
                if (UserManager.getInstance().isPayMark()) {
                    showMessage("您已购买");
                } else {
                    showPayDialog();
                }
                break;
            case R.id.third_party_push_layout:
                if (toLogin()) {
                    Intent intent = new Intent(getActivity(), ThirdPartyPushActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Bound to the main looper so that the worker thread's message updates views on the UI thread.
     * The getActivity() check skips the update if the fragment has been detached while clearing
     * ran.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (getActivity() != null) {
                        mTvCache.setText(CacheManager.getTotalCacheSize(getActivity()));
                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void showPayDialog() {
        if (mPayDialog == null) {
            mPayDialog = new PayDialog();
            mPayDialog.setPayItemClickListener(new PayDialog.OnPayItemClickListener() {
                @Override
                public void onPay(PayType payType) {
                    // Each chosen pay type starts a payment on the current activity, reporting
                    // back through the shared mPayCallback.
                    PayHelper.getInstance().toPay(getActivity(), payType, mPayCallback);
                }
            });
        }
        mPayDialog.show(getChildFragmentManager(), "PayDialog");
    }

    /**
     * Copies only the pay mark from the server response onto the locally stored user and saves it.
     * Failures are only logged, so the local pay mark stays unchanged.
     */
    private void refreshUser() {
        NetClient.getInstance().refreshUser(new ResponseListener() {
            @Override
            public void onFailure(String code, String msg) {
                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(String msg, Object responseBody) {
                UserResponse refreshUser = (UserResponse) responseBody;
                UserResponse user = UserManager.getInstance().getUser();
                if (user != null) {
                    user.setPayMark(refreshUser.getPayMark());
                }
                UserManager.getInstance().saveUser(user);
            }
        });
    }

    /**
     * Shows the overlay and builds a new frame animation on every call, replacing any reference
     * held from before.
     */
    private void startLoadingAnimation() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15).createProgressDialogAnim(mLoading);
        mAnimation.start();
    }

    /**
     * Tolerates being called when no animation is running. The field is cleared so a later call
     * does not stop the same animation twice.
     */
    private void stopLoadingAnimation() {
        mLoadingLayout.setVisibility(View.GONE);
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }
}
