/*
 * Merges the recorded clips, audio tracks and filters into one video, then uploads it and collects
 * the publish details (title, tags, event tag, visibility, city) across three pager pages before
 * sending them to the server. Merge progress and the merge result reach the UI thread as messages
 * on mHandler. The finished merge is added to the media store, starts the upload and deletes the
 * source files. Every merge and upload step sets mState and is passed on to each registered
 * IProgressListener, and the share page reads mState when it is shown. A successful upload keeps
 * the returned id for submitVideoInfo; a failed one saves the details locally as an unreleased
 * production and sends the user to MyReleaseActivity.
 */
package com.garlenia.jper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.IProgressListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.fileuploader.FileUploaderManager;
import com.garlenia.jper.fragment.ShareFragment;
import com.garlenia.jper.fragment.ShareLabelFragment;
import com.garlenia.jper.fragment.ShareTitleFragment;
import com.garlenia.jper.material.graph.GraphId;
import com.garlenia.jper.material.music.MusicFactory;
import com.garlenia.jper.material.music.MusicIndex;
import com.garlenia.jper.model.AudioBean2;
import com.garlenia.jper.model.ProductionItem;
import com.garlenia.jper.model.Response.EventsLabelResponse;
import com.garlenia.jper.model.Response.LabelResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.AlbumNotifyHelper;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.jper.utils.MergeMultipleUtils;
import com.garlenia.jper.utils.SnackBarUtils;
import com.garlenia.jper.view.NoScrollViewPager;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 视频合并和分享界面
 */
public class MergeAndShareActivity extends BaseActivity {
    NoScrollViewPager viewPager;
    RelativeLayout loadingLayout;
    ImageView loading;

    private ShareTitleFragment mShareTitleFragment;
    private ShareLabelFragment mShareLabelFragment;
    private ShareFragment mShareFragment;
    private MyPagerAdapter mMyPagerAdapter;
    /**
     * The order of this list fixes the page indexes (0 title, 1 labels, 2 share) that
     * setCurrentFragment and onBackPressed rely on.
     */
    private List<Fragment> mFragments;

    private Size mVideoSize;
    private List<MediaBean> mVideoList;
    private ArrayList<AudioBean2> mAudioList;
    private List<FilterBean> mFilterBeans;

    /**
     * Values of msg.what that mHandler accepts from the merge worker: progress arrives in arg1,
     * and the result paths arrive in the message Bundle.
     */
    public static final int MSG_CHECK_PROGRESS = 1000;
    public static final int MSG_UPLOAD = 1002;
    private int mProgress;//合并进度

    private boolean isPublic = true;//是否公开

    private String mVideoTitle;//标题
    private List<LabelResponse.RowsBean> mTags;
    private EventsLabelResponse.RowsBean mEventTag;
    private FileUploaderManager mUploadManager;
    /**
     * Both paths stay null until MSG_UPLOAD arrives, so saveUnreleasedProduction and the getters
     * only return real paths after the merge has finished.
     */
    private String mFilePath;
    private String mThumbPath;
    private int mDuration;//秒
    private String mCity = "";
    /**
     * Filter summaries built once by addFilters and sent unchanged by submitVideoInfo, statVideo
     * and saveUnreleasedProduction.
     */
    private String mOrdinaryFilter = "";
    private String mFGraphFiler = "";//-f
    private String mPGraphFilter = "";//-p-g
    /**
     * Stays empty until the upload reports success, so a submitVideoInfo call made before then
     * sends an empty id.
     */
    private String mUploadUrl = "";//上传到服务器返回的视频ID, 用于提交视频到服务器

    private MusicIndex mMusicIndex = MusicIndex.NONE;

