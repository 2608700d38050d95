/*
 * Drives the final screen of the merge-and-share flow: it previews the merged clip, follows merge
 * and upload progress reported by the parent MergeAndShareActivity, and sends the finished video
 * to the share and push targets. Clicks go through onShare, which first submits the video info
 * through the parent when no uuid exists and then replays the pending share from onSuccess through
 * mHandler. Pushes to bound accounts run one at a time: mPushQueue is drained by
 * MSG_TO_CHECK_AND_PUSH messages that each bind_push callback sends again while the queue is not
 * empty. Types whose push reports an expired binding collect in mExpireQueue, and re-binding
 * activities return through onActivityResult to restart the queue. Several members use the
 * parent's state codes (4 and 2) to decide what is enabled.
 */
package com.garlenia.jper.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.BindingActivity;
import com.garlenia.jper.activity.MergeAndShareActivity;
import com.garlenia.jper.activity.ThirdPartyPushActivity;
import com.garlenia.jper.adapter.TagAdapter;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.JPerData;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.IProgressListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.BindType;
import com.garlenia.jper.model.Response.BaseResponse;
import com.garlenia.jper.model.Response.LabelResponse;
import com.garlenia.jper.model.Response.VideoInfoSubmitResponse;
import com.garlenia.jper.model.ShareItem;
import com.garlenia.jper.network.LiveNetworkMonitor;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.share.ContentShareModule;
import com.garlenia.jper.utils.AlbumNotifyHelper;
import com.garlenia.jper.utils.BackgroundExecutor;
import com.garlenia.jper.utils.BitmapUtil;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.ShareProgressBar;
import com.garlenia.jper.view.VideoPrepareReadyCallback;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;
import com.garlenia.opengl.OnTrimVideoListener;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.FilterUtil;
import com.garlenia.opengl.utils.StorageUtil;
import com.garlenia.opengl.utils.TrimVideoUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Implements ResponseListener so that NetClient and the parent activity report both the
 * submit_video_info and bind_push results to onSuccess and onFailure. The key string tells the two
 * apart.
 */
public class ShareFragment extends Fragment implements VideoPrepareReadyCallback, ResponseListener{
    private static final String TAG = ShareFragment.class.getSimpleName();
    /**
     * These what codes also serve as startActivityForResult request codes. MSG_SUBMIT_VIDEO_INFO
     * marks a single-account BindingActivity round trip, and MSG_TO_SHARE_VIDEO marks a
     * ThirdPartyPushActivity round trip.
     */
    public static final int MSG_SUBMIT_VIDEO_INFO = 1000;
    public static final int MSG_TO_SHARE_VIDEO = 1001;
    public static final int MSG_TO_CHECK_AND_PUSH = 1002;

    RelativeLayout playerLayout;
    JPVideoSurfaceView playerView;
    TextView privacy;
    ImageView privacyImg;
    TextView location;
    LinearLayout uploadTips;
    TextView uploadPercent;
    RelativeLayout shareLayout;
    ProgressBar progressBar;
    TextView mergePercent;
    RelativeLayout progressLayout;
    TextView finish;
    ImageView pengyouquanImg;
    ShareProgressBar pyqH5ProgressBar;
    LinearLayout pyqH5ProgressLayout;
    TextView pyqH5Progress;
    TextView pyqH5ShareTxt;
    ImageView weixinImg;
    ShareProgressBar pyqVideoProgressBar;
    LinearLayout pyqVideoProgressLayout;
    TextView pyqVideoProgress;
    TextView pyqVideoShareTxt;
    RelativeLayout pyqShareLayout;
    ShareProgressBar wbH5ProgressBar;
    LinearLayout wbH5ProgressLayout1;
    TextView wbH5Progress1;
    TextView wbH5ShareTxt;
    ImageView weiboImg;
    ShareProgressBar wbBindProgressBar;
    LinearLayout wbH5ProgressLayout2;
    TextView wbH5Progress2;
    TextView wbBindShareTxt;
    RelativeLayout wbShareLayout;
    ImageView meipaiImg;
    ImageView qzoneImg;
    ImageView instagramImg;
    ImageView copyLinkImg;
    RelativeLayout infoLayout;
    FlowTagLayout flowTagLayout;
    EditText editTitle;
    TextView weiboBind;
    TextView toutiaoBind;
    TextView iqiyiBind;
    RelativeLayout pushLayout;
    TextView moreShare;
    RelativeLayout oneKeyShare;

    private ContentShareModule mShareModule;
    private TagAdapter mTagAdapter;
    private boolean isPublic = true;
    private boolean isSubmitted = false;
    /**
     * Set once onMergeFinished has run, so that progress events arriving later cannot bring the
     * progress layout back over the share layout.
     */
    boolean isCompleteMege = false;
    /**
     * When set by the finish button, both network callbacks end by navigating home, whether the
     * submission succeeded or failed.
     */
    private boolean toHomePage = false;
    private boolean isGenShortVideo = false;

