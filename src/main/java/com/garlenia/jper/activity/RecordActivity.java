/*
 * Runs the camera screen where the user records clips, or imports media, before moving on to
 * editing. The flow goes like this. Touching up on the record button passes a permission check.
 * Then the button animation plays, and its end sends MSG_START_RECORD to mHandler. A 100 ms
 * MSG_CHECK_PROGRESS loop counts the take until the user or the length limit sends
 * MSG_STOP_RECORD. The recorder's complete callback then brings the finished file back through
 * MSG_RECORD_STOPPED, where it is added to mMediaBeans and handed to the next screen. mMediaBeans,
 * mTotalTime, isEditing and isRecording are shared by the timeline, the media bar, the title
 * buttons and the toolbar, and every method that changes one of them refreshes the views that
 * depend on it.
 */
package com.garlenia.jper.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.FilterAdapter;
import com.garlenia.jper.adapter.MediaListAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.FilterClickListener;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.model.RecordType;
import com.garlenia.jper.model.WebPageInfo;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.utils.SnackBarUtils;
import com.garlenia.jper.view.FocusImageView;
import com.garlenia.jper.view.HorizontalItemDecoration;
import com.garlenia.jper.view.RecordingButton;
import com.garlenia.jper.view.TimeLineItemView;
import com.garlenia.jper.view.TipText;
import com.garlenia.jper.view.TipView;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterItem;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;
import com.wuwang.aavt.av.CameraRecorder2;
import com.wuwang.aavt.media.CameraProvider_foucs;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnTouch;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Requests camera, audio and storage permissions through RecordActivityPermissionsDispatcher,
 * which calls the annotated methods below once the user answers.
 */
@RuntimePermissions
public class RecordActivity extends BaseActivity implements FilterClickListener
{
    public static final String TAG = RecordActivity.class.getSimpleName();
    /**
     * Set only by the confirm button of the exit-while-recording dialog. When it is true, the clip
     * that arrives through MSG_RECORD_STOPPED is deleted instead of kept.
     */
    boolean isManExit = false;

    /**
     * Request codes are matched in onActivityResult, and message codes are matched in mHandler.
     * The two sets of numbers are checked in separate places, so PICK_MEDIA_REQUEST and
     * MSG_START_RECORD both being 1001 does not make them clash.
     */
    public static final int PICK_MEDIA_REQUEST = 1001;
    public static final int CROP_MEDIA_REQUEST = 1002;

    /**
     * The same five-minute limit in two units. The milliseconds form scales timeline widths, and
     * the seconds form bounds the total length and the progress bar.
     */
    private static final int LIMIT_TIME_MS= 5*60*1000;
    private static final int LIMIT_TIME_S= 5*60;

    /**
     * What codes mHandler's handleMessage switches on. Each code is either posted from a UI event
     * or recorder callback, or re-posted by the handler itself.
     */
    public static final int MSG_START_RECORD = 1001;
    public static final int MSG_STOP_RECORD = 1002;
    public static final int MSG_RECORD_STOPPED = 1003;
    public static final int MSG_CHECK_PROGRESS = 1004;
    public static final int MSG_HIDE_FILTER_INFO = 1005;
    public static final int MSG_RECORD_Error = 1006;


    /**
     * Whole seconds of every clip in mMediaBeans. Each clip's duration is truncated on its own
     * before it is added, so a 2500 ms clip counts as 2.
     */
    private int mTotalTime;
    private int mScreenWidth;
    /**
     * The output video size, copied from JPerHelper's getVideoSize in setSelectedScreen and passed
     * to startRecord and to each recorded MediaBean.
     */
    private int mRecordWidth;
    private int mRecordHeight;
    private AFilter mFilter;
    private CameraRecorder2 mCamera;
    private ArrayList<MediaBean> mMediaBeans = new ArrayList();
    private MediaListAdapter mMediaListAdapter;
    private FilterAdapter mFilterAdapter;

    /**
     * True once the list has clips or a take has started. While true, setSelectedScreen ignores
     * new aspect ratios, and the back button and left button discard work instead of leaving.
     */
    private boolean isEditing = false;
    private ScreenType mScreenType = ScreenType.SCREEN_TYPE_16_9;
    private RecordType mRecordType = RecordType.RECORD_TYPE_NORMAL;
    private boolean isBackCamera = true;
    private boolean mShowFilter = false;
    private boolean mFlash = false;

    /**
     * Seconds counted for the current take. It is advanced by the progress ticks rather than read
     * from the recorder.
     */
    private float mRecordTime = 0;
    private DecimalFormat mDecimalFormat;

    @BindView(R.id.tipScreenType)
    TipView tipScreenType;

    @BindView(R.id.tipFlash)
    TipView tipFlash;

    @BindView(R.id.tipFilter)
    TipView tipFilter;

    @BindView(R.id.tipCameraFlip)
    TipView tipCameraFlip;

    @BindView(R.id.tipRecordType)
    TipView tipRecordType;

    @BindView(R.id.lay_tips)
    View lay_tips;