    /**
     * A copy-on-write set lets a listener remove itself during a callback without breaking the
     * loop, and a listener added twice is only notified once.
     */
    private CopyOnWriteArraySet<IProgressListener> mProgressListeners;
    /**
     * Request codes for account binding; only the single-account result is passed on to
     * ShareFragment in onActivityResult.
     */
    public static final int BIND_SINGLE_ACCOUNT_REQUEST_CODE = 1000;
    public static final int BIND_MULTI_ACCOUNT_REQUEST_CODE = 1001;

    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    /**
     * Starts with empty lists so the getters return non-null values before init runs; init then
     * replaces the video, filter and audio lists with the intent extras.
     */
    public MergeAndShareActivity() {
        mTags = new ArrayList<>();
        mVideoList = new ArrayList<>();
        mAudioList = new ArrayList<>();
        mFilterBeans = new ArrayList<>();
    }

    /**
     * mState moves forward only, from idle to merging, merged, uploading and upload-finished, and
     * only the notify methods change it.
     */
    public static final int STATE_IDLE = 0;//空闲待合成
    public static final int STATE_MERGING = 1;//正在合成
    public static final int STATE_MERGED = 2;//合成完成
    public static final int STATE_UPLOADING = 3;//正在上传服务器
    public static final int STATE_UPLOAD_FINISHED = 4;//上传服务器完成
    private int mState = STATE_IDLE;