    /**
     * The id of the clicked view whose share waits for the video uuid. -1 means no share is
     * pending, and the handler resets it to -1 after replaying the share.
     */
    private int mShareId = -1;
    /**
     * Stays empty until submit_video_info succeeds. onShare uses it to choose between sharing at
     * once and submitting first.
     */
    private String mVideoUuid;
    /**
     * The account type that the current bind_push or binding dialog refers to. onSuccess,
     * onFailure and onActivityResult read it, and this works because only one push is in flight at
     * a time.
     */
    private BindType mBindType;
    /**
     * Pending push targets, drained one poll per MSG_TO_CHECK_AND_PUSH message.
     */
    private Queue<BindType> mPushQueue = new ConcurrentLinkedQueue<>();
    /**
     * Targets whose push came back with code 10000 during the current run. It is inspected and
     * cleared once the push queue empties.
     */
    private Queue<BindType> mExpireQueue = new ConcurrentLinkedQueue<>();
    /**
     * Targets whose push returned any other code. After a third-party re-bind, onActivityResult
     * skips these so they are not pushed twice, then clears the set.
     */
    private Set<BindType> mPushedSet = new HashSet<>();
    private ShareItem mShareItem;

    /**
     * Receives merge and upload progress from the parent activity once init has registered it. It
     * keeps the progress layout, the share layout and the three upload bars in step.
     */
    private IProgressListener mProgressListener = new IProgressListener() {
        @Override
        public void onMergeProgress(int progress) {
            // Ignored after the merge has finished, so a stray late event cannot hide the share
            // layout again.
            if(!isCompleteMege){
                progressBar.setProgress(progress);
                mergePercent.setText(getString(R.string.progress_percent, progress));
                shareLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMergeFinished() {
            isCompleteMege = true;
            progressBar.setProgress(100);
            mergePercent.setText(getString(R.string.progress_percent, 100));
            progressLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            // A merged clip no longer than 10 * 1000 (as returned by getDurationMS) needs no
            // trimming, so the short-video share is marked ready at once.
            if(MediaUtil.getDurationMS(getParentActivity().getFilePath()) <= 10 * 1000){
                updateVideoShareState(true);
            }
        }

        @Override
        public void onUploadProgress(int progress) {
            // The same upload percentage is mirrored to the status tip and to all three H5 and
            // bind share bars, so every share panel shows matching progress.
            uploadPercent.setText(getString(R.string.progress_percent, progress));
            uploadTips.setVisibility(View.VISIBLE);
            pyqH5ProgressBar.setProgress(progress);
            pyqH5Progress.setText(getString(R.string.progress_percent, progress));
            wbH5ProgressBar.setProgress(progress);
            wbH5Progress1.setText(getString(R.string.progress_percent, progress));
            wbBindProgressBar.setProgress(progress);
            wbH5Progress2.setText(getString(R.string.progress_percent, progress));
        }

        @Override
        public void onUploadFinished() {
            uploadPercent.setText(getString(R.string.progress_percent, 100));
            uploadTips.setVisibility(View.GONE);
            pyqH5ProgressBar.setProgress(100);
            pyqH5Progress.setText(getString(R.string.progress_percent, 100));
            pyqH5ProgressLayout.setVisibility(View.INVISIBLE);
            pyqH5ShareTxt.setText(getString(R.string.h5_share_tips2));

            wbH5ProgressBar.setProgress(100);
            wbH5Progress1.setText(getString(R.string.progress_percent, 100));
            wbBindProgressBar.setProgress(100);
            wbH5Progress2.setText(getString(R.string.progress_percent, 100));
            wbH5ProgressLayout1.setVisibility(View.INVISIBLE);
            wbH5ProgressLayout2.setVisibility(View.INVISIBLE);

            // Upload completion is what unlocks the share UI: the more-share entry appears, the
            // finish text turns white and the share icons switch from grey to colour.
            moreShare.setVisibility(View.VISIBLE);
            finish.setTextColor(getResources().getColor(R.color.white));
            updateShareIcon(true);
        }
    };

    /**
     * Receives the result of trimVideo. A finished trim marks the short clip as ready and
     * registers the new file in the media store using the parent's video size and the clip's
     * measured duration.
     */
    private OnTrimVideoListener mOnTrimVideoListener = new OnTrimVideoListener() {
        @Override
        public void onTrimStarted() {
        }

        @Override
        public void onTrimFinished(final String fileName) {
            // The state change is posted through mHandler so that the view updates run on the
            // looper of the thread that created the fragment, not on the thread that delivers the
            // trim callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateVideoShareState(true);
                }
            });
            Size size = getParentActivity().getVideoSize();
            long duration = MediaUtil.getDurationMS(fileName);
            AlbumNotifyHelper.insertVideoToMediaStore(getActivity(), fileName, System.currentTimeMillis(), size.getWidth(), size.getHeight(), duration);
        }
    };

    private TextWatcher mTitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Caps the title at 20 characters. For example, pasting 25 characters keeps the first 20,
        // moves the cursor to position 20 and shows a toast. The setText call fires this method
        // again, but the text is then exactly 20 long, so it does not loop.
        @Override
        public void afterTextChanged(Editable s) {
            String title = editTitle.getText().toString();
            if(title.length() > 20){
                editTitle.setText(title.substring(0, 20));
                editTitle.setSelection(20);
                CustomToast.showToast(getString(R.string.title_limit_tips));
            }
        }
    };


    /**
     * Turns each UMShareListener outcome into a toast. onStart does nothing.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_successful));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String msg = getString(R.string.share_failed);
            if(throwable != null){
                Log.e(TAG, "UMShare Error: " + throwable.getMessage());
                // An error message that contains the fixed not-installed text gets its own toast.
                // Any other error, or a null message, falls back to the generic failure text.
                if(throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")){
                    msg = getString(R.string.share_not_install_application);
                }
            }
            CustomToast.showToast(msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_canceled));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Serialises the asynchronous steps on one looper: submitting the video info, replaying a
     * pending share once the uuid arrives, and sending the next queued push.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SUBMIT_VIDEO_INFO:
                    // Prevents a second submission when the finish button or a share click posts
                    // this message after a submission has already started.
                    if(isSubmitted){
                        return;
                    }
                    submitVideoInfo();
                    break;
                case MSG_TO_SHARE_VIDEO:
                    // msg.obj holds the boxed view id that onSuccess put there. mShareId is
                    // cleared afterwards, so the pending share runs only once.
                    toShare((int)msg.obj);
                    mShareId = -1;
                    break;
                case MSG_TO_CHECK_AND_PUSH:
                    // Sends only one push per message. The next one is triggered from onSuccess or
                    // onFailure, so there is never more than one bind_push request open.
                    if(!mPushQueue.isEmpty()){
                        bindPush(mPushQueue.poll());
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment may return no view, in which case the share layout is inflated here.
        // ButterKnife.bind must run before init because init reads the view fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_share, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Sets up the preview and the static UI. The share layout starts hidden behind the merge
     * progress layout until onMergeFinished or updateUI swaps them.
     */
    private void init() {
        initPlayerScreen();
        playerView.setCallback(this);
        playerView.setVolume(0);
        // Plays a copy of the parent's media beans with the last entry removed. The parent's own
        // list is left unchanged.
        List<MediaBean> mediaList = new ArrayList<>();
        mediaList.addAll(getParentActivity().getMediaBeans());
        mediaList.remove(getParentActivity().getMediaBeans().size() - 1);
        playerView.setVideoURI(mediaList);
        playerView.requestFocus();
        List<AFilter> aFilters = initFilters(getParentActivity().getFilterBeans());
        if (aFilters != null) {
            playerView.addFilters(aFilters);
        }
        // Registers mProgressListener, which is how merge and upload progress reaches this
        // fragment.
        getParentActivity().addListener(mProgressListener);

        editTitle.addTextChangedListener(mTitleWatcher);
        String city = App.getCity();
        // When App has no city, the label and the parent both receive the unknown string, and the
        // location toggle in onClick starts from there.
        if(TextUtils.isEmpty(city)){
            city = getString(R.string.unknown);
        }
        location.setText(city);
        getParentActivity().setCity(city);

        updateBindingIcon();
        shareLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the preview box from the screen type and pushes it down to fill the space left above a
     * 280dp band. For example, with width 1080 and a screen height of 1920, and 280dp giving 840
     * px, the free height is 1080. For 16:9, h = 9 * 1080 / 16 = 607 and the top margin becomes
     * 473. For 4:3, h = 810 and the margin is 270. For 9:16, h is -1 (match parent) and no margin
     * is set. Any other type stays square with h = width and gets no margin.
     */
    private void initPlayerScreen() {
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = ScreenUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 280f);
        ScreenType screenType = JPerHelper.getInstance().getScreenType();
        int h = width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        if (screenType == ScreenType.SCREEN_TYPE_16_9) {
            h = 9 * width / 16;
        } else if (screenType == ScreenType.SCREEN_TYPE_9_16) {
            h = -1;
        } else if (screenType == ScreenType.SCREEN_TYPE_4_3) {
            h = 3 * width / 4;
        }
        int offsetY = height - h;
        if (offsetY > 0 && h != -1) {
            layoutParams.topMargin = offsetY;
        }
        layoutParams.width = -1;
        layoutParams.height = h;
        playerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns null rather than an empty list for a null or empty input, so init skips addFilters.
     * FILTER_GRAPH entries are built from their file with FilterUtil, and every other type comes
     * from FilterFactory.
     */
    private List<AFilter> initFilters(List<FilterBean> filters) {
        if (filters == null || filters.size() == 0) {
            return null;
        }
        List<AFilter> aFilters = new ArrayList<AFilter>();
        for (int i = 0; i < filters.size(); i++) {
            FilterBean filterBean = filters.get(i);
            FilterType filterType = filterBean.getFilterType();
            AFilter aFilterType = null;
            if (filterType != FilterType.FILTER_GRAPH) {
                aFilterType = FilterFactory.createFilterForType(getContext(), filterType);
            } else {
                aFilterType = FilterUtil.genGraphFilterByFile(getResources(), filterBean);
            }
            aFilters.add(aFilterType);
        }
        return aFilters;
    }


    /**
     * Requires the host to be a MergeAndShareActivity. Nearly every method goes through this cast
     * to reach shared state such as the file path, tags and current state.
     */
    private MergeAndShareActivity getParentActivity(){
        return ((MergeAndShareActivity) getActivity());
    }


    /**
     * Refreshes the title, the tag chips and how far sharing is enabled from the parent's state.
     * state 4 enables all sharing, and any other value greys the icons and shows the upload
     * progress layouts.
     */
    public void updateUI(int state){
        String title = getParentActivity().getVideoTitle();
        if(!TextUtils.isEmpty(title)){
            editTitle.setText(title);
            editTitle.setSelection(title.length());
        }

        // The event tag, when present, comes first, followed by the parent's tags in order, each
        // prefixed with "#". For example, an event tag "run" and tags "a" and "b" give "#run",
        // "#a" and "#b". With no tags the flow layout is hidden.
        List<String> data = new ArrayList<>();
        if(getParentActivity().getEventTag() != null){
            data.add("#"+getParentActivity().getEventTag().getTag_name());
        }
        for(int i = 0; i < getParentActivity().getTags().size(); i++){
            data.add("#"+((LabelResponse.RowsBean) getParentActivity().getTags().get(i)).getTag_name());
        }
        if(data.size() > 0){
            mTagAdapter = new TagAdapter<String>(getContext(), R.layout.selected_tag_item);
            flowTagLayout.setAdapter(mTagAdapter);
            mTagAdapter.onlyAddAll(data);
            flowTagLayout.setVisibility(View.VISIBLE);
        }else{
            flowTagLayout.setVisibility(View.GONE);
        }

        if(state == 4){
            moreShare.setVisibility(View.VISIBLE);
            finish.setTextColor(getResources().getColor(R.color.white));
            updateShareIcon(true);
            pyqH5ShareTxt.setText(getString(R.string.h5_share_tips2));
            pyqH5ProgressLayout.setVisibility(View.INVISIBLE);
            pyqH5ProgressBar.setProgress(100);
            wbH5ProgressBar.setProgress(100);
            wbBindProgressBar.setProgress(100);
            wbH5ProgressLayout1.setVisibility(View.INVISIBLE);
            wbH5ProgressLayout2.setVisibility(View.INVISIBLE);
        }else{
            finish.setTextColor(getResources().getColor(R.color.color525252));
            updateShareIcon(false);
            pyqH5ProgressLayout.setVisibility(View.VISIBLE);
            wbH5ProgressLayout1.setVisibility(View.VISIBLE);
            wbH5ProgressLayout2.setVisibility(View.VISIBLE);
        }
        // Only in state 2 can a clip of at most 10 * 1000 be marked ready to share without
        // trimming.
        if(state == 2 &&
                MediaUtil.getDurationMS(getParentActivity().getFilePath()) <= 10 * 1000){
            updateVideoShareState(true);
        }
    }

    /**
     * Moves the preview up by 158dp when the push panel opens and back down when it closes, for
     * the 16:9 and 4:3 layouts only. The margin changes by a relative amount, so opening and
     * closing calls must pair up to return to the layout set by initPlayerScreen.
     */
    private void updatePlayerScreen(boolean more) {
        ScreenType screenType = JPerHelper.getInstance().getScreenType();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        if (screenType == ScreenType.SCREEN_TYPE_16_9 || screenType == ScreenType.SCREEN_TYPE_4_3) {
            int offset = DensityUtils.dip2px(getContext(), 158f);
            if(more){
                layoutParams.topMargin -= offset;
            }else{
                layoutParams.topMargin += offset;
            }
            playerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the bound or unbound label and colour for each of the three accounts, read from
     * KeyStoreUtils each time. It is called again after every binding round trip and push run.
     */
    private void updateBindingIcon(){
        if(KeyStoreUtils.getWeiBoBinding()) {
            weiboBind.setText(getString(R.string.account_bounded));
            weiboBind.setTextColor(getResources().getColor(R.color.account_bounded));
        }else{
            weiboBind.setText(getString(R.string.account_unbounded));
            weiboBind.setTextColor(getResources().getColor(R.color.account_unbounded));
        }
        if(KeyStoreUtils.getTouTiaoBinding()) {
            toutiaoBind.setText(getString(R.string.account_bounded));
            toutiaoBind.setTextColor(getResources().getColor(R.color.account_bounded));
        }else{
            toutiaoBind.setText(getString(R.string.account_unbounded));
            toutiaoBind.setTextColor(getResources().getColor(R.color.account_unbounded));
        }
        if(KeyStoreUtils.getIQiYiBinding()) {
            iqiyiBind.setText(getString(R.string.account_bounded));
            iqiyiBind.setTextColor(getResources().getColor(R.color.account_bounded));
        }else{
            iqiyiBind.setText(getString(R.string.account_unbounded));
            iqiyiBind.setTextColor(getResources().getColor(R.color.account_unbounded));
        }
    }

    /**
     * The pengyouquan and weibo icons are the same in both states because those two buttons open
     * sub-panels. The other five switch between their colour and grey versions.
     */
    private void updateShareIcon(boolean enable) {
        if (enable){
            pengyouquanImg.setImageResource(R.mipmap.ic_share_pengyouquan);
            weixinImg.setImageResource(R.mipmap.ic_share_weixin);
            meipaiImg.setImageResource(R.mipmap.ic_share_meipai);
            weiboImg.setImageResource(R.mipmap.ic_share_weibo);
            qzoneImg.setImageResource(R.mipmap.ic_share_qzone);
            instagramImg.setImageResource(R.mipmap.ic_share_instagram);
            copyLinkImg.setImageResource(R.mipmap.ic_copy_link);
        } else {
            pengyouquanImg.setImageResource(R.mipmap.ic_share_pengyouquan);
            weixinImg.setImageResource(R.mipmap.ic_share_weixin_grey);
            meipaiImg.setImageResource(R.mipmap.ic_share_meipai_grey);
            weiboImg.setImageResource(R.mipmap.ic_share_weibo);
            qzoneImg.setImageResource(R.mipmap.ic_share_qzone_grey);
            instagramImg.setImageResource(R.mipmap.ic_share_instagram_grey);
            copyLinkImg.setImageResource(R.mipmap.ic_copy_link_grey);
        }
    }

    /**
     * isGenShortVideo decides what the short-video bar does on click: true opens the external app
     * and false starts trimVideo. The bar's progress and texts are set to match.
     */
    private void updateVideoShareState(boolean genShort){
        isGenShortVideo = genShort;
        if(genShort){
            pyqVideoProgressBar.setProgress(100);
            pyqVideoProgressBar.setText(getString(R.string.share_open_weixin));
            pyqVideoShareTxt.setText(getString(R.string.ten_seconds_share_tips2));
        }else{
            pyqVideoProgressBar.setProgress(0);
            pyqVideoProgressBar.setText(getString(R.string.pyq_video_share));
            pyqVideoShareTxt.setText(getString(R.string.ten_seconds_share_tips1));
        }
    }

    /**
     * Builds the share item once and reuses it. It is rebuilt only while the cached item is
     * missing or has no thumbnail bytes. The share URL captures mVideoUuid at build time, which is
     * why toShare is reached only after a uuid exists.
     */
    private ShareItem getShareItem(){
        if(mShareItem == null || mShareItem.getThumbData() == null){
            mShareItem = new ShareItem();
            String shareUrl = "http://share-cdn.example/h5/share.html?uuid=" + mVideoUuid;
            String thumbPath = null;
            byte[] thumbData = null;
            if (!TextUtils.isEmpty(getParentActivity().getThumbPath())) {
                thumbData = BitmapUtil.getZoomBitmapBytes(getParentActivity().getThumbPath(), 32);
                thumbPath = getParentActivity().getThumbPath();
            }
            // When the parent has no thumbnail, or zooming it returns null, the launcher icon is
            // used instead. It is saved under SHARE_DIR only if share_icon.png is not already
            // there, so later builds reuse that file.
            if (thumbData == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                thumbData = BitmapUtil.getZoomBitmapBytes(bitmap, 32);
                thumbPath = StorageUtil.SHARE_DIR + "/share_icon.png";
                if (!new File(thumbPath).exists()) {
                    thumbPath = BitmapUtil.saveBitmap(bitmap, "share_icon", StorageUtil.SHARE_DIR);
                }
            }
            String nickname = "";
            // The title is formatted with an empty nickname when no user is logged in.
            if(UserManager.getInstance().isLogin()){
                nickname = UserManager.getInstance().getUser().getNickname();
            }
            mShareItem.setTitle(getString(R.string.share_own_production_title, nickname));
            mShareItem.setDescription(getString(R.string.recommend_description));
            mShareItem.setShareUrl(shareUrl);
            mShareItem.setFilePath(getParentActivity().getFilePath());
            mShareItem.setThumbPath(thumbPath);
            mShareItem.setThumbData(thumbData);
        }
        return mShareItem;
    }

    /**
     * Trims the merged file into a new timestamped mp4 under CLIP_DIR on a background task, over
     * the range 0 to 10 * 1000. It returns silently when the source file is missing. Success is
     * reported through mOnTrimVideoListener, and any Throwable puts the short-video bar back into
     * its trim state on the handler.
     */
    private void trimVideo(){
        final String srcPath = getParentActivity().getFilePath();
        if(!new File(srcPath).exists()){
            return;
        }
        File dirFile = new File(StorageUtil.CLIP_DIR);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = sf.format(new Date());
        final String dstFilePath = dirFile + File.separator+ "share_" + timeStamp + ".mp4";
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TrimVideoUtils.trimVideo(srcPath, dstFilePath, 0, 10 * 1000,
                            true, true, mOnTrimVideoListener);
                } catch (final Throwable e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast("生成短视频失败请稍后再试……");
                            updateVideoShareState(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks before opening BindingActivity for a single type. mBindType is set only when the user
     * confirms, and onActivityResult matches the result by request code MSG_SUBMIT_VIDEO_INFO,
     * then checks the binding again and pushes.
     */
    private void toBindAccount(final BindType bindType){
        new AlertDialog.Builder(getContext()).setMessage(getResources().getString(R.string.to_bind_account))
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBindType = bindType;
                        Intent intent = new Intent(getContext(), BindingActivity.class);
                        intent.putExtra("binding_type", (Parcelable) bindType);
                        startActivityForResult(intent, MSG_SUBMIT_VIDEO_INFO);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Opens ThirdPartyPushActivity after the user confirms. It is used when nothing is bound, or
     * when more than one binding has expired. The result returns under MSG_TO_SHARE_VIDEO and
     * refills the push queue.
     */
    private void toBindAccount(String msg){
        new AlertDialog.Builder(getContext()).setMessage(msg)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), ThirdPartyPushActivity.class);
                        startActivityForResult(intent, MSG_TO_SHARE_VIDEO);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Launches the launcher activity of the package given in the ComponentName. Any exception,
     * such as that package not being installed, is turned into a long toast.
     */
    private void openWeixin(){
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivityForResult(intent, 0);
        }catch (Exception e){
            CustomToast.showToastLong("无法跳转到微信，请检查是否安装了微信");
        }
    }

    /**
     * Sharing is possible only in state 4. With a uuid it shares at once. Without one, and with no
     * submission started, it stores the id, shows loading and submits, and onSuccess replays the
     * share. Clicks made while a submission is already in flight are dropped.
     */
    private void onShare(int shareId){
        if(getParentActivity().getCurrentState() == 4){
            if(!TextUtils.isEmpty(mVideoUuid)){
                toShare(shareId);
            }else if(!isSubmitted){
                if(LiveNetworkMonitor.getInstance(App.getAppContext()).isConnected()){
                    mShareId = shareId;
                    getParentActivity().startLoadingAnimation();
                    submitVideoInfo();
                }else{
                    showMessage(getString(R.string.no_network_share_tips));
                }
            }
        }
    }

    private void toShare(int shareId){
        // The share module is created once with the first item and reused for every later target.
        ShareItem item = getShareItem();
        if(mShareModule == null){
            mShareModule = new ContentShareModule(item);
        }
        switch (shareId){
            // The web-share, weixin and friend paths report the share to the server and to the
            // parent's counter before handing off. The qzone, instagram and copy-link paths are
            // not reported.
            case R.id.wb_h5_progress_bar:
                NetClient.getInstance().updateShareInfo(mVideoUuid, "weibo");
                getParentActivity().countShare(mVideoUuid, "video", item.getShareUrl(), "weibo");
                mShareModule.umWebShare(getActivity(), SHARE_MEDIA.SINA, mUMShareListener);
                break;
            case R.id.wb_bind_progress_bar:
                singlePush(BindType.WEIBO);
                break;
            case R.id.toutiao:
                singlePush(BindType.TOUTIAO);
                break;
            case R.id.iqiyi:
                singlePush(BindType.IQIYI);
                break;
            case R.id.weixin:
                NetClient.getInstance().updateShareInfo(mVideoUuid, "weixin");
                getParentActivity().countShare(mVideoUuid, "video", item.getShareUrl(), "weixin");
                mShareModule.shareToWX();
                break;
            case R.id.pyq_h5_progress_bar:
                NetClient.getInstance().updateShareInfo(mVideoUuid, "friend");
                getParentActivity().countShare(mVideoUuid, "video", item.getShareUrl(), "friend");
                mShareModule.shareToPYQ();
                break;
            // Pushing to every bound account starts a fresh queue run, which replaces anything
            // left from an earlier run.
            case R.id.one_key_share:
                oneKeyPush();
                break;
            case R.id.qzone:
                mShareModule.umWebShare(getActivity(), SHARE_MEDIA.QZONE, mUMShareListener);
                break;
            case R.id.instagram:
                mShareModule.umWebShare(getActivity(), SHARE_MEDIA.INSTAGRAM, mUMShareListener);
                break;
            case R.id.copy_link:
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(item.getShareUrl());
                showMessage(getString(R.string.share_link_is_copied));
                break;
        }
    }

    /**
     * Sends a push directly if the type is bound. Otherwise it offers the binding dialog, whose
     * result pushes the same type afterwards.
     */
    private void singlePush(BindType bindType){
        if(!KeyStoreUtils.checkBinding(bindType)){
            toBindAccount(bindType);
        }else{
            bindPush(bindType);
        }
    }

    /**
     * Queues every bound type in the fixed order WEIBO, TOUTIAO, IQIYI and starts the chain. For
     * example, with WEIBO and IQIYI bound, the queue is [WEIBO, IQIYI] and a toast suggests
     * binding more. If none is bound, the third-party binding dialog is shown instead.
     */
    private void oneKeyPush(){
        mPushQueue.clear();
        mExpireQueue.clear();
        boolean bindWeiBo = KeyStoreUtils.getWeiBoBinding();
        boolean bindTouTiao = KeyStoreUtils.getTouTiaoBinding();
        boolean bindIQiYi = KeyStoreUtils.getIQiYiBinding();
        if(!bindWeiBo && !bindTouTiao && !bindIQiYi){
            toBindAccount(getString(R.string.to_bind_account));
        }else{
            if(bindWeiBo) mPushQueue.add(BindType.WEIBO);
            if(bindTouTiao) mPushQueue.add(BindType.TOUTIAO);
            if(bindIQiYi) mPushQueue.add(BindType.IQIYI);
            if(!bindWeiBo || !bindTouTiao || !bindIQiYi){
                CustomToast.showToast(getString(R.string.bind_more_account));
            }
            mHandler.sendEmptyMessage(ShareFragment.MSG_TO_CHECK_AND_PUSH);
        }
    }

    /**
     * The flag is set after the request is handed to the parent. onFailure clears it so that a
     * later click can submit again.
     */
    private void submitVideoInfo() {
        getParentActivity().submitVideoInfo(this);
        isSubmitted = true;
    }

    /**
     * The callbacks come back under the key bind_push and rely on mBindType to know which account
     * the result belongs to.
     */
    public void bindPush(BindType bindType){
        mBindType = bindType;
        NetClient.getInstance().bindPush(mVideoUuid, JPerData.getBindTypeName(bindType), "bind_push", this);
    }

    private void showMessage(String msg){
        getParentActivity().showMessage(msg);
    }

    /**
     * Closes one open share sub-panel per back press, the pengyouquan panel first. It returns
     * false when neither panel is visible, so the host can handle the back press itself.
     */
    public boolean onBackPressed(){
        if(pyqShareLayout.getVisibility() == View.VISIBLE){
            pyqShareLayout.setVisibility(View.GONE);
            return true;
        }
        if(wbShareLayout.getVisibility() == View.VISIBLE){
            wbShareLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Binding may have changed in either activity, so the labels are refreshed whatever the
        // result.
        updateBindingIcon();
        if(requestCode == MSG_SUBMIT_VIDEO_INFO){
            if(resultCode == Activity.RESULT_OK){
                // A RESULT_OK alone does not prove the account was bound, so the binding is
                // checked again before pushing to mBindType.
                if(KeyStoreUtils.checkBinding(mBindType)){
                    showMessage(getString(R.string.bind_account_success_and_push));
                    bindPush(mBindType);
                }else{
                    showMessage(getString(R.string.bind_account_failed));
                }
            }else{
                showMessage(getString(R.string.bind_account_canceled));
            }
        }else if(requestCode == MSG_TO_SHARE_VIDEO){
            if(resultCode == Activity.RESULT_OK){
                // After a third-party re-bind, each type that is now bound and was not already
                // pushed in the last run is queued again. The set is then cleared for the next
                // run.
                if(!mPushedSet.contains(BindType.WEIBO) && KeyStoreUtils.getWeiBoBinding()){
                    mPushQueue.add(BindType.WEIBO);
                }
                if(!mPushedSet.contains(BindType.TOUTIAO) && KeyStoreUtils.getTouTiaoBinding()){
                    mPushQueue.add(BindType.TOUTIAO);
                }
                if(!mPushedSet.contains(BindType.IQIYI) && KeyStoreUtils.getIQiYiBinding()){
                    mPushQueue.add(BindType.IQIYI);
                }
                mPushedSet.clear();
                mHandler.sendEmptyMessage(ShareFragment.MSG_TO_CHECK_AND_PUSH);
            }
        }
    }

    /**
     * The short-video bar either opens the external app or starts a trim, depending on
     * isGenShortVideo. The other three bars go through onShare with their own id.
     */
    void onClickShareProgressBar(View view){
        switch (view.getId()){
            case R.id.pyq_h5_progress_bar:
            case R.id.wb_h5_progress_bar:
            case R.id.wb_bind_progress_bar:
                onShare(view.getId());
                break;
            case R.id.pyq_video_progress_bar:
                if(isGenShortVideo){
                    openWeixin();
                }else{
                    trimVideo();
                }
                break;
        }
    }

    /**
     * pengyouquan and weibo only open their sub-panels. Every other button id goes through
     * onShare, and toShare maps it to a target.
     */
    void onClickShareBtn(View view){
        switch (view.getId()){
            case R.id.pengyouquan:
                pyqShareLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.weibo:
                wbShareLayout.setVisibility(View.VISIBLE);
                break;
            default:
                onShare(view.getId());
                break;
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getParentActivity().setCurrentFragment(1);
                break;
            case R.id.location:
                // Toggles between App's city and the unknown label. If App has no city, the label
                // stays unknown however often it is clicked.
                String city = location.getText().toString();
                if(!TextUtils.isEmpty(App.getCity()) && city.contentEquals(getString(R.string.unknown))){
                    city = App.getCity();
                }else{
                    city = getString(R.string.unknown);
                }
                location.setText(city);
                getParentActivity().setCity(city);
                break;
            case R.id.more_share:
                pushLayout.setVisibility(View.VISIBLE);
                moreShare.setVisibility(View.GONE);
                oneKeyShare.setVisibility(View.VISIBLE);
                updatePlayerScreen(true);
                break;
            case R.id.push_down:
                pushLayout.setVisibility(View.GONE);
                oneKeyShare.setVisibility(View.GONE);
                moreShare.setVisibility(View.VISIBLE);
                updatePlayerScreen(false);
                break;
            case R.id.privacy:
            case R.id.privacy_img:
                // The new value is sent to the parent before the icon and text are updated, so the
                // parent always holds what the label shows.
                isPublic = !isPublic;
                getParentActivity().setPublic(isPublic);
                if(isPublic){
                    privacyImg.setImageResource(R.mipmap.ic_share_lock_on);
                    privacy.setText(getString(R.string.production_public));
                }else{
                    privacyImg.setImageResource(R.mipmap.ic_share_lock_off);
                    privacy.setText(getString(R.string.production_private));
                }
                break;
            case R.id.finish:
                // Finishing works only in state 4. If the info was already submitted it goes home.
                // Otherwise it stores the title and, when online, sets toHomePage so that either
                // callback navigates home. When offline, it saves the work as unreleased and goes
                // home at once.
                if(getParentActivity().getCurrentState() == 4){
                    if(isSubmitted){
                        getParentActivity().toHomePage();
                    }else{
                        getParentActivity().setVideoTitle(editTitle.getText().toString());
                        if(LiveNetworkMonitor.getInstance(App.getAppContext()).isConnected()){
                            toHomePage = true;
                            mHandler.sendEmptyMessage(MSG_SUBMIT_VIDEO_INFO);
                        }else{
                            CustomToast.showToast(getString(R.string.no_network_unreleased_tips));
                            getParentActivity().saveUnreleasedProduction();
                            getParentActivity().toHomePage();
                        }
                    }
                }
                break;
            case R.id.pyq_share_layout:
                pyqShareLayout.setVisibility(View.GONE);
                break;
            case R.id.wb_share_layout:
                wbShareLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void ready() {
    }

    @Override
    public void play() {
    }

    @Override
    public void reStart() {
    }

    /**
     * The lifecycle methods forward to the preview view. Pause and stop reach the view before
     * super, and destroy reaches it after super.
     */
    @Override
    public void onStart() {
        super.onStart();
        playerView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    public void onPause() {
        playerView.onPause();
        super.onPause();

    }

    @Override
    public void onStop() {
        playerView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.onDestroy();
    }

    /**
     * A failed submission clears isSubmitted and stops loading so the user can try again. A failed
     * push does not stop the chain: it moves on to the next queued type, and only after the last
     * one does it show the error and deal with expired bindings.
     */
    @Override
    public void onFailure(String key, String error) {
        if(key.contentEquals("submit_video_info")){
            isSubmitted = false;
            getParentActivity().stopLoadingAnimation();
            showMessage(error);
        }else if(key.contentEquals("bind_push")){
            if(!mPushQueue.isEmpty()){
                mHandler.sendEmptyMessage(ShareFragment.MSG_TO_CHECK_AND_PUSH);
            }else{
                showMessage(error);
                updateBindingIcon();
                // One expired type gets a direct re-bind dialog for that type. Several expired
                // types get the generic third-party dialog. The queue is cleared in both cases so
                // the next run starts empty.
                if(mExpireQueue.size() == 1){
                    toBindAccount(mExpireQueue.poll());
                }else if(mExpireQueue.size() > 1){
                    toBindAccount(getString(R.string.to_bind_expire_account));
                }
                mExpireQueue.clear();
            }
        }
        if(toHomePage){
            getParentActivity().toHomePage();
        }
    }

    /**
     * A successful submission stores the uuid in the parent's stats and in JPerHelper, then
     * replays any pending share through the handler.
     */
    @Override
    public void onSuccess(String key, Object response) {
        if(key.contentEquals("submit_video_info")){
            mVideoUuid = ((VideoInfoSubmitResponse) response).getData().getUuid();
            getParentActivity().statVideo(mVideoUuid);
            JPerHelper.getInstance().setVideoUuid(mVideoUuid);
            if(mShareId != -1){
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TO_SHARE_VIDEO, mShareId));
            }
            getParentActivity().stopLoadingAnimation();
        }else if(key.contentEquals("bind_push")){
            // A response code of 10000 makes the type count as expired: it is queued for
            // re-binding and its stored binding is reset. Any other code counts as pushed.
            if(((BaseResponse)response).getCode() == 10000){
                mExpireQueue.add(mBindType);
                KeyStoreUtils.resetBindingState(mBindType);
            }else{
                mPushedSet.add(mBindType);
            }
            // When the queue is empty the run is summarised. For example, a run over [WEIBO,
            // IQIYI] where only IQIYI returned 10000 leaves one expired type, so its binding
            // dialog is shown instead of the success message.
            if(!mPushQueue.isEmpty()){
                mHandler.sendEmptyMessage(ShareFragment.MSG_TO_CHECK_AND_PUSH);
            }else{
                updateBindingIcon();
                if(mExpireQueue.size() == 1){
                    toBindAccount(mExpireQueue.poll());
                }else if(mExpireQueue.size() > 1){
                    toBindAccount(getString(R.string.to_bind_expire_account));
                }else{
                    showMessage(getString(R.string.bind_push_success));
                }
                mExpireQueue.clear();
            }
        }
        if(toHomePage){
            getParentActivity().toHomePage();
        }
    }
}