    /**
     * Handles the title bar and add-media buttons. Tapping add media also dismisses its first-use
     * tip.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_media:
                RecordActivityPermissionsDispatcher.onAskStorageWithPermissionCheck(this);

                tip_import_media.SaveClicked();
                tip_import_media.setVisibility(View.GONE);

                break;
            case R.id.left_btn:
                // While editing, the left button discards all clips through reset(). Otherwise it
                // closes with RESULT_OK and the to_select_page flag set.
                if (isEditing) {
                    reset();
                } else {
                    onUmengEvent("1.第一步录制，本地，媒资");
                    Intent btnIntent = new Intent(this, HomeActivity.class);
                    btnIntent.putExtra("to_select_page", true);
                    setResult(RESULT_OK, btnIntent);
                    finish();
                }
                break;
            case R.id.right_btn:
                // Opens a WebPageActivity with a help page title and address packed into a
                // WebPageInfo.
                Intent intent2 = new Intent(this, WebPageActivity.class);
                WebPageInfo webPageInfo = new WebPageInfo();
                webPageInfo.setTitle("帮助文档");
                webPageInfo.setUrl("https://cdn.example/help_h5/teach/index.html");
                intent2.putExtra("web_page_info", webPageInfo);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A click listener, even an empty one, makes bottomLayout clickable, so it consumes taps
        // on its own area.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mCamera = new CameraRecorder2(this);
        // Camera failures end the screen. Focus results only drive the focus indicator that was
        // started by a tap on cameraView.
        mCamera.setCameraListener(new CameraProvider_foucs.CameraListener() {
            @Override
            public void onCameraUnopened() {
                // The toast goes through mHandler, while finish() is called at once.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(getString(R.string.camera_permission_denied_tips));
                    }
                });
                finish();
            }

            @Override
            public void onFocusSuccess() {
                focusImageView.onFocusSuccess();
            }

            @Override
            public void onFocusFailed() {
                focusImageView.onFocusFailed();
            }
        });
        // Both recorder outcomes are turned into handler messages, so the list and view updates
        // run in handleMessage. The success message carries a two-element array: the output path
        // and an empty string.
        mCamera.setiCameraRecorder2(new CameraRecorder2.ICameraRecorder2() {
            @Override
            public void complete(String path) {
                Message msg = Message.obtain();
                msg.obj = new String[] {path, ""};
                msg.what = MSG_RECORD_STOPPED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void error() {
                // Re-enables the button that MSG_STOP_RECORD disables, before the error message is
                // handled.
                recordBtn.setEnabled(true);

                Message msg = Message.obtain();
                msg.what = MSG_RECORD_Error;
                mHandler.sendMessage(msg);
            }
        });

        // mScreenWidth must be read before initLine and setSelectedScreen, since both scale sizes
        // by it.
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        initFilter();
        initLine();
        initMediaList();
        // Applies the default layout and stores the type in JPerHelper. isEditing is still false
        // at this point, so the call is not ignored.
        setSelectedScreen(ScreenType.SCREEN_TYPE_16_9);

        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tap-to-focus works only with the back camera, and only when no manual focus is
                // already running. Returning false lets the touch continue to other handlers.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isBackCamera && !mCamera.ismManualFocusEngaged()) {
                        Point point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                        focusImageView.startFocus(point);
                        mCamera.focusOnTouch(motionEvent, cameraView.getWidth(), cameraView.getHeight());
                    }
                }
                return false;
            }
        });

        // The camera follows the preview surface. It opens and attaches on create, sizes itself
        // and starts preview on change, and stops and closes on destroy. If it fails to open, a
        // snackbar shows and the screen closes after 1000 ms.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mCamera.open()) {
                    mCamera.setSurface(holder.getSurface());
                } else {
                    SnackBarUtils.showShortSnackbar(RecordActivity.this, snackBarRootView, "抱歉，打开摄像头失败！");

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mCamera.setPreviewSize(width, height);
                mCamera.startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mCamera.stopPreview();
                mCamera.close();
            }
        });

        // The record button's inner animation finishing is what actually starts recording, through
        // mOnAnimatorListener.
        recordBtn.setOnAnimatorListener(mOnAnimatorListener);
        recordBtn.setDefaultMode(false);
        recordBtn.setStartDuration(200);
        // Formats the take time with one decimal, so 12.34 shows as 12.3.
        mDecimalFormat = new DecimalFormat("0.0");

        String event_tag = this.getIntent().getStringExtra("event_tag");
        JPerHelper.getInstance().setEventTag(event_tag);
        pvuvCount(3, "");
    }

    /**
     * Links the button animation to recording. onOpenRecord calls recordBtn.start(), and when the
     * inner part of the animation ends, MSG_START_RECORD runs startRecord.
     */
    private RecordingButton.OnAnimatorListener mOnAnimatorListener = new RecordingButton.OnAnimatorListener() {
        @Override
        public void onInnerAnimatorFinished() {
            mHandler.sendEmptyMessage(MSG_START_RECORD);
        }

        @Override
        public void onOuterAnimatorFinished() {

        }
    };

    /**
     * Handles the camera toolbar. Each button first dismisses its tip through clickTip. Then every
     * button except the filter toggle closes the filter bar. Screen type cannot change while
     * editing, and record type cannot change while recording.
     */
    void onClickToolBar(View view) {
        switch (view.getId()) {
            case R.id.flash:
                clickTip(4);
                showFilterBar(false);
                switchFlash();
                break;
            case R.id.screen_type:
                clickTip(5);
                if (!isEditing) {
                    showFilterBar(false);
                    showScreenSelectLayout();
                }
                break;
            case R.id.camera_flip:
                clickTip(2);
                showFilterBar(false);
                switchCamera();
                break;
            case R.id.filter:
                clickTip(3);
                mShowFilter = !mShowFilter;
                showFilterBar(mShowFilter);
                break;
            case R.id.record_type:
                clickTip(1);
                if (!isRecording) {
                    showFilterBar(false);
                    showRecordTypeLayout();
                }
                break;
        }
    }

