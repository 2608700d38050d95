/*
 * Runs the app's main screen, where a bottom tab bar switches among four fragments in one
 * container and a share panel sends a chosen work to one of three share targets. Every tab switch
 * goes through clickTab, which hides each existing fragment and then shows the chosen one or adds
 * it under its tag; mCurrentIndex holds the current tag so that repeat taps are ignored. Fragments
 * call onShare to open the share panel and hide to slide the tab bar. A share tap builds a
 * ShareItem, loading the cover with Glide first when there is one, and passes it to toShare.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlenia.jper.R;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.fragment.ActiveFragment;
import com.garlenia.jper.fragment.PersonalFragment;
import com.garlenia.jper.fragment.SelectListFragment;
import com.garlenia.jper.fragment.SettingFragment;
import com.garlenia.jper.manager.TTAdManagerHolder;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.model.ShareItem;
import com.garlenia.jper.share.ContentShareModule;
import com.garlenia.jper.utils.BitmapUtil;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.LocationHelper;
import com.garlenia.jper.utils.SnackBarUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import butterknife.BindView;
import butterknife.OnClick;
import permissions.dispatcher.PermissionUtils;

public class HomeActivity extends BaseActivity implements ResponseListener {

    /**
     * Each tag serves both as the fragment manager tag and as a value of mCurrentIndex, so a
     * restored fragment can be found by the same string that marks the tab.
     */
    public static final String FRAGMENT_me = "FRAGMENT_me";
    private static final String FRAGMENT_active = "FRAGMENT_active";
    private static final String FRAGMENT_setting = "FRAGMENT_setting";
    private static final String FRAGMENT_select = "FRAGMENT_select";
    /**
     * Used only to check the location grant again before a denial message is shown.
     */
    private static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 用于在资源被回收后恢复的时候, 获取到当前的fragment
     */
    private FragmentManager manager;

    /**
     * Holds one of the FRAGMENT_ tags. Click calls equals on it, so init must set it before any
     * tap can arrive.
     */
    private String mCurrentIndex;

    /**
     * Each stays null until its tab is first opened. hideFragment and clickTab use null to mean
     * "not yet added".
     */
    private PersonalFragment personalFragment;
    private ActiveFragment activeFragment;
    private SelectListFragment selectListFragment;
    private SettingFragment settingFragment;


    /**
     * The four icon and text pairs are all reset to the off look by clickTab before the chosen
     * pair is lit.
     */
    @BindView(R.id.tab_3)
    ImageView setIcon;
    @BindView(R.id.tab_set_text)
    TextView setText;

    @BindView(R.id.tab_0)
    ImageView selectIcon;
    @BindView(R.id.tab_select_text)
    TextView selectText;

    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;

    @BindView(R.id.content_view)
    FrameLayout contentView;

    @BindView(R.id.tab_1)
    ImageView activityIcon;
    @BindView(R.id.tab_activity_text)
    TextView activityText;

    @BindView(R.id.tab_4)
    ImageView personalIcon;
    @BindView(R.id.tab_me_text)
    TextView personalText;


    @BindView(R.id.bottom_tag_layout)
    RelativeLayout bottomTagLayout;

    /**
     * Set by onShare and read by getShareItem and toShare, so a share button tap needs onShare to
     * have run first.
     */
    private UserProductionResponse.RowsBean shareBean;
    private ContentShareModule mShareModule;
    /**
     * Cached share item. toShare clears it after each share, so the next tap builds a new one.
     */
    private ShareItem mShareItem;
    /**
     * Blocks a second share tap while a cover image is still loading. toShare clears it.
     */
    private boolean isSharing = false;
    private LocationHelper mLocationHelper;
    /**
     * Null until the binding completes and again after a disconnect.
     */
    private CloudVideoDownloadService mDownloadService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast works only when the binder is the service's MyBinder.
            mDownloadService = ((CloudVideoDownloadService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }
    };

    private LocationHelper.OnLocationListener mOnLocationListener = new LocationHelper.OnLocationListener() {
        @Override
        public void onLocationFinished(Location location, String province, String city, String district) {
            // Stores the fix in App statics. The location string joins the three parts with
            // commas, e.g. "P,C,D", and the city field is given the district value.
            App.setLonLatLocation(location);
            App.setLocation(province + "," + city + "," + district);
            App.setCity(district);
        }

    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in initByRestart.
        outState.putString("mCurrentIndex", mCurrentIndex);
    }

    /**
     * After recreation, the fragment manager puts the old fragments back, but the fields here are
     * null. This finds each fragment by tag and removes it, so clickTab adds a fresh instance
     * instead of showing it next to a stale one.
     */
    private void initByRestart(Bundle savedInstanceState) {
        mCurrentIndex = savedInstanceState.getString("mCurrentIndex");
        selectListFragment = (SelectListFragment) manager.findFragmentByTag(FRAGMENT_select);
        activeFragment = (ActiveFragment) manager.findFragmentByTag(FRAGMENT_active);
        settingFragment = (SettingFragment) manager.findFragmentByTag(FRAGMENT_setting);
        personalFragment = (PersonalFragment) manager.findFragmentByTag(FRAGMENT_me);

        FragmentTransaction transaction = manager.beginTransaction();
        if (selectListFragment != null) {
            transaction.remove(selectListFragment);
            selectListFragment = null;
        }
        if (activeFragment != null) {
            transaction.remove(activeFragment);
            activeFragment = null;
        }
        if (settingFragment != null) {
            transaction.remove(settingFragment);
            settingFragment = null;
        }
        if (personalFragment != null) {
            transaction.remove(personalFragment);
            personalFragment = null;
        }
        transaction.commit();
        // The index restored above is overwritten, so a recreated screen always reopens on the
        // first tab.
        mCurrentIndex = FRAGMENT_select;
        clickTab(0);


    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //请求广告所需权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // This must be set before initByRestart or clickTab, because both open transactions on it.
        manager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            initByRestart(savedInstanceState);
        } else {
            mCurrentIndex = FRAGMENT_select;
            clickTab(0);
        }
        pvuvCount(2, "");

        bindServiceConnection();

        keepScreen(true);
        // When location is already granted, LocationHelper starts at once. Otherwise the outcome
        // arrives in onRequestPermissionsResult.
        HomeActivityPermissionsDispatcher.onRequestPermissionsWithPermissionCheck(this);

        // The dialog appears only if it has not been shown and the start-interval check passes.
        // Posting it runs the dialog after init has returned.
        if (!KeyStoreUtils.getShowQuestion() && KeyStoreUtils.getStartAppInterBigThanDay()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new QuestionDailog(getBaseActivity()).show();
                }
            });
        }

        // The start time is saved after the check above, so the check compares against the
        // previous launch.
        KeyStoreUtils.saveStartAppCount(System.currentTimeMillis());
    }

    /**
     * Starting the service before binding keeps it running after onDestroy unbinds.
     * BIND_AUTO_CREATE creates it if it is not already up.
     */
    private void bindServiceConnection() {
        Intent downloadServer = new Intent(this, CloudVideoDownloadService.class);
        startService(downloadServer);
        bindService(downloadServer, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void keepScreen(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_home;
    }


    /**
     * Tab taps change the tab only when it differs from mCurrentIndex. The tab_4 tap opens
     * LoginActivity with to_page 2 when no user is logged in. The camera tap goes through the
     * camera permission check, and a tap on the share panel closes it.
     */
    @OnClick({R.id.tab_0, R.id.tab_1, R.id.tab_3, R.id.tab_4, R.id.tab_camera, R.id.share_layout})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tab_0:
                if (!mCurrentIndex.equals(FRAGMENT_select)) {
                    mCurrentIndex = FRAGMENT_select;
                    clickTab(0);
                }
                break;
            case R.id.tab_1:
                if (!mCurrentIndex.equals(FRAGMENT_active)) {
                    mCurrentIndex = FRAGMENT_active;
                    clickTab(1);
                }
                break;
            case R.id.tab_camera:
                HomeActivityPermissionsDispatcher.onOpenCameraWithPermissionCheck(this);
                break;
            case R.id.tab_3:
                if (!mCurrentIndex.equals(FRAGMENT_setting)) {
                    mCurrentIndex = FRAGMENT_setting;
                    clickTab(3);
                }
                break;
            case R.id.tab_4:
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("to_page", 2);
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (!mCurrentIndex.equals(FRAGMENT_me)) {
                        mCurrentIndex = FRAGMENT_me;
                        clickTab(4);
                    }
                }
                break;
            case R.id.share_layout:
                shareLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Callers set mCurrentIndex first, since this method only changes fragments and tab looks. Tab
     * numbers follow the view ids: 0, 1, 3 and 4. For example, clickTab(1) with only the select
     * fragment present hides that fragment, adds ActiveFragment under FRAGMENT_active, and lights
     * the activity icon and text. Any other number hides everything and lights nothing.
     */
    private void clickTab(int tab) {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        selectIcon.setImageResource(R.mipmap.hot_off);
        selectText.setTextColor(getResources().getColor(R.color.color767676));
        activityIcon.setImageResource(R.mipmap.activity_off);
        activityText.setTextColor(getResources().getColor(R.color.color767676));
        setIcon.setImageResource(R.mipmap.set_off);
        setText.setTextColor(getResources().getColor(R.color.color767676));
        personalIcon.setImageResource(R.mipmap.personal_off);
        personalText.setTextColor(getResources().getColor(R.color.color767676));


        // A first visit adds the fragment with its tag, so initByRestart can find it later. Later
        // visits only show it, which keeps its state.
        switch (tab) {
            case 0:
                if (selectListFragment == null) {
                    selectListFragment = new SelectListFragment();
                    transaction.add(R.id.content_view, selectListFragment, FRAGMENT_select);
                } else {
                    transaction.show(selectListFragment);
                }
                selectIcon.setImageResource(R.mipmap.hot_on);
                selectText.setTextColor(getResources().getColor(R.color.colorAccent));

                break;
            case 1:
                if (activeFragment == null) {
                    activeFragment = new ActiveFragment();
                    transaction.add(R.id.content_view, activeFragment, FRAGMENT_active);
                } else {
                    transaction.show(activeFragment);
                }
                activityIcon.setImageResource(R.mipmap.activity_on);
                activityText.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    transaction.add(R.id.content_view, settingFragment, FRAGMENT_setting);
                } else {
                    transaction.show(settingFragment);
                }
                setIcon.setImageResource(R.mipmap.set_on);
                setText.setTextColor(getResources().getColor(R.color.colorAccent));

                break;
            case 4:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.content_view, personalFragment, FRAGMENT_me);
                } else {
                    transaction.show(personalFragment);
                }
                personalIcon.setImageResource(R.mipmap.personal_on);
                personalText.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
        transaction.commit();
    }

    /**
     * Hiding instead of removing keeps each fragment's views and state between tab switches.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (selectListFragment != null) {
            transaction.hide(selectListFragment);
        }
        if (activeFragment != null) {
            transaction.hide(activeFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    /**
     * Reached only through the dispatcher once the camera permission is held. The result for
     * request 3 arrives in onActivityResult, which reads the extras and ignores the request code.
     */
    void onOpenCamera() {
        Intent intent = new Intent(this, RecordActivity.class);
        startActivityForResult(intent, 3);
    }

    void onCameraDenied() {
        showMessage(getString(R.string.camera_permission_denied_tips));
    }

    void onCameraNeverAskAgain() {
        showMessage(getString(R.string.camera_permission_denied_tips));
    }


    /**
     * Runs when both location permissions are held, whether at startup or after the user grants
     * them.
     */
    void onRequestPermissions() {
        initLocationHelper();
    }

    private void initLocationHelper() {
        mLocationHelper = LocationHelper.getInstance(this);
        mLocationHelper.setOnLocationListener(mOnLocationListener);
        mLocationHelper.startLocation();
    }

    void onRequestPermissionsDenied() {
        showMessage(getString(R.string.location_permission_denied_tips));
    }

    /**
     * Shows the denial message only if the location permissions are still not held.
     */
    void onRequestPermissionsNeverAskAgain() {
        if (!PermissionUtils.hasSelfPermissions(this, LOCATION_PERMISSION)) {
            showMessage(getString(R.string.location_permission_denied_tips));
        }
    }

    private void showMessage(String message) {
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches requestCode against its own camera and location request codes and
        // calls the matching method on this activity.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * When no cached item has a thumbnail, the item is built at once if the cover is empty, or
     * after Glide loads the cover. A failed load falls back to a null bitmap. The panel is hidden
     * straight away in either case, even while the cover is still loading.
     */
    @OnClick({R.id.weixin, R.id.weibo, R.id.pengyouquan})
    void onClickShareBtn(final View view) {
        if (!isSharing) {
            isSharing = true;

            // mShareItem is cleared at the end of each toShare, so this branch runs on every tap
            // that follows a share.
            if (mShareItem == null || mShareItem.getThumbData() == null) {
                if (TextUtils.isEmpty(shareBean.getCover())) {
                    mShareItem = getShareItem(null);
                    toShare(view.getId(), mShareItem);
                } else {
                    Glide.with(this)
                            .load(shareBean.getCover())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mShareItem = getShareItem(resource);
                                    toShare(view.getId(), mShareItem);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    e.printStackTrace();
                                    mShareItem = getShareItem(null);
                                    toShare(view.getId(), mShareItem);
                                }
                            });
                }
            } else {
                toShare(view.getId(), mShareItem);
            }
        }
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the title and link for three kinds of work: event, recommend, and an ordinary
     * production. It then adds a thumbnail, which is the launcher icon whenever scaling the given
     * bitmap returns null.
     */
    private ShareItem getShareItem(Bitmap bitmap) {
        byte[] bmpData;
        String title;
        String url;
        if (shareBean.isEvent()) {
            title = shareBean.getOld_title();
            url = "https://cdn.shareapp.example/h5/activity_share.html?uuid=" + shareBean.getUuid() + "&app_version=1.3.4";

        } else if (shareBean.isRecommend()) {
            title = shareBean.getOld_title();
            // A logged-in user's nickname goes into the title. Uri.encode escapes the nickname and
            // head image so they are safe to use as query values.
            if (UserManager.getInstance().isLogin()) {
                UserResponse user = UserManager.getInstance().getUser();
                title = user.getNickname() + getString(R.string.recommend_title_login);
                url = "http://cdn.shareapp.example/h5/recommend.html?nick_name=" + Uri.encode(user.getNickname()) + "&head_img=" + Uri.encode(user.getHeadImage());
            } else {
                url = "http://cdn.shareapp.example/h5/recommend.html";
            }
        } else {
            // The "own work" title is used only when the work's nickname equals the logged-in
            // user's nickname. Every other case, logged out included, gets the "others" title.
            if (shareBean.getNickname() != null && UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getNickname().equals(shareBean.getNickname())) {
                title = getString(R.string.share_own_production_title, shareBean.getNickname());
            } else {
                title = getString(R.string.share_others_production_title, shareBean.getNickname());
            }
            url = "http://cdn.shareapp.example/h5/share.html?uuid=" + shareBean.getUuid();
        }
        bmpData = BitmapUtil.getZoomBitmapBytes(bitmap, 32);
        if (null == bmpData) {
            Bitmap prev = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            bmpData = BitmapUtil.getZoomBitmapBytes(prev, 32);
        }


        ShareItem item = new ShareItem();
        item.setTitle(title);
        item.setDescription(getString(R.string.recommend_description));
        item.setShareUrl(url);
        item.setThumbData(bmpData);
        return item;
    }

    /**
     * One ContentShareModule is reused across shares, and each call gives it the new item. The
     * share is counted before the target is launched.
     */
    private void toShare(int id, ShareItem item) {
        if (null == mShareModule) {
            mShareModule = new ContentShareModule(item);
        } else {
            mShareModule.setShareItem(item);
        }
        String uuid = shareBean.getUuid();
        switch (id) {
            case R.id.weixin:
                countShare(uuid, "video", item.getShareUrl(), "weixin");
                mShareModule.shareToWX();
                break;
            case R.id.pengyouquan:
                countShare(uuid, "video", item.getShareUrl(), "friend");
                mShareModule.shareToPYQ();
                break;
            case R.id.weibo:
                countShare(uuid, "video", item.getShareUrl(), "weibo");
                // Only this target gets mUMShareListener, so the success, failure and cancel
                // toasts appear only for weibo shares.
                mShareModule.umWebShare(HomeActivity.this, SHARE_MEDIA.SINA, mUMShareListener);
                break;
        }

        // Resetting here lets the next tap start a new share and forces a new item to be built.
        isSharing = false;
        mShareItem = null;
    }

    /**
     * onStart is left empty, and the other three callbacks each show one toast.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_successful));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CustomToast.showToast(getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_canceled));
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This switch to the personal tab does not check login, unlike the tab_4 tap.
        if (intent.getBooleanExtra("to_personal_page", false)) {
            mCurrentIndex = FRAGMENT_me;
            clickTab(4);
        }
    }


    @Override
    public void onSuccess(String tag, Object data) {
    }


    @Override
    public void onFailure(String tag, String msg) {

    }

    @Override
    protected void onDestroy() {
        // The binding is released before super.onDestroy. The started service keeps running
        // because it was also started with startService.
        unbindService(mServiceConnection);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI first so the share SDK gets its callbacks. The
        // page-switch extras are then checked for any request code, and to_personal_page wins when
        // both extras are set.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getBooleanExtra("to_personal_page", false)) {
            mCurrentIndex = FRAGMENT_me;
            clickTab(4);
        } else if (data != null && data.getBooleanExtra("to_select_page", false)) {
            mCurrentIndex = FRAGMENT_select;
            clickTab(0);
        }
    }

    /**
     * When isOpen is false, the panel opens without a login. When it is true, a login is required.
     * For example, onShare(bean, true) while logged out opens LoginActivity and leaves shareBean
     * unchanged.
     */
    public void onShare(UserProductionResponse.RowsBean data, boolean isOpen) {
        if (!isOpen || UserManager.getInstance().isLogin()) {
            shareLayout.setVisibility(View.VISIBLE);
            shareBean = data;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        // This relies on clickTab(0) in init having created selectListFragment.
        selectListFragment.Pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel, and only a second press leaves the screen.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * true slides the tab bar down 60dp over 300 ms, and false slides it back. Each animation
     * starts from a fixed value, so calling hide(true) twice jumps the bar back up and slides it
     * down again.
     */
    public void hide(boolean ishide) {
        if (ishide) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(bottomTagLayout, "translationY", 0, DensityUtils.dip2px(HomeActivity.this, 60));
            oa.setDuration(300);
            oa.start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(bottomTagLayout, "translationY", DensityUtils.dip2px(HomeActivity.this, 60), 0);
            oa.setDuration(300);
            oa.start();
        }
    }
}