    @Override
    protected void init(Bundle savedInstanceState) {
        //开始合并视频
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The merge utility reports back only through mHandler, with MSG_CHECK_PROGRESS
                // and MSG_UPLOAD.
                MergeMultipleUtils mMergeUtil = new MergeMultipleUtils(getBaseContext(), mHandler);
                mMergeUtil.Start(mVideoList, mAudioList, mFilterBeans, mVideoSize, JPerHelper.getInstance().getScreenType());
            }
        });
        initPages();
        mProgressListeners = new CopyOnWriteArraySet<>();

        mVideoList = getIntent().getParcelableArrayListExtra("media_beans");
        mFilterBeans = getIntent().getParcelableArrayListExtra("filter_beans");
        mAudioList = getIntent().getParcelableArrayListExtra("audio_beans");
        mVideoSize = JPerHelper.getInstance().getVideoSize();//视频规格大小
        mTags = new ArrayList<>();//标签
        // Must run after mFilterBeans is read from the intent, because it builds the filter
        // strings from that list.
        addFilters();//二级标签-滤镜
        //上报PV UV
        pvuvCount(1, "");
    }

    /**
     * Serves the fragments from the list it was given, so the page count and order follow
     * mFragments.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Turns the chosen filters into report strings: an ordinary filter sets mOrdinaryFilter, and
     * graph filters are appended to comma lists. For example, two F graphs whose indexes are "a"
     * and "b" build "a,b," and the final trim leaves "a,b".
     */
    private void addFilters() {
        for (int i = 0; i < mFilterBeans.size(); i++) {
            FilterBean filterBean = mFilterBeans.get(i);
            FilterType type = filterBean.getFilterType();
            if (type != FilterType.FILTER_GRAPH) {//普通滤镜
                // Each ordinary filter overwrites the previous one, so only the last one in the
                // list is reported.
                mOrdinaryFilter = FilterFactory.getFilterChnName(type);
            } else {
                int id = filterBean.getGraphId();
                if (GraphId.isFGraph(id)) {//-f
                    String s = GraphId.getFGraphIndex(id);
                    if (!TextUtils.isEmpty(s)) {
                        mFGraphFiler += s + ",";
                    }
                } else if (GraphId.isPGraph(id)) {//-p
                    String s = GraphId.getPGraphIndex(id);
                    if (!TextUtils.isEmpty(s)) {
                        mPGraphFilter += s + ",";
                    }
                } else if (GraphId.isGGraph(id)) {//-g
                    String s = GraphId.getGGraphIndex(id);
                    if (!TextUtils.isEmpty(s)) {
                        mPGraphFilter += s + ",";
                    }
                } else if (GraphId.isOnlineGraph(id)) {
                    String name = filterBean.getGraphName();
                    if (!TextUtils.isEmpty(name)) {
                        mPGraphFilter += name + ",";
                    }
                }
            }
        }
        // Each append added a trailing comma, so the last character is cut off; an empty string is
        // left as it is.
        if (!TextUtils.isEmpty(mFGraphFiler)) {
            mFGraphFiler = mFGraphFiler.substring(0, mFGraphFiler.length() - 1);
        }
        if (!TextUtils.isEmpty(mPGraphFilter)) {
            mPGraphFilter = mPGraphFilter.substring(0, mPGraphFilter.length() - 1);
        }
    }

    private void initPages() {
        mFragments = new ArrayList<>();
        mShareTitleFragment = new ShareTitleFragment();
        mShareLabelFragment = new ShareLabelFragment();
        mShareFragment = new ShareFragment();
        mFragments.add(mShareTitleFragment);
        mFragments.add(mShareLabelFragment);
        mFragments.add(mShareFragment);
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments);
        // Paging is driven by setCurrentFragment and onBackPressed. An offscreen limit equal to
        // the page count keeps all three fragments alive, so the title and tag input survive page
        // changes.
        viewPager.setAdapter(mMyPagerAdapter);
        viewPager.setNoScroll(true);
        viewPager.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * Created on the thread that builds the activity, so messages from the merge worker are
     * handled there and can touch views and listeners directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //子线程发过来的
                case MSG_CHECK_PROGRESS:
                    mProgress = msg.arg1;
                    notifyMergeProgress(mProgress);
                    break;
                case MSG_UPLOAD:
                    mFilePath = msg.getData().getString("filePath");
                    mThumbPath = msg.getData().getString("thumbPath");

                    //合并完成后将视频插入系统相册
                    mDuration = MediaUtil.getDurationS(mFilePath);
                    // mDuration keeps whole seconds for the server, while the media store entry
                    // gets the length in milliseconds.
                    long duration = MediaUtil.getDurationMS(mFilePath);
                    AlbumNotifyHelper.insertVideoToMediaStore(MergeAndShareActivity.this, mFilePath, System.currentTimeMillis(),
                            mVideoSize.getWidth(), mVideoSize.getHeight(), duration);

                    // Listeners hear that the merge is done before the upload starts, so their
                    // state goes from merged to uploading in order.
                    notifyMergeFinished();
                    String outPath = msg.getData().getString("outPath");
                    uploading(outPath);

                    //删除其他
                    for (int i = 0; i < mVideoList.size() - 1; i++) {
                        //过滤掉添加的
                        if (mVideoList.get(i).getType() == 2 || mVideoList.get(i).getType() == 4)
                            continue;
                        StorageUtil.deleteFile(mVideoList.get(i).getOriginalPath());
                        StorageUtil.deleteFile(mVideoList.get(i).getThumbnailBigPath());
                    }
                    for (int i = 0; i < mAudioList.size(); i++) {
                        StorageUtil.deleteFile(mAudioList.get(i).getFilepath());
                    }
                    break;
            }
        }
    };

    /**
     * Uploads the merged file and turns its callbacks into state changes: progress and success go
     * to the listeners, success also keeps the server id, and failure saves the work locally and
     * shows a dialog.
     */
    private void uploading(String outPath) {
        File file = new File(outPath);
        mUploadManager = new FileUploaderManager(file, 0);
        mUploadManager.setUploadListener(new FileUploaderManager.UploadListener() {
            @Override
            public void onProgress(int reportId, String key, int percent, double avgSpeed) {
                notifyUploadProgress(percent);
            }

            @Override
            public void onSuccess(int reportId, String key, String url) {
                notifyUploadFinished();
                mUploadUrl = url;
                Log.i(TAG, "upload url: " + mUploadUrl);
            }

            @Override
            public void onFailed(int reportId, String key, int statusCode) {
                //存本地, 点击确定后跳转到未发布页面
                saveUnreleasedProduction();
                uploadFailed();
            }

            @Override
            public void onCancelled(String key) {
            }
        });
        mUploadManager.start();
        //注册了mUploadManager服务的广播
        mUploadManager.registerUploadReceiver(this);
    }

    /**
     * Shows a dialog with a single OK button; pressing it opens MyReleaseActivity on its
     * unreleased tab and closes this screen.
     */
    private void uploadFailed() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.upload_failed_tips))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MergeAndShareActivity.this, MyReleaseActivity.class);
                        // MyReleaseActivity reads this extra key to open its unreleased tab.
                        intent.putExtra("go_to_unreleased_page", true);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * 上传失败时 保存未发布
     */
    public void saveUnreleasedProduction() {
        // Copies the same details that submitVideoInfo sends, plus tag and event names, into a
        // local record; getSubmitTitle stores the default title if none was entered.
        ProductionItem item = new ProductionItem();
        item.setToken(KeyStoreUtils.getKeyToken());
        item.setTitle(getSubmitTitle());//标题
        item.setFilePath(mFilePath);//合并的视频保存位置
        item.setThumbPath(mThumbPath);//缩略图路径
        item.setToPublic(getPublic());//公开
        item.setLocation(getCity());//城市

        item.setMusic(MusicFactory.getMusicName(mMusicIndex));
        item.setFilterName(mOrdinaryFilter);
        item.setFIds(mFGraphFiler);
        item.setPIds(mPGraphFilter);
        item.setTagId(getTagsId());
        item.setTagName(getTagsName());
        item.setEventId(getEventId());
        item.setEventName(getEventName());
        item.setVideoNum(mVideoList.size());
        item.setAudioNum(mAudioList.size());
        item.setDuration(mDuration);
        item.setWidth(mVideoSize.getWidth());
        item.setHeight(mVideoSize.getHeight());
        item.setAddTime(System.currentTimeMillis());

        item.saveThrows();
    }

    public void startLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        mAnimation = AnimationsContainer
                .getInstance(R.array.loading_animation, 15)
                .createProgressDialogAnim(loading);
        mAnimation.start();
    }

    /**
     * Can be called without a prior start: the layout is still hidden and the null check skips
     * stopping an animation.
     */
    public void stopLoadingAnimation() {
        loadingLayout.setVisibility(View.GONE);
        if (null != mAnimation) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    public void toHomePage() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("to_personal_page", true);
        startActivity(intent);
        finish();
    }

    /**
     * Going to page 2 passes the current mState to the share page, since merging or uploading may
     * have moved on while that page was hidden.
     */
    public void setCurrentFragment(int position) {
        viewPager.setCurrentItem(position);
        if (position == 2) {
            mShareFragment.updateUI(mState);
        }
    }

    public List<MediaBean> getMediaBeans() {
        return mVideoList;
    }

    public List<FilterBean> getFilterBeans() {
        return mFilterBeans;
    }

    public void addEventTag(EventsLabelResponse.RowsBean tag) {
        mEventTag = tag;
    }

    public void addTag(LabelResponse.RowsBean tag) {
        this.mTags.add(tag);
    }

    public void clearTags() {
        this.mTags.clear();
    }

    public EventsLabelResponse.RowsBean getEventTag() {
        return mEventTag;
    }

    /**
     * Returns the live list, so callers that change it change the tags that are submitted.
     */
    public List<LabelResponse.RowsBean> getTags() {
        return mTags;
    }

    public int getCurrentState() {
        return mState;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setVideoTitle(String title) {
        mVideoTitle = title;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    /**
     * Fills in the default title when the field is empty and keeps it, so later calls to
     * getVideoTitle return it as well.
     */
    public String getSubmitTitle() {
        if (TextUtils.isEmpty(mVideoTitle)) {
            mVideoTitle = getResources().getString(R.string.default_title);
        }
        return mVideoTitle;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    /**
     * A null city, or one equal to the "unknown" string resource, is reported as an empty string.
     */
    public String getCity() {
        if (mCity != null && !mCity.contentEquals(getString(R.string.unknown))) {
            return mCity;
        }
        return "";
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public Size getVideoSize() {
        return mVideoSize;
    }

    public void addListener(IProgressListener listener) {
        mProgressListeners.add(listener);
    }

    public void removeListener(IProgressListener listener) {
        mProgressListeners.remove(listener);
    }

    public void showMessage(String msg) {
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, msg);
    }

    /**
     * Sends the upload id together with all the collected details; the clip and audio counts come
     * from the list sizes, and the video size from JPerHelper.
     */
    public void submitVideoInfo(ResponseListener responseListener) {
        String title = getSubmitTitle();
        String to_public = getPublic();
        String tagsId = getTagsId();
        String musicName = MusicFactory.getMusicName(mMusicIndex);

        NetClient.getInstance()
                .submitVideoInfo(mUploadUrl, title, "", to_public, mDuration,
                        mVideoList.size(), mOrdinaryFilter, mFGraphFiler, mPGraphFilter,
                        tagsId, getEventId(), getCity(), mVideoSize.getWidth(), mVideoSize.getHeight(),
                        musicName, mAudioList.size(), "submit_video_info", responseListener);
    }

    /**
     * 上报滤镜、背景音乐参数
     */
    public void statVideo(String playId) {
        String musicName = MusicFactory.getMusicName(mMusicIndex);
        NetClient.getInstance().statVideo(playId, mOrdinaryFilter, mFGraphFiler, mPGraphFilter, musicName);
    }

    /**
     * Each notify method sets mState first and then calls every listener on the calling thread.
     */
    private void notifyMergeProgress(int progress) {
        mState = STATE_MERGING;
        for (IProgressListener listener : mProgressListeners) {
            listener.onMergeProgress(progress);
        }
    }

    private void notifyMergeFinished() {
        mState = STATE_MERGED;
        for (IProgressListener listener : mProgressListeners) {
            listener.onMergeFinished();
        }
    }

    private void notifyUploadProgress(int progress) {
        mState = STATE_UPLOADING;
        for (IProgressListener listener : mProgressListeners) {
            listener.onUploadProgress(progress);
        }
    }

    private void notifyUploadFinished() {
        mState = STATE_UPLOAD_FINISHED;
        for (IProgressListener listener : mProgressListeners) {
            listener.onUploadFinished();
        }
    }

    /**
     * The server encodes visibility as "1" for public and "2" for not public.
     */
    private String getPublic() {
        return isPublic ? "1" : "2";
    }

    /**
     * Joins the tag ids with commas and no trailing comma; for example, tags with ids 5 and 9 give
     * "5,9", and no tags give "".
     */
    private String getTagsId() {
        String tagsId = "";
        if (mTags != null && mTags.size() > 0) {
            for (int i = 0; i < mTags.size(); i++) {
                tagsId += mTags.get(i).getTag_id();
                if (i + 1 < mTags.size()) {
                    tagsId += ",";
                }
            }
        }
        return tagsId;
    }

    private String getTagsName() {
        String tagsName = "";
        if (mTags != null && mTags.size() > 0) {
            for (int i = 0; i < mTags.size(); i++) {
                tagsName += mTags.get(i).getTag_name();
                if (i + 1 < mTags.size()) {
                    tagsName += ",";
                }
            }
        }
        return tagsName;
    }

    /**
     * Returns an empty string when no event tag is chosen, so the submitted event field is never
     * null.
     */
    private String getEventId() {
        if (mEventTag != null) {
            return String.valueOf(mEventTag.getTag_id());
        } else {
            return "";
        }
    }

    private String getEventName() {
        if (mEventTag != null) {
            return mEventTag.getTag_name();
        } else {
            return "";
        }
    }

    @Override
    protected void onResume() {
        onUmengPageStart("4.1 分享页");
        super.onResume();
    }

    @Override
    protected void onPause() {
        onUmengPageEnd("4.1 分享页");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Page 0 does nothing and does not call super, so Back cannot leave from the title page.
        // Page 1 returns to the title page, and page 2 lets ShareFragment decide.
        if (viewPager.getCurrentItem() == 1) {
            setCurrentFragment(0);
        } else if (viewPager.getCurrentItem() == 2) {
            mShareFragment.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The upload receiver is unregistered only if an upload was started; the share API is
        // released in every case.
        super.onDestroy();
        if (mUploadManager != null) {
            //注销服务的广播
            mUploadManager.unregisterUploadReceiver(this);
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the single-account binding result to ShareFragment and every result to the share
        // API, whose login flows report back here.
        if (requestCode == BIND_SINGLE_ACCOUNT_REQUEST_CODE) {
            mShareFragment.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_merge_and_share;
    }

}