    /**
     * Hides the whole tips layer, then calls SaveClicked on the tip for the tapped tool: 1 record
     * type, 2 camera flip, 3 filter, 4 flash, 5 screen type.
     */
    public void clickTip(int index){
        lay_tips.setVisibility(View.GONE);
        switch (index){
            case 1:
                tipRecordType.SaveClicked();
                break;
            case 2:
                tipCameraFlip.SaveClicked();
                break;
            case 3:
                tipFilter.SaveClicked();
                break;
            case 4:
                tipFlash.SaveClicked();
                break;
            case 5:
                tipScreenType.SaveClicked();
                break;
        }
    }

    /**
     * Stores the chosen speed and colors its label white while the other two turn grey. It then
     * hides the speed panel, updates the toolbar icon and slides the toolbar back in. In the shown
     * code, mRecordType only changes how fast the progress ticks count.
     */
    void onSelectRecordType(View view) {
        switch (view.getId()) {
            case R.id.record_type_normal:
                mRecordType = RecordType.RECORD_TYPE_NORMAL;
                recordTypeNormalTxt.setTextColor(Color.WHITE);
                recordTypeSlowTxt.setTextColor(getResources().getColor(R.color.color535353));
                recordTypeFastTxt.setTextColor(getResources().getColor(R.color.color535353));
                break;
            case R.id.record_type_slow:
                mRecordType = RecordType.RECORD_TYPE_SLOW;
                recordTypeSlowTxt.setTextColor(Color.WHITE);
                recordTypeNormalTxt.setTextColor(getResources().getColor(R.color.color535353));
                recordTypeFastTxt.setTextColor(getResources().getColor(R.color.color535353));
                break;
            case R.id.record_type_fast:
                mRecordType = RecordType.RECORD_TYPE_FAST;
                recordTypeFastTxt.setTextColor(Color.WHITE);
                recordTypeNormalTxt.setTextColor(getResources().getColor(R.color.color535353));
                recordTypeSlowTxt.setTextColor(getResources().getColor(R.color.color535353));
                break;
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        recordTypeLayout.setVisibility(View.GONE);
        updateRecordTypeIcon();
        toolBar.setVisibility(View.VISIBLE);
        toolBar.startAnimation(animation);
    }

    /**
     * Turns a tapped ratio button into a ScreenType. setSelectedScreen ignores the choice while
     * editing.
     */
    void onSelectScreen(View view) {
        switch (view.getId()) {
            case R.id.screen_square: // 1:1
                setSelectedScreen(ScreenType.SCREEN_TYPE_1_1);
                break;
            case R.id.screen_portrait: // 9:16
                setSelectedScreen(ScreenType.SCREEN_TYPE_9_16);
                break;
            case R.id.screen_landscape: // 16:9
                setSelectedScreen(ScreenType.SCREEN_TYPE_16_9);
                break;
            case R.id.screen_4to3: // 4:3
                setSelectedScreen(ScreenType.SCREEN_TYPE_4_3);
                break;
        }
    }

    /**
     * The ACTION_DOWN branch only dismisses the recording tip. The work is done on ACTION_UP.
     * Returning true consumes every event on the button.
     */
    @OnTouch(R.id.record_btn)
    boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.record_btn) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tip_recordmedia.SaveClicked();
                    tip_recordmedia.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                    // When idle, a new take starts only if mTotalTime is not above 300 seconds.
                    // While recording, a stop is accepted only after more than 2 counted seconds;
                    // for example, at 1.9 s the short-take snackbar shows instead.
                    if (!isRecording) {
                        if (mTotalTime > 300) {
                            SnackBarUtils.showShortSnackbar(this, snackBarRootView, "已达编辑视频时长5min上限啦～");
                        } else {
                            RecordActivityPermissionsDispatcher.onOpenRecordWithPermissionCheck(RecordActivity.this);
                        }
                    } else {
                        if (mRecordTime > 2) {
                            mHandler.sendEmptyMessage(MSG_STOP_RECORD);
                        } else {
                            SnackBarUtils.showShortSnackbar(this, snackBarRootView, "录制时间太短");
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Runs once all three permissions are granted. It starts the button animation and switches the
     * views to recording mode. Recording itself waits for the animation through MSG_START_RECORD.
     */
    @NeedsPermission({CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE})
    void onOpenRecord() {
        recordBtn.start();

        isEditing = true;
        isRecording = true;
        updateTitleLayout(isEditing);
        updateRecordUI();
    }

    @OnPermissionDenied({CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE})
    void onRecordDenied() {
        showMessage(getString(R.string.record_permission_denied_tips));
    }

    @OnNeverAskAgain({CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE})
    void onRecordNeverAskAgain() {
        showMessage(getString(R.string.record_permission_denied_tips));
    }

    /**
     * 选择媒体文件
     */
    @NeedsPermission(WRITE_EXTERNAL_STORAGE)
    void onAskStorage() {
        Intent intent = new Intent(this, PickConfirmActivity.class);
        intent.putParcelableArrayListExtra("media_beans", mMediaBeans);
        intent.putExtra("screen_type", mScreenType);
        intent.putExtra("is_editing", isEditing);
        startActivityForResult(intent, PICK_MEDIA_REQUEST);
    }

    @OnPermissionDenied(WRITE_EXTERNAL_STORAGE)
    void onStorageDenied() {
        showMessage(getString(R.string.storage_permission_denied_tips));
    }

    @OnNeverAskAgain(WRITE_EXTERNAL_STORAGE)
    void onStorageNeverAskAgain() {
        showMessage(getString(R.string.storage_permission_denied_tips));
    }

    /**
     * Fills the horizontal filter bar from FilterFactory's list. The activity is the adapter's
     * FilterClickListener, and the stored filter type is reset to normal.
     */
    private void initFilter() {
        mFilterAdapter = new FilterAdapter(this, this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterBar.setLayoutManager(layoutManager);
        filterBar.setAdapter(mFilterAdapter);
        List<FilterItem> filterItems = FilterFactory.getInstance().getFilters();
        mFilterAdapter.update(filterItems);
        JPerHelper.getInstance().setFilterType(FilterType.FILTER_NORMAL);
    }

    /**
     * Rebuilds the timeline from mMediaBeans and recomputes mTotalTime from zero. Each bar's width
     * is its share of five minutes across the screen: a 30000 ms clip on a 1080 px screen gives
     * 30000 / 300000 × 1080 = 108 px and adds 30 s. Type 1 clips, the ones recorded here, use a
     * different color.
     */
    private void initLine() {
        lineItemLayout.removeAllViews();
        long time;
        TimeLineItemView item;
        mTotalTime = 0;

        for (int i = 0; i < mMediaBeans.size(); i++) {
            item = new TimeLineItemView(this);
            if (mMediaBeans.get(i).getType() == 1) {
                item.setLineItemBackgroundResource(R.color.colorf7d518);
            } else {
                item.setLineItemBackgroundResource(R.color.colorf0770b);
            }
            time = mMediaBeans.get(i).getTime();
            item.setWidth((int) (time * 1.0 / LIMIT_TIME_MS * mScreenWidth));
            lineItemLayout.addView(item);
            mTotalTime += time / 1000;
        }
    }

    /**
     * Media bar items are spaced 15 dp apart. A click on an item deletes it through
     * mOnItemClickListener and deleteItem.
     */
    private void initMediaList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mediaBar.setLayoutManager(layoutManager);
        mediaBar.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dip2px(this ,15)));
        mMediaListAdapter = new MediaListAdapter(this, mOnItemClickListener);
        mediaBar.setAdapter(mMediaListAdapter);
    }

    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            deleteItem(position);
        }
    };

    /**
     * The old ratio's button is set to off before mScreenType is replaced, and the new one to on
     * afterwards, so only one ratio shows as selected. The record size is read from JPerHelper
     * after the new type is stored there.
     */
    private void setSelectedScreen(ScreenType screenType) {
        if (isEditing) {
            return;
        }
        updateScreenLayout(mScreenType, false);
        this.mScreenType = screenType;
        JPerHelper.getInstance().setScreenType(screenType);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_left);
        screenSelectLayout.setVisibility(View.GONE);
        updateScreenIcon(false);
        updateScreenLayout(mScreenType, true);
        toolBar.setVisibility(View.VISIBLE);
        toolBar.startAnimation(animation);

        Size size = JPerHelper.getInstance().getVideoSize();
        mRecordWidth = size.getWidth();
        mRecordHeight = size.getHeight();

        // The preview height comes from the screen width. On a 1080 px wide screen, 16:9 gives
        // 1080 × 9 / 16 = 607, 4:3 gives 810 and 1:1 gives 1080, while 9:16 fills the parent.
        // Multiplying before dividing keeps the integer result from collapsing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraLayout.getLayoutParams();
        Resources resources = getResources();
        if (screenType == ScreenType.SCREEN_TYPE_16_9) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = mScreenWidth * 9 / 16;
            layoutParams.setMargins(0, DensityUtils.dip2px(this, 118), 0, 0);
            cameraLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackgroundColor(resources.getColor(R.color.color101010));
        } else if (screenType == ScreenType.SCREEN_TYPE_9_16) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
            cameraLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackgroundColor(resources.getColor(R.color.color4c101010));
        } else if (screenType == ScreenType.SCREEN_TYPE_4_3) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = mScreenWidth * 3 /4;
            layoutParams.setMargins(0, DensityUtils.dip2px(this, 85), 0, 0);
            cameraLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackgroundColor(resources.getColor(R.color.color101010));
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = mScreenWidth;
            layoutParams.setMargins(0, DensityUtils.dip2px(this, 40), 0, 0);
            cameraLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackgroundColor(resources.getColor(R.color.color101010));
        }
    }

    /**
     * Switching cameras rebuilds the pipeline. The flash is turned off, since the front camera
     * shows it disabled. The camera is closed and switched, the filter is recreated from the type
     * stored in JPerHelper, and the display observer is re-initialised at the view size. Then the
     * camera is reopened with preview and surface; if that fails, a snackbar shows and the screen
     * closes after 1000 ms.
     */
    private void switchCamera() {
        isBackCamera = !isBackCamera;
        if (isBackCamera) {
            flash.setImageResource(R.mipmap.ic_flash_off);
        } else {
            flash.setImageResource(R.mipmap.ic_flash_disable);
        }
        mFlash = false;
        mCamera.close();
        mCamera.getCameraProvider_foucs().SwitchCamera();
        mCamera.removeNonGraphFilter();
        AFilter filter = FilterFactory.createFilterForType(this, JPerHelper.getInstance().getFilterType());
        mCamera.addFilter(filter);
        mCamera.InitShowObserver(cameraView.getWidth(), cameraView.getHeight());
        if (mCamera.open()) {
            mCamera.startPreview();
            mCamera.setSurface(cameraView.getHolder().getSurface());
        } else {
            SnackBarUtils.showShortSnackbar(this, snackBarRootView, "抱歉，打开摄像头失败！");

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Only the back camera toggles the flash. mFlash mirrors the provider's state, and this method
     * is the only place that flips both together.
     */
    private void switchFlash() {
        if (isBackCamera) {
            mFlash = !mFlash;
            mCamera.getCameraProvider_foucs().switchFlash();
            if (mFlash) {
                flash.setImageResource(R.mipmap.ic_flash_on);
            } else {
                flash.setImageResource(R.mipmap.ic_flash_off);
            }
        }
    }

    /**
     * Sets a new .mp4 output in the record directory, starts the take at the size chosen by
     * setSelectedScreen, and starts the 100 ms progress loop.
     */
    private void startRecord() {
        mCamera.setOutputPath(".mp4", StorageUtil.RECORD_DIR);

        isEditing = true;
        isRecording = true;
        mRecordTime = 0f;
        updateRecordUI();
        Log.i(TAG, "Start recording...");
        mCamera.startRecord(mRecordWidth, mRecordHeight);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 100);
    }

    /**
     * Clearing isRecording ends the progress loop at its next tick. The finished file arrives
     * later through the recorder's complete callback.
     */
    private void stopRecord() {
        Log.i(TAG, "End recording...");
        isRecording = false;
        mCamera.stopRecord();
    }

    /**
     * Reads the clip's duration in milliseconds from its metadata. It stores the clip as type 1
     * covering its full range at the recorded size, then appends it to the list, timeline and
     * media bar. The progress bar is then reset for the next take with a maximum of the remaining
     * seconds, for example 300 − 30 = 270.
     */
    private void updateMediaData(String videoPath, String imagePath) {
        MediaBean mediaBean = new MediaBean();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaBean.setOriginalPath(videoPath);
        mediaBean.setThumbnailBigPath(imagePath);
        mediaBean.setType(1);
        mediaBean.setTime(time);
        mediaBean.setStartPosition(0);
        mediaBean.setEndPosition(time);
        mediaBean.setWidth(mRecordWidth);
        mediaBean.setHeight(mRecordHeight);

        mMediaBeans.add(mediaBean);
        addLineItem(time);
        mMediaListAdapter.appendItem(mediaBean);

        recordTime.setText("0.0");
        timeProgress.setMax(LIMIT_TIME_S - mTotalTime);
        timeProgress.setProgress(0);
        updateRecordUI();
        Log.i(TAG, "update record state");
    }

    /**
     * Adds one timeline bar the same way initLine does, without rebuilding the others, and adds
     * the clip's whole seconds to mTotalTime.
     */
    private void addLineItem(long time) {
        TimeLineItemView item = new TimeLineItemView(this);
        item.setLineItemBackgroundResource(R.color.colorf7d518);
        item.setWidth((int) (time * 1.0 / LIMIT_TIME_MS * mScreenWidth));
        lineItemLayout.addView(item);
        mTotalTime += time / 1000;
    }

    /**
     * Subtracts the clip's seconds and widens the progress bar again. Only type 1 clips have their
     * video and thumbnail files deleted. When the last clip goes, the screen leaves editing mode,
     * so the aspect ratio can be changed again.
     */
    private void deleteItem(int position) {
        MediaBean mediaBean = mMediaBeans.get(position);
        mTotalTime -= mediaBean.getTime() / 1000;
        timeProgress.setMax(LIMIT_TIME_S - mTotalTime);
        if (mediaBean.getType() == 1) {
            StorageUtil.deleteFile(mediaBean.getOriginalPath());
            StorageUtil.deleteFile(mediaBean.getThumbnailBigPath());
        }
        mMediaBeans.remove(position);
        mMediaListAdapter.removeItem(position);

        if (mMediaBeans.size() == 0) {
            isEditing = false;
            mTotalTime = 0;
            updateScreenIcon(false);
            updateTitleLayout(isEditing);
        }

        // The timeline bar is removed at the same index only if it exists, since a clip can be in
        // the list without a matching bar.
        int count = lineItemLayout.getChildCount();
        if (count > 0 && position < count) {
            lineItemLayout.removeViewAt(position);
        }
    }

    /**
     * Discards all work. Recorded (type 1) files are deleted, the list, adapter and timeline are
     * emptied, both counters are zeroed, and the progress, record views and title buttons go back
     * to their idle state.
     */
    private void reset() {
        isEditing = false;
        isRecording = false;
        lineItemLayout.removeAllViews();
        for (MediaBean mediaBean : mMediaBeans) {
            if (mediaBean.getType() == 1) {
                StorageUtil.deleteFile(mediaBean.getOriginalPath());
                StorageUtil.deleteFile(mediaBean.getThumbnailBigPath());
            }
        }

        mMediaBeans.clear();
        mMediaListAdapter.removeAll();
        mTotalTime = 0;
        mRecordTime = 0;

        recordTime.setText("0.0");
        timeProgress.setMax(LIMIT_TIME_S);
        timeProgress.setProgress(0);
        updateRecordUI();

        updateScreenIcon(false);
        updateTitleLayout(isEditing);
    }

    /**
     * Keeps mShowFilter, the filter icon and the bar's visibility in agreement, so the filter
     * button's toggle in onClickToolBar starts from the real state.
     */
    private void showFilterBar(boolean show) {
        mShowFilter = show;
        if (show) {
            filter.setImageResource(R.mipmap.ic_filter_on);
            filterBar.setVisibility(View.VISIBLE);
        } else {
            filter.setImageResource(R.mipmap.ic_filter_off);
            filterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the title icons between the editing set and the idle set.
     */
    private void updateTitleLayout(boolean isEditing) {
        if (isEditing) {
            leftBtn.setImageResource(R.mipmap.ic_quit_white);
            rightBtn.setImageResource(R.mipmap.ic_next_step);
        } else {
            leftBtn.setImageResource(R.mipmap.ic_hot_white);
            rightBtn.setImageResource(R.mipmap.ic_next_step_grey);
        }
    }
    /**
     * Passes the clip list on. Normally it opens DecorateActivity. When this screen was opened
     * with isFromDecoratePage, it returns the list as RESULT_OK to the screen that opened it
     * instead. Both paths close this screen.
     */
    void NextPage() {
        if (!getIntent().hasExtra("isFromDecoratePage")) {
            Intent intent = new Intent(this, DecorateActivity.class);
            Bundle args = new Bundle();
            args.putParcelableArrayList("videoList", mMediaBeans);
            intent.putExtras(args);

            startActivity(intent);
            finish();
        }
        else {

            Intent intent = new Intent();

            Bundle args = new Bundle();
            args.putParcelableArrayList("videoList", mMediaBeans);
            intent.putExtras(args);

            setResult(RESULT_OK, intent);

            finish();
        }
    }


    /**
     * Recording mode hides the tips, title, add button, toolbar, media bar and option panels,
     * greys the screen-type icon and keeps the display on. Idle mode restores them and clears the
     * keep-screen-on flag. The screen-type icon and filter bar are left as they are when idle.
     */
    private void updateRecordUI() {
        if (isRecording) {

            lay_tips.setVisibility(View.GONE);
            tip_import_media.setVisibility(View.GONE);

            lineLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.INVISIBLE);
            addMediaBtn.setVisibility(View.INVISIBLE);
            recordTime.setVisibility(View.VISIBLE);
            toolBar.setVisibility(View.INVISIBLE);
            mediaBar.setVisibility(View.INVISIBLE);
            recordTypeLayout.setVisibility(View.GONE);
            screenSelectLayout.setVisibility(View.GONE);
            updateScreenIcon(true);
            showFilterBar(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            lay_tips.setVisibility(View.VISIBLE);
            tip_import_media.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            addMediaBtn.setVisibility(View.VISIBLE);
            recordTime.setVisibility(View.INVISIBLE);
            toolBar.setVisibility(View.VISIBLE);
            mediaBar.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Both option panels replace the toolbar and slide in from the right. The matching selection
     * handlers hide them and slide the toolbar back from the left.
     */
    private void showRecordTypeLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        toolBar.setVisibility(View.GONE);
        recordTypeLayout.setVisibility(View.VISIBLE);
        recordTypeLayout.startAnimation(animation);
    }

    private void showScreenSelectLayout() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_from_right);
        toolBar.setVisibility(View.GONE);
        screenSelectLayout.setVisibility(View.VISIBLE);
        screenSelectLayout.startAnimation(animation);
    }

    private void updateRecordTypeIcon() {
        switch (mRecordType) {
            case RECORD_TYPE_NORMAL:
                recordType.setImageResource(R.mipmap.ic_record_normal);
                break;
            case RECORD_TYPE_SLOW:
                recordType.setImageResource(R.mipmap.ic_record_slow);
                break;
            case RECORD_TYPE_FAST:
                recordType.setImageResource(R.mipmap.ic_record_fast);
                break;
        }
    }

    /**
     * Sets one ratio button in the selection panel to on or off. setSelectedScreen calls it twice,
     * turning the old ratio off and the new one on.
     */
    private void updateScreenLayout(ScreenType screenType, boolean isSelected) {
        if (isSelected) {
            switch (screenType) {
                case SCREEN_TYPE_1_1:
                    screenSquare.setImageResource(R.mipmap.ic_screen_1to1_on);
                    break;
                case SCREEN_TYPE_9_16:
                    screenPortrait.setImageResource(R.mipmap.ic_screen_9to16_on);
                    break;
                case SCREEN_TYPE_16_9:
                    screenLandscape.setImageResource(R.mipmap.ic_screen_16to9_on);
                    break;
                case SCREEN_TYPE_4_3:
                    screen4to3.setImageResource(R.mipmap.ic_screen_4to3_on);
                    break;
            }
        } else {
            switch (screenType) {
                case SCREEN_TYPE_1_1:
                    screenSquare.setImageResource(R.mipmap.ic_screen_1to1_off);
                    break;
                case SCREEN_TYPE_9_16:
                    screenPortrait.setImageResource(R.mipmap.ic_screen_9to16_off);
                    break;
                case SCREEN_TYPE_16_9:
                    screenLandscape.setImageResource(R.mipmap.ic_screen_16to9_off);
                    break;
                case SCREEN_TYPE_4_3:
                    screen4to3.setImageResource(R.mipmap.ic_screen_4to3_off);
                    break;
            }
        }
    }

    /**
     * Sets the toolbar's screen-type icon for mScreenType. The disabled form is used while
     * recording.
     */
    private void updateScreenIcon(boolean isDisabled) {
        if (isDisabled) {
            switch (mScreenType) {
                case SCREEN_TYPE_1_1:
                    screenType.setImageResource(R.mipmap.ic_screen_1to1_disable);
                    break;
                case SCREEN_TYPE_9_16:
                    screenType.setImageResource(R.mipmap.ic_screen_9to16_disable);
                    break;
                case SCREEN_TYPE_16_9:
                    screenType.setImageResource(R.mipmap.ic_screen_16to9_disable);
                    break;
                case SCREEN_TYPE_4_3:
                    screenType.setImageResource(R.mipmap.ic_screen_4to3_disable);
                    break;
            }
        } else {
            switch (mScreenType) {
                case SCREEN_TYPE_1_1:
                    screenType.setImageResource(R.mipmap.ic_screen_1to1_on);
                    break;
                case SCREEN_TYPE_9_16:
                    screenType.setImageResource(R.mipmap.ic_screen_9to16_on);
                    break;
                case SCREEN_TYPE_16_9:
                    screenType.setImageResource(R.mipmap.ic_screen_16to9_on);
                    break;
                case SCREEN_TYPE_4_3:
                    screenType.setImageResource(R.mipmap.ic_screen_4to3_on);
                    break;
            }
        }
    }

    /**
     * Created with no Looper argument when the activity is built, so messages run on the main
     * thread. This is why recorder callbacks are sent here before they touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    startRecord();
                    break;

                case MSG_STOP_RECORD:
                    // The button is disabled until the recorder reports back. The error callback
                    // enables it again.
                    recordBtn.stop();
                    recordBtn.setEnabled(false);
                    stopRecord();
                    break;
                case MSG_RECORD_STOPPED:
                    // The array is {video path, thumbnail path} as built in complete(). A
                    // finished take goes straight to NextPage unless the user chose to exit.
                    String[] tmp = (String[]) msg.obj;
                    // After a confirmed exit, the arriving clip file is deleted, and nothing is
                    // added or passed on.
                    if (isManExit) {
                        StorageUtil.deleteFile(tmp[0]);
                        break;
                    }
                    updateMediaData(tmp[0], tmp[1]);
                    NextPage();
                    break;
                case MSG_CHECK_PROGRESS:
                    // Each tick adds 0.1 s in normal and slow mode, or 0.02 s in fast mode, then
                    // re-posts itself after 100 ms. In normal mode ten ticks show 1.0. The loop
                    // ends when isRecording is false or the total reaches the limit.
                    if (isRecording) {
                        if (mRecordType == RecordType.RECORD_TYPE_FAST) {
                            mRecordTime += 0.02f;
                        } else {
                            mRecordTime += 0.1f;
                        }
                        Log.d(TAG, "mRecordTime="+ mRecordTime);
                        recordTime.setText(mDecimalFormat.format(mRecordTime));
                        timeProgress.setProgress((int)mRecordTime);

                        // stop once the total length reaches the limit
                        if (mTotalTime + mRecordTime >= LIMIT_TIME_S) {
                            SnackBarUtils.showShortSnackbar(RecordActivity.this, snackBarRootView, "已达编辑视频时长5min上限啦～");

                            mHandler.removeMessages(MSG_CHECK_PROGRESS);
                            mHandler.sendEmptyMessage(MSG_STOP_RECORD);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 100);
                        }
                    }
                    break;
                case MSG_HIDE_FILTER_INFO:
                    // Hides the filter name overlay that onFilterClick showed.
                    filterInfoLayout.setVisibility(View.GONE);
                    break;
                case MSG_RECORD_Error:
                    // On a recorder error, the progress loop is cancelled, a stop is queued and
                    // the screen is closed.
                    SnackBarUtils.showShortSnackbar(RecordActivity.this, snackBarRootView, "录制失败！");
                    mHandler.removeMessages(MSG_CHECK_PROGRESS);
                    mHandler.sendEmptyMessage(MSG_STOP_RECORD);

                    finish();
                    break;
            }
        }
    };

    /**
     * Every snackbar message is shown on snackBarRootView.
     */
    private void showMessage(String message) {
        SnackBarUtils.showShortSnackbar(RecordActivity.this, snackBarRootView, message);
    }

    @Override
    public void onFilterClick(FilterItem item) {
        FilterType filterType = item.getFilterType();
        filterNum.setText(item.getNum());
        filterEngName.setText(item.getEngName());
        filterChnName.setText(item.getChnName());
        filterInfoLayout.setVisibility(View.VISIBLE);

        mHandler.removeMessages(MSG_HIDE_FILTER_INFO);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_FILTER_INFO, 2000);

        mCamera.removeNonGraphFilter();
        mFilter = FilterFactory.createFilterForType(this, filterType);
        mCamera.addFilter(mFilter);
        JPerHelper.getInstance().setFilterType(filterType);
    }

    @Override
    public void onBackPressed() {
        // While recording, confirming exit first sets isManExit, so the clip that later arrives is
        // deleted. It then stops the take, discards the saved clips and closes. While editing,
        // confirming discards and closes. Otherwise the event is reported and the default back
        // action runs.
        if (isRecording) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.exit_record_tips))
                    .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isManExit = true;

                            stopRecord();
                            reset();
                            RecordActivity.this.finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_cancel), null)
                    .show();
        } else {
            if (isEditing) {
                new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.exit_edit_tips))
                        .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reset();
                                RecordActivity.this.finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .show();
            } else {
                onUmengEvent("1.第一步录制，本地，媒资");
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_MEDIA_REQUEST:
                // If at least one item was picked, the list is replaced and passed on. The ratio
                // is changed before isEditing is set, because setSelectedScreen does nothing while
                // editing. An empty pick changes nothing.
                ArrayList<MediaBean> mediaBeans = data.getParcelableArrayListExtra("media_beans");
                ScreenType screenType = (ScreenType)data.getSerializableExtra("screen_type");
                if (mediaBeans.size() > 0) {
                    if (screenType != mScreenType) {
                        setSelectedScreen(screenType);
                    }
                    isEditing = true;
                    mMediaBeans.clear();
                    mMediaBeans.addAll(mediaBeans);

                    NextPage();
                }
                break;

            case CROP_MEDIA_REQUEST:
                // Clears the list and returns to the idle state. initLine then rebuilds an empty
                // timeline and sets mTotalTime to 0 again.
                mMediaBeans.clear();
                mMediaListAdapter.update(mMediaBeans);
                isEditing = false;
                mTotalTime = 0;

                updateScreenIcon(false);
                updateTitleLayout(isEditing);
                showFilterBar(false);

                initLine();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher call the @NeedsPermission method or the denial handlers for the
        // request that just finished.
        RecordActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        // The page start and end events are paired across onResume and onPause under the same page
        // name.
        onUmengPageStart("1.1 录制");
        super.onResume();
    }

    @Override
    public void onPause() {
        onUmengPageEnd("1.1 录制");
        super.onPause();
    }

    /**
     * The first-use tips for importing media and for recording are hidden after their first tap
     * and marked with SaveClicked.
     */
    @BindView(R.id.tip_import_media) // 导入媒资显示tip
    TipView tip_import_media;
    @BindView(R.id.tip_recordmedia)  // 录制导入显示tip
    TipText tip_recordmedia;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    @BindView(R.id.camera_layout)
    RelativeLayout cameraLayout;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.left_btn)
    ImageView leftBtn;

    @BindView(R.id.right_btn)
    ImageView rightBtn;

    @BindView(R.id.add_media)
    ImageView addMediaBtn;

    @BindView(R.id.camera_view)
    SurfaceView cameraView;

    @BindView(R.id.focus_image_view)
    FocusImageView focusImageView;

    @BindView(R.id.line_layout)
    LinearLayout lineLayout;

    /**
     * Holds one TimeLineItemView per clip, in the same order as mMediaBeans, which is how
     * deleteItem removes the matching bar by position.
     */
    @BindView(R.id.line_item_layout)
    LinearLayout lineItemLayout;

    @BindView(R.id.filtername_layout)
    LinearLayout filterInfoLayout;

    @BindView(R.id.filter_num)
    TextView filterNum;

    @BindView(R.id.filter_eng_name)
    TextView filterEngName;

    @BindView(R.id.filter_chn_name)
    TextView filterChnName;

    @BindView(R.id.media_bar)
    RecyclerView mediaBar;

    @BindView(R.id.filter_bar)
    RecyclerView filterBar;

    /**
     * Counts whole seconds of the current take, with a maximum of the seconds left under the
     * five-minute limit.
     */
    @BindView(R.id.time_progress)
    ProgressBar timeProgress;

    @BindView(R.id.record_time)
    TextView recordTime;

    @BindView(R.id.record_btn)
    RecordingButton recordBtn;

    @BindView(R.id.camera_flip)
    ImageView cameraFlip;

    @BindView(R.id.flash)
    ImageView flash;

    @BindView(R.id.filter)
    ImageView filter;

    @BindView(R.id.tool_bar)
    LinearLayout toolBar;

    @BindView(R.id.record_type)
    ImageView recordType;

    @BindView(R.id.screen_type)
    ImageView screenType;

    @BindView(R.id.screen_layout)
    LinearLayout screenSelectLayout;

    @BindView(R.id.screen_landscape)
    ImageView screenLandscape;

    @BindView(R.id.screen_portrait)
    ImageView screenPortrait;

    @BindView(R.id.screen_square)
    ImageView screenSquare;

    @BindView(R.id.screen_4to3)
    ImageView screen4to3;

    @BindView(R.id.record_type_layout)
    LinearLayout recordTypeLayout;

    @BindView(R.id.record_type_fast)
    TextView recordTypeFastTxt;

    @BindView(R.id.record_type_normal)
    TextView recordTypeNormalTxt;

    @BindView(R.id.record_type_slow)
    TextView recordTypeSlowTxt;

    boolean isEncoderOccurError  = false;
    /**
     * True from onOpenRecord or startRecord until stopRecord or reset. It decides what touching up
     * on the record button and the back key do.
     */
    boolean isRecording = false;
}
