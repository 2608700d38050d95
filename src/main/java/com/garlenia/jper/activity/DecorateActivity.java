/*
 * Drives the editing screen where a list of clips from the starting intent is previewed, trimmed,
 * split, joined by transitions, given image effects, a color filter, a cover, draggable overlay
 * graphics, background music, a sound effect and a voice recording, then handed to
 * MergeAndShareActivity. The clip list lives in an IDataSouceManger that the preview player, the
 * MultipleVideoLineView timeline and the audio frame line all read. Each clip edit changes both
 * the data manager and the player playlist, in chained callbacks, so play indices stay in step.
 * Overlays come from a registry of GraphItems keyed by id, are placed as GraphFrameLayouts in
 * graphContainer, and are edited through the shared mSelectedGraph and the attribute controls.
 * Network results and player ticks pass through mUIHandler on the main thread, while export
 * renders the overlays on a HandlerThread and posts the FilterBeans back to mUIHandler to open the
 * next screen.
 */
package com.garlenia.jper.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garlenia.codec.utils.TransitionUtils2;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.CoverAdapter;
import com.garlenia.jper.adapter.FilterAdapter;
import com.garlenia.jper.adapter.FontAdapter;
import com.garlenia.jper.adapter.GraphGridAdapter;
import com.garlenia.jper.adapter.GraphPageIndicatorAdapter;
import com.garlenia.jper.adapter.LogoAdapter;
import com.garlenia.jper.adapter.MusicChildListAdapter;
import com.garlenia.jper.adapter.MusicListAdapter;
import com.garlenia.jper.adapter.SoundlistsAdapter;
import com.garlenia.jper.adapter.VideoTimeLineAdapter;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.AdapterClickListener;
import com.garlenia.jper.base.interfaces.FilterClickListener;
import com.garlenia.jper.base.interfaces.OnFrameScrollListener;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.fragment.CoverFragment;
import com.garlenia.jper.fragment.GraphGridFragment;
import com.garlenia.jper.manager.TTAdManagerHolder;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.material.GraphMaterialItem;
import com.garlenia.jper.material.MaterialDownloadListener;
import com.garlenia.jper.material.MaterialDownloadManager;
import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.MusicDownItem;
import com.garlenia.jper.material.font.FontFactory;
import com.garlenia.jper.material.font.FontItem;
import com.garlenia.jper.material.font.FontType;
import com.garlenia.jper.material.graph.GraphId;
import com.garlenia.jper.material.graph.GraphIndicatorItem;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.material.graph.GraphType;
import com.garlenia.jper.model.AudioBean2;
import com.garlenia.jper.model.CoverItem;
import com.garlenia.jper.model.Response.MaterialListResponse;
import com.garlenia.jper.model.Response.MaterialTypeResponse;
import com.garlenia.jper.model.Response.SoundListReponse;
import com.garlenia.jper.model.Response.WeatherResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.AudioRecorderUtil;
import com.garlenia.jper.utils.BitmapUtil;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.PlayMusciManger;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.view.CircleProgressBar;
import com.garlenia.jper.view.ColorSeekBar;
import com.garlenia.jper.view.FontItemDecoration;
import com.garlenia.jper.view.FrameLineView;
import com.garlenia.jper.view.HorizontalItemDecoration;
import com.garlenia.jper.view.IDataSouceManger;
import com.garlenia.jper.view.IDataSouceMangerImpl;
import com.garlenia.jper.view.JPVideoSurfaceView_V2;
import com.garlenia.jper.view.MultipleVideoLineView;
import com.garlenia.jper.view.TipView;
import com.garlenia.jper.view.VideoFrameLineView;
import com.garlenia.jper.view.VideoPrepareReadyCallbackV2;
import com.garlenia.jper.view.VideoTimeLineControlView;
import com.garlenia.jper.view.graph.GraphBaseView;
import com.garlenia.jper.view.graph.GraphContainerLayout;
import com.garlenia.jper.view.graph.GraphFrameLayout;
import com.garlenia.jper.view.graph.GraphImageView;
import com.garlenia.jper.view.graph.GraphOnlineView;
import com.garlenia.jper.view.graph.GraphPictureView;
import com.garlenia.jper.view.graph.GraphTextView;
import com.garlenia.jper.view.graph.GraphViewF01;
import com.garlenia.jper.view.graph.GraphViewF02;
import com.garlenia.jper.view.graph.GraphViewF03;
import com.garlenia.jper.view.graph.GraphViewF04;
import com.garlenia.jper.view.graph.GraphViewF05;
import com.garlenia.jper.view.graph.GraphViewF06;
import com.garlenia.jper.view.graph.GraphViewF07;
import com.garlenia.jper.view.graph.GraphViewF08;
import com.garlenia.jper.view.graph.GraphViewF09;
import com.garlenia.jper.view.graph.GraphViewF10;
import com.garlenia.jper.view.graph.GraphViewP01;
import com.garlenia.jper.view.graph.GraphViewP02;
import com.garlenia.jper.view.graph.GraphViewP03;
import com.garlenia.jper.view.graph.GraphViewP04;
import com.garlenia.jper.view.graph.WeatherType;
import com.garlenia.jper.view.seekbar.CrystalRangeSeekbar;
import com.garlenia.jper.view.seekbar.CrystalSeekbar;
import com.garlenia.jper.view.seekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garlenia.jper.view.seekbar.interfaces.OnSeekbarChangeListener;
import com.garlenia.jper.view.seekbar.interfaces.OnThumbPositionListener;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterItem;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.AudioBean;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.EffectUtils;
import com.garlenia.opengl.utils.OpenGlUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FilterClickListener for the filter bar and ResponseListener so the weather and
 * graph-material requests can pass this activity as their callback; onSuccess tells those replies
 * apart by the method string given with each request.
 */
public class DecorateActivity extends BaseActivity implements FilterClickListener, ResponseListener {

    /**
     * Request code for adding a clip through RecordActivity. It has the same value as
     * MSG_UPDATE_GRAPH_PAGE_LIST, but one is only compared with activity request codes and the
     * other with mUIHandler message codes.
     */
    public static final int ADD_MP4 = 103;
    public static final int PICK_PICTURE_REQUEST_CODE = 100;
    /**
     * Message codes handled by mUIHandler. PICK_PICTURE_REQUEST_CODE and
     * MY_PERMISSIONS_RECORD_AUDIO also use 100, but they are compared in onActivityResult and
     * onRequestPermissionsResult, never in a handler.
     */
    public static final int MSG_UPDATE_TIMER_SHAFT = 100;
    public static final int MSG_UPDATE_PLAYER_POSITION = 101;
    public static final int MSG_UPDATE_GRAPH_PAGE_TYPE = 102;
    public static final int MSG_UPDATE_GRAPH_PAGE_LIST = 103;
    public static final int MSG_TO_NEXT_ACTIVITY = 104;
    public static final int MSG_MUSIC_MUSIC_TYP = 105;
    public static final int MSG_MUSIC_MUSIC_CHILD = 106;

    /**
     * Request codes checked in onActivityResult for a picked logo and for the title editor that
     * onDoubleTap opens.
     */
    public static final int PICK_LOGO_REQUEST_CODE = 101;
    public static final int EDIT_TITLE_REQUEST_CODE = 102;

    /**
     * Key of the picked MediaBean list in the picker's result extras, read for both picture graphs
     * and logos.
     */
    public static final String PICKED_EXTRAS = "picked_extras";
    /**
     * Message what codes that TransitionUtils2 and EffectUtils post to handler once their output
     * file is ready; handler reads "filepath" and "duration" from the message data.
     */
    public static final int CROP_TRANSITION = 1011;
    public static final int CROP_EFFECT = 1012;

    /**
     * Request code for the RECORD_AUDIO permission; onRequestPermissionsResult only reacts to this
     * value.
     */
    private static final int MY_PERMISSIONS_RECORD_AUDIO = 100;

    /**
     * Preview player. Its inner IJPVideoSurfaceView holds the playlist that addMedia and
     * deleteMedia change by play index, which can differ from the clip index used by the data
     * manager.
     */
    JPVideoSurfaceView_V2 playerView;
    private TTAdNative mTTAdNative;

    /**
     * Bottom panel for the clip being edited: cut, effect, transition and delete buttons whose
     * callbacks are set in initFrameLine.
     */
    VideoTimeLineControlView lay_VideoTimeLineControlView;
    TextView txt_material_types_child_back;
    RecyclerView rly_material_types_child;
    View txt_sound_child_back;
    RecyclerView rly_material_types;
    TextView txt_material_types_name;
    RecyclerView rly_sound;
    View lay_material_types_parent;
    View lay_material_types_child;
    View img_delete_musci;
    View img_delete_sound;
    TextView txt_playmusci_name;
    TextView txt_playsound_name;
    TextView txt_playmusci_time;
    /**
     * Root of the main page; setChildClickable(false) while a tab panel is shown blocks taps on it
     * until the panel closes.
     */
    ClickRelativeLayout lay_firstPage;
    CrystalRangeSeekbar time_controller_sound;
    TextView start_time_sound;
    TextView end_time_sound;
    View lay_sound_child;
    View btn_sound_add;
    TipView tip_music;
    TipView tip_graph_navi;
    TipView tip_filter_navi;
    View lay_tip_main;
    /**
     * time
     */
    TextView startTime;
    TextView endTime;
    /**
     * Timeline thumbnail size for the current screen type. cropStop treats its width as the pixel
     * length of one second of video when it turns pixel offsets into milliseconds.
     */
    private Size mThumbSize;
    View txt_add_sound_tip;
    View lay_playingsound;
    View txt_add_misc_tip;
    View lay_playingmisc;
    /**
     * video
     */
    PlayMusciManger playMusciManger;
    MultipleVideoLineView multipleVideoLineView;
    /**
     * Clip list shared by the player, the timeline and the audio frame line. It is built in init
     * from the player surface and filled from the intent before any other init step reads getSoure
     * or getTime.
     */
    private IDataSouceManger iDataSouceManger;

    /**
     * frameline
     */
    ImageView audioRecordBtn;
    TextView audioRecordTime;
    FrameLineView audioFrameLine;

    TextView txt_musiclist;
    TextView txt_soundlist;
    TextView txt_recod;
    View line_musiclist;
    View line_soundlist;
    View line_recod;
    View lay_musiclist_child;
    View lay_soundlist_child;
    View lay_recod_child;
    View lay_musiclist_p;
    View lay_soundlist_p;
    /**
     * Adapter of the sound list; stays null until the sound list request succeeds, which is why
     * the sound delete button checks it.
     */
    SoundlistsAdapter soundlistsAdapter;
    View lay_recod_p;
    /**
     * controller
     */
    CircleProgressBar audioProgress;
    ImageView deleteAudio;
    ImageView play;
    RelativeLayout titleLayout;
    /**
     * Tool bar of the main page; cut, transition and export callbacks hide and restore it around
     * their panels.
     */
    View layout_tool;

    /**
     * graph page
     */
    LinearLayout graphMaterialPage;
    RecyclerView graphPageIndicator;
    ViewPager graphPageViewPager;

    /**
     * Indicator icons above the graph pages. The three local icons are added first and online
     * categories are appended, so icon positions match the page order.
     */
    private GraphPageIndicatorAdapter mGraphPageIndicatorAdapter;
    private GraphPagerAdapter mGraphPagerAdapter;

    /**
     * graph attr
     */
    LinearLayout graphAttributeLayout;
    TextView graphAttrTitle;

    /**
     * Range seekbar for the selected overlay's start and end time in milliseconds; its listener
     * writes the values into mSelectedGraph.
     */
    CrystalRangeSeekbar timeController;
    CrystalSeekbar fontSizeController;

    /**
     * graph color
     */
    LinearLayout textColorLayout;
    LinearLayout bgColorLayout;
    ColorSeekBar textColorPicker;
    ColorSeekBar bgColorPicker;

    /**
     * font
     */
    RecyclerView fontBar;
    LinearLayout fontLayout;
    private FontAdapter mFontAdapter;
    LinearLayout fontSizeLayout;

    /**
     * logo
     */
    RecyclerView logoBar;
    LinearLayout logoLayout;
    ImageView currentLogo;
    private LogoAdapter mLogoAdapter;

    /**
     * local graphs
     */
    private HashMap<Integer, GraphItem> mGraphItems = new HashMap<>();
    /**
     * Online graph categories from the last "get_graph_material" reply; cleared and refilled each
     * time that reply arrives.
     */
    private List<MaterialTypeResponse.DataBean> mGraphPageTypeList = new ArrayList<>();

    /**
     * graphs vars
     */
    GraphContainerLayout graphContainer;
    /**
     * Overlays placed on the video, keyed by the mGraphIndex value also stored as each frame's
     * tag. The cancel listener removes by that tag, updateGraphViews shows or hides them by time,
     * and genFilterBeans renders them at export.
     */
    private HashMap<Integer, GraphFrameLayout> mGraphViews = new HashMap<>();
    private View mDecorView;
    /**
     * Overlay that the color, font, size, logo and time controls edit; set by
     * setCurrentGraphAttribute when an overlay is added or tapped.
     */
    private GraphBaseView mSelectedGraph;
    private GestureDetector mGraphGestureDetector;
    private ScreenType mScreenType;
    private Size mVideoSize;
    /**
     * Output video width divided by on-screen surface width. genFilterBeans multiplies overlay
     * sizes and positions by it to go from screen pixels to video pixels.
     */
    private float mSizeRatio;
    private int mScreenWidth;
    /**
     * On-screen size of the video area, set in initGraphContainer from the screen width and aspect
     * ratio; also the maximum size of scalable overlays.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * filter
     */
    RecyclerView filterBar;
    RelativeLayout filterLayout;
    private FilterAdapter mFilterAdapter;
    /**
     * Color filter in use; FILTER_NORMAL means genFilterBeans adds no filter bean.
     */
    private FilterType mFilterType = FilterType.FILTER_NORMAL;
    private GraphGridFragment mPatternGraphFragment;
    private GraphGridFragment mTextGraphFragment;
    private List<GraphItem> mPatternGraphItems;
    private List<GraphItem> mTextGraphItems;

    /**
     * loading
     */
    RelativeLayout loadingLayout;
    ImageView loading;
    /**
     * Frame animation on the loading image, started when export begins.
     */
    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    View musicLayout;
    /**
     * Last overlay frame that received a touch; the gesture listener and the title edit result act
     * on it.
     */
    private View mClickedGraph;

    /**
     * sound
     */
    private List<MaterialTypeResponse.DataBean> mMusicTypeList = new ArrayList<>();

    /**
     * Counter for overlay frame keys; incremented before use, so the first overlay gets key 1.
     */
    private int mGraphIndex = 0;
    /**
     * Next id for a picked picture graph; the first picked picture gets 1001, the next 1002.
     */
    private int mPicGraphIndex = 1001;
    /**
     * Next id for an online graph; the first online item gets 2000.
     */
    private int mOnlineGraphIndex = 2000;
    private DecorateHandler mDecorateHandler;
    private HandlerThread mHandlerThread;
    ProgressDialog progressDialog;
    /**
     * Set by updateTimeController before it moves the thumbs from code. The next onChanging that
     * sees a new start time clears it and skips seeking the player, so only a user drag seeks.
     */
    private boolean isUpdateTimeController = false;

    /**
     * Records voice into the file whose path startRecordAudio copies into mAudioBean.
     */
    private AudioRecorderUtil mAudioRecorder;
    private ArrayList<AudioBean> mAudioList = new ArrayList<>();
    /**
     * Null until a recording starts; deleteAudio sets it back to null, which also stops StartPlay
     * from replaying it.
     */
    private AudioBean mAudioBean;//当前这个
    /**
     * True between startRecordAudio and stopRecordAudio; onTouch, StartPlay and the player
     * callbacks branch on it.
     */
    private boolean isRecordAudio = false;

    private Calendar mCalender;

    private String mCity;
    /**
     * Initial values used by the pattern graphs until parseCalendar and the weather reply
     * overwrite them; temperature and weather only change if the weather request succeeds.
     */
    private String mTemperature = "08";
    private WeatherType mWeatherType = WeatherType.WEATHER_TYPE_SUN;
    private String mYear = "2017";
    private String mDate = "SUNDAY";
    private String mDay = "27";
    /**
     * Calendar DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, passed to GraphViewP04.
     */
    private int mDateIndex = 1;
    /**
     * Which clip panel is open: -1 none, 0 the cut or effect panel, 1 the transition panel. A play
     * tap with a value other than -1 brings back the title bar and resets it to -1.
     */
    private int typeEdit = -1;

    private DecimalFormat mDecimalFormat;
    /**
     * Offset from the finger's raw position to the dragged frame's position, taken in onDown so
     * the grab point stays under the finger.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Drag limits for the current frame, worked out in onDown; left and top are negative so a
     * frame may sit partly outside the container.
     */
    private int mRightOffset;
    private int mLeftOffset;
    private int mTopOffset;
    private int mBottomOffset;

    /**
     * graph drag boundaries
     */
    private int mBoundaryValue1;
    private int mBoundaryValue2;

    /**
     * cover
     */
    ViewGroup cover_container;
    /**
     * Cover picked on the cover page; null means no cover, and addCoverFilter then adds nothing.
     */
    CoverItem coverItem = null;

    /**
     * True while the filter panel is open; a play tap then only toggles playback and skips the
     * main page restore steps.
     */
    boolean isFilterEditMode = false;
    /**
     * Callbacks registered by the timeline and clip panel that must run once before the next play
     * tap; see IPlayEventMangerImpl.
     */
    IPlayEventMangerImpl iPlayEventManger = new IPlayEventMangerImpl();
    /**
     * False until the first playEnd call, which only sets it; later playEnd calls of type 0 may
     * stop a recording.
     */
    boolean isFirstPlay = false;
    /**
     * True until the user confirms the exit dialog; onBackPressed then falls through to the normal
     * back handling.
     */
    boolean isShowExitDilog = true;


    @Override
    public int getContentViewId() {
        return R.layout.activity_decorate;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        //Ad
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //视频数据管理类
        iDataSouceManger = new IDataSouceMangerImpl(playerView.getIJPVideoSurfaceView());
        playMusciManger = new PlayMusciManger(this);
        mDecorView = getWindow().getDecorView();
        // The global layout listener asks graphContainer for a new layout after every layout pass
        // of the window.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        //将intent里面的视频数据解析出来到视频数据管理类
        ArrayList<MediaBean> Soure = getIntent().getParcelableArrayListExtra("videoList");
        iDataSouceManger.Add(Soure);
        mScreenType = JPerHelper.getInstance().getScreenType();
        mThumbSize = VideoFrameLineView.initThumbSize(mScreenType, this);
        mBoundaryValue1 = DensityUtils.dip2px(DecorateActivity.this, 16);
        mBoundaryValue2 = DensityUtils.dip2px(DecorateActivity.this, 5);
        mCity = App.getCity();
        // With this fallback mCity is never empty, so getWeather always sends a request.
        if (TextUtils.isEmpty(mCity)) {
            mCity = "POSITION";
        }
        // The weather request is asynchronous; its reply reaches onSuccess and updates the weather
        // pattern thumbnail through updateTemperature.
        getWeather();
        parseCalendar();
        initVideoPlayer();
        initAudioRecord();
        initFrameLine();
        initFilter();
        initGraphPage();
        initGraphAttrPage();
        initGraphContainer();
        initFont();
        initLogoBar();
        // Keeps the screen on during editing; startOrPausePlayer and pauseAll clear and set the
        // flag again with the play state.
        keepScreen(true);

        // Background thread for export; DecorateHandler runs on its looper so rendering the
        // overlays does not block the main thread.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();

        mDecorateHandler = new DecorateHandler(mHandlerThread.getLooper());

        pvuvCount(5, "");
        initMusic();
        initSound();
        initRecord();
    }

    /********************************* 引导页标签 ***************************/

    public void clickTip(int type) {
        lay_tip_main.setVisibility(View.INVISIBLE);

        switch (type) {
            case 1:
                tip_filter_navi.SaveClicked();
                break;
            case 2:
                tip_graph_navi.SaveClicked();
                break;
            case 3:
                tip_music.SaveClicked();
                break;
            default:
                break;
        }


    }

    //录音页面
    private void initRecord() {


        // Removing the recording clears mAudioBean, its line on the frame view and the recording
        // audio in the play manager.
        deleteAudio.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               mAudioBean = null;
                                               audioFrameLine.deleteAudioBean();
                                               deleteAudio.setVisibility(View.GONE);
                                               playMusciManger.StopPlayRecord();
                                           }
                                       }
        );

        audioFrameLine.setScreenType(mScreenType);
        audioFrameLine.setMediaBeans(iDataSouceManger.getSoure());
        audioFrameLine.setScrollListener(new OnFrameScrollListener() {
            @Override
            public void onScrollChanged(int l, View v) {

            }
        }, audioFrameLine);
        audioFrameLine.setTouchListener(new FrameLineView.OnFrameTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                // A drag on the frame line while a recording exists shows the recording's range
                // and the delete button again.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (mAudioBean != null) {
                        audioFrameLine.showAudioBeanLine();
                        deleteAudio.setVisibility(View.VISIBLE);
                    }
                }
                // Down, up and cancel each pause the video and all audio, so the player is paused
                // whenever the frame line is touched or released.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startOrPausePlayer(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        break;
                }
            }
        });


    }

    //音效界面
    private void initSound() {
        initSoundTime();

        btn_sound_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_material_types_parent.setVisibility(View.GONE);
                lay_sound_child.setVisibility(View.VISIBLE);
            }
        });


        txt_sound_child_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_material_types_parent.setVisibility(View.VISIBLE);
                lay_sound_child.setVisibility(View.GONE);
            }
        });


        // The sound list is fetched through Retrofit directly. A null body, a null response object
        // or an unsuccessful flag returns early and leaves the list empty, and a failed request
        // does nothing.
        NetClient.getInstance().getApiStores().getSoundlists().enqueue(new Callback<SoundListReponse>() {
            @Override
            public void onResponse(Call<SoundListReponse> call, Response<SoundListReponse> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                SoundListReponse mSoundListReponse = response.body();
                if(mSoundListReponse==null){
                    return;
                }
                if(!mSoundListReponse.isSuccess()){
                    return;
                }
                //得到列表
                List<SoundListReponse.DataBean> mDataItems = mSoundListReponse.getData();
                HashMap<String, MusicDownItem> mCahches = new HashMap<>();
                ArrayList<Object> mTempList = new ArrayList<>();
                // Flattens the groups into mTempList with header entries and fills mCahches so the
                // adapter can find items by key.
                DealSoundDATA(mDataItems, mCahches, mTempList);
                soundlistsAdapter = new SoundlistsAdapter(mTempList,mCahches,getBaseActivity(),new MusicChildListAdapter.IPlayMusci(){
                            @Override
                            public void play(MusicDownItem bean) {
                                // Playing a sound first resets the range seekbar to the whole
                                // video, 0 to getTime, and gives the new SoundMusicDownItem the
                                // same range; later drags narrow the range on the item the play
                                // manager holds.
                                time_controller_sound.setMinStartValue(0)
                                        .setMaxStartValue(iDataSouceManger.getTime())
                                        .applyStartValues();
                                //显示正在播放的音效
                                lay_playingsound.setVisibility(View.VISIBLE);
                                //隐藏添加提示
                                txt_add_sound_tip.setVisibility(View.GONE);
                                //设置名字
                                txt_playsound_name.setText(bean.getMaterialItem().getMaterialName());
                                PlayMusciManger.SoundMusicDownItem mSoundMusicDownItem=new PlayMusciManger.SoundMusicDownItem();
                                mSoundMusicDownItem.setMusicDownItem(bean);
                                mSoundMusicDownItem.setStartPosition(0);
                                mSoundMusicDownItem.setStopPosition(iDataSouceManger.getTime());
                                playMusciManger.PlaySound(mSoundMusicDownItem);
                            }
                        });
                LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rly_sound.setLayoutManager(layoutManager);
                rly_sound.setAdapter(soundlistsAdapter);
            }

            @Override
            public void onFailure(Call<SoundListReponse> call, Throwable t) {

            }
        });



        // Removing the sound hides its row, stops it and clears the list selection when the list
        // has loaded.
        img_delete_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏正在播放的音效
                lay_playingsound.setVisibility(View.GONE);
                //显示添加提示
                txt_add_sound_tip.setVisibility(View.VISIBLE);
                playMusciManger.StopPlaySound();
                if(soundlistsAdapter!=null)
                {
                    soundlistsAdapter.resetChooseNone();
                }

            }
        });
    }

    /**
     * Builds one flat list in which each group's SoundName header is followed by its items, and
     * gives each item its index in that list. With group A of two items and group B of one, the
     * list is A, a1, a2, B, b1 and tag runs -1, 0, 1, 2, 3, 4, so a1 gets 1, a2 gets 2 and b1 gets
     * 4.
     */
    void DealSoundDATA(List<SoundListReponse.DataBean> mDataItems,HashMap<String, MusicDownItem> mCahches,List<Object> mTempList)
    {
        int tag = -1;
        for (int i = 0; i < mDataItems.size(); i++) {
            SoundListReponse.DataBean mGroup = mDataItems.get(i);
            SoundlistsAdapter.SoundName mSoundName = new SoundlistsAdapter.SoundName();
            mSoundName.setName(mGroup.getMaterial_type_name());
            mTempList.add(mSoundName);
            tag++;
            // Each item is looked up locally by material id, type id and mid; a missing row, or a
            // row whose file is gone from disk, is replaced with a new MaterialItem built from the
            // server data and left in the not-downloaded state.
            for (int j = 0; j < mGroup.getLists().size(); j++) {
                SoundListReponse.DataBean.ListsBean mItem = (SoundListReponse.DataBean.ListsBean) mGroup.getLists().get(j);
                //查询本地是否已下载
                int material_id = mItem.getMaterial_id();
                long material_type_id = mItem.getMaterial_type_id();
                long mid = mItem.getMid();
                MaterialItem mMaterialItem = MaterialItem.queryOnlineGraph2(material_id, material_type_id, mid);

                MusicDownItem mMusicDownItem = new MusicDownItem();
                tag++;
                mMusicDownItem.setPosition(tag);
                if (mMaterialItem == null || !new File(mMaterialItem.getFilePath()).exists()) {
                    mMaterialItem = new MaterialItem();
                    mMaterialItem.setMaterialId(material_id);
                    mMaterialItem.setMaterialTypeId(material_type_id);
                    mMaterialItem.setMid(mid);
                    mMaterialItem.setMaterialName(mItem.getName());
                    mMaterialItem.setResourceName(mItem.getResource_name());
                    mMaterialItem.setIconPath(mItem.getIcon());
                } else {
                    mMusicDownItem.setDownloadState(GraphItem.GRAPH_STATE_DOWNLOADED);
                }
                mMusicDownItem.setMaterialItem(mMaterialItem);
                mTempList.add(mMusicDownItem);
                // Cache key is mid and material id written one after the other as text, so mid 12
                // with id 3 gives "123"; updateMusciTypeChild builds its keys the same way.
                mCahches.put(mMaterialItem.getMid()+""+mMaterialItem.getMaterialId(), mMusicDownItem);
            }
        }

    }

    //音乐界面
    private void initMusic() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rly_material_types.setLayoutManager(layoutManager);
        rly_material_types.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dip2px(this, 15)));


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rly_material_types_child.setLayoutManager(layoutManager2);

        initUiMisuc(0);

        lay_musiclist_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPlayState();
                playMusciManger.pauseAll();
                initUiMisuc(0);
            }
        });

        lay_soundlist_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPlayState();
                playMusciManger.pauseAll();
                initUiMisuc(1);
            }
        });

        lay_recod_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPlayState();
                playMusciManger.pauseAll();
                initUiMisuc(2);
            }
        });

        //读取配乐的分类列表
        NetClient.getInstance().getMaterialTypes("2", "get_graph_material", new ResponseListener() {
            @Override
            public void onSuccess(String method, Object data) {
                MaterialTypeResponse response = (MaterialTypeResponse) data;
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_MUSIC_MUSIC_TYP, response.getData()));
            }

            @Override
            public void onFailure(String method, String msg) {

            }
        });

        // Back from a category's child list to the category list.
        txt_material_types_child_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_material_types_parent.setVisibility(View.VISIBLE);
                lay_material_types_child.setVisibility(View.GONE);
            }
        });

        // Removing the music brings back the add hint, hides the playing row and stops the music.
        img_delete_musci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示添加视图
                txt_add_misc_tip.setVisibility(View.VISIBLE);
                //隐藏正在播放的音乐
                lay_playingmisc.setVisibility(View.GONE);
                //停止播放音乐
                playMusciManger.StopPlayMusic();
            }
        });

    }

    /**
     * Puts player and timeline at time 0 and in the paused state with the play button shown; audio
     * is paused by the callers.
     */
    void ResetPlayState() {
        playerView.seekTo(0L);
        playerView.pause();
        play.setVisibility(View.VISIBLE);
        multipleVideoLineView.setCurrentTime(0L);
    }

    /**
     * Rewinds and starts the video; audio is not touched here, so music_confirm restarts it
     * separately.
     */
    void StartPlayFromStart() {
        playerView.seekTo(0L);
        updatePlayStatus(true);
    }

    /**
     * Hides all three tab contents, grays all labels and hides all underlines, then highlights the
     * one chosen: 0 music, 1 sound, 2 recording. Any other value leaves all three hidden.
     */
    void initUiMisuc(int t) {
        lay_musiclist_child.setVisibility(View.GONE);
        lay_soundlist_child.setVisibility(View.GONE);
        lay_recod_child.setVisibility(View.GONE);

        txt_musiclist.setTextColor(getResources().getColor(R.color.color767676));
        txt_soundlist.setTextColor(getResources().getColor(R.color.color767676));
        txt_recod.setTextColor(getResources().getColor(R.color.color767676));

        line_musiclist.setVisibility(View.GONE);
        line_soundlist.setVisibility(View.GONE);
        line_recod.setVisibility(View.GONE);
        switch (t) {
            case 0:
                lay_musiclist_child.setVisibility(View.VISIBLE);
                txt_musiclist.setTextColor(getResources().getColor(R.color.white));
                line_musiclist.setVisibility(View.VISIBLE);
                break;
            case 1:
                lay_soundlist_child.setVisibility(View.VISIBLE);
                txt_soundlist.setTextColor(getResources().getColor(R.color.white));
                line_soundlist.setVisibility(View.VISIBLE);
                break;
            case 2:
                lay_recod_child.setVisibility(View.VISIBLE);
                txt_recod.setTextColor(getResources().getColor(R.color.white));
                line_recod.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Connects the player to the data manager. setZOrderMediaOverlay places the video surface
     * above other media surfaces but below the window's views, so graphContainer and the cover are
     * drawn over the video.
     */
    private void initVideoPlayer() {
        playerView.setiDataSouceManger(iDataSouceManger);
        playerView.setZOrderOnTop(false);
        playerView.setZOrderMediaOverlay(true);
        playerView.setCallback(new VideoPrepareReadyCallbackV2() {

            @Override
            public void ready() {
            }

            // Each play callback triggers one timeline and overlay update through mUIHandler and
            // replays the voice recording from the current position.
            @Override
            public void play() {
                mUIHandler.sendEmptyMessage(MSG_UPDATE_TIMER_SHAFT);
                StartPlay();
            }

            // When playback starts over, an ongoing recording is ended so its stop position stays
            // inside the video.
            @Override
            public void reStart() {
                if (isRecordAudio) {
                    stopRecordAudio();
                }
            }

            @Override
            public void playEnd(int type,long endPosition) {
                Log.d("test","playEnd:"+type+","+iDataSouceManger.getSoure().size());
                if (isFirstPlay) {
                    if (type == 0) {
                        if (isRecordAudio) {
                            stopRecordAudio();
                        }
                    }
                } else {
                    isFirstPlay = true;
                }

            }

        });
        playerView.setVideoURI(iDataSouceManger.getSoure());
        playerView.requestFocus();
        // Uses the filter chosen before this screen for both the preview and export, so
        // genFilterBeans adds it even if the filter bar is never touched.
        mFilterType = JPerHelper.getInstance().getFilterType();
        playerView.setSelectedFilter(JPerHelper.getInstance().getFilterType());
    }

    /**
     * The recorder reports elapsed time in milliseconds; the label shows whole seconds, so 3700 ms
     * shows "3S". onStop is not used because stopRecordAudio reads the positions itself.
     */
    private void initAudioRecord() {
        mAudioRecorder = new AudioRecorderUtil();
        mAudioRecorder.setOnAudioStatusUpdateListener(new AudioRecorderUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                audioRecordTime.setText(((int) (time / 1000)) + "S");
            }

            @Override
            public void onStop(String filePath) {

            }
        });
    }


    /**
     * Removes the clip at the timeline index from the data manager, then removes the matching
     * entries from the player. The value returned by deleteVideo tells how many player entries to
     * remove and whether they start at the clip's play index or one before it. Each removal waits
     * for the previous callback because the following entries shift down by one after each step,
     * which is why the same index is used again; mRunnable runs after the last removal.
     */
    void deleteVideo2(int index, Runnable mRunnable) {
        int mPlayIndex = iDataSouceManger.getVideoInPlay(index);
        int tag = iDataSouceManger.deleteVideo(index);
        // -1: one entry at the clip's play index.
        if (tag == -1) {
            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex,
                    new Runnable() {
                        @Override
                        public void run() {
                            mRunnable.run();
                        }
                    }
            );
        } else if (tag == 1) {
            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex - 1,
                    new Runnable() {
                        @Override
                        public void run() {
                            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex - 1,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mRunnable.run();
                                        }
                                    }
                            );


                        }
                    }
            );
        } else if (tag == 2) {
            Log.d("test","deleteMedia 0");
            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex,
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.d("test","deleteMedia 1");
                            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mRunnable.run();
                                        }
                                    }
                            );
                        }
                    }
            );
        } else if (tag == 3) {
            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex - 1,
                    new Runnable() {
                        @Override
                        public void run() {
                            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex - 1,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex - 1,
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //结束回调函数
                                                            mRunnable.run();
                                                        }
                                                    }
                                            );
                                        }
                                    }
                            );

                        }
                    }
            );
        }
    }

    /********************************* 视频裁剪 ***************************/

    private void initFrameLine() {
        multipleVideoLineView.setiDataSouceManger(iDataSouceManger);
        multipleVideoLineView.setiPlayEventManger(iPlayEventManger);
        multipleVideoLineView.setVideoCropStopListener(new VideoCropStopListener() {
            @Override
            public void cropStop(int start, int end, int firstTime) {
                startOrPausePlayer(false);
                int index = multipleVideoLineView.getTransitionStartIndex();
                MediaBean mMediaBean = (MediaBean) iDataSouceManger.getOldSoure().get(index);
                Log.d("test","start:"+mMediaBean.getStartPosition()+","+mMediaBean.getEndPosition());
                // One thumbnail width stands for one second, so with a 100 px thumbnail a start
                // offset of 250 px becomes 250 * 1000 / 100 = 2500 ms; the long literal keeps the
                // product from overflowing int.
                long newStart = start * 1000L / mThumbSize.getWidth();
                long newEnd = end * 1000L / mThumbSize.getWidth();
                Log.d("test","start:"+newStart+","+newEnd);
                multipleVideoLineView.crop(newStart , newEnd);
                iDataSouceManger.crop(newStart, newEnd, index);
                //先插入裁剪后的视频，再删除原视频
                int mPlayIndex = iDataSouceManger.getVideoInPlay(index);
                playerView.getIJPVideoSurfaceView().addMedia(mMediaBean,
                        mPlayIndex, new Runnable() {
                            @Override
                            public void run() {
                                playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex+1,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                startOrPausePlayer(true);
                                            }
                                        }
                                );
                            }
                        }
                );


                // Closes the panel and runs the timeline's pending hide callback before bringing
                // back the tool bar.
                lay_VideoTimeLineControlView.Hiden();
                //删除提示
                iPlayEventManger.exitDelete("action_hiden_cut_videLine");
                layout_tool.setVisibility(View.VISIBLE);
            }
        });

        // Builds the timeline from the original clip list; the scroll listener's last argument is
        // the thumbnail width used to turn pixels into time.
        multipleVideoLineView.init(iDataSouceManger.getOldSoure());
        multipleVideoLineView.setScrollListener(new MultipleVideoLineView.IScrollProgress() {
            @Override
            public void ScrollProgress(float progress, int position) {
                // Scrolling the timeline seeks the player through mUIHandler, but not while a seek
                // is still running, so seeks do not pile up during a fling.
                if (!playerView.getIJPVideoSurfaceView().getIsSeeking()) {
                    Message message = mUIHandler.obtainMessage(MSG_UPDATE_PLAYER_POSITION);
                    message.arg1 = position;
                    message.obj = progress;
                    message.sendToTarget();
                }
            }
        }, multipleVideoLineView, mThumbSize.getWidth());

        multipleVideoLineView.SetIVideoTimeLineAdapter(new VideoTimeLineAdapter.IVideoTimeLineAdapter() {


            @Override
            public void cut(boolean isShow) {
                // Opening or closing the cut panel pauses the video and all audio.
                pauseAll(false);
                if (isShow) {
                    //隐藏其他工具
                    layout_tool.setVisibility(View.INVISIBLE);
                    //打开裁剪工具
                    lay_VideoTimeLineControlView.setVisibility(View.VISIBLE);
                    //判断控制内容
                    MediaBean temp = (MediaBean) iDataSouceManger.getOldSoure().get(multipleVideoLineView.getTransitionStartIndex());
                    int type = temp.getType();
                    // Types 1 and 2 get the cut button, enabled only when isCanCut allows a split
                    // at the current position; type 3 gets the effect panel showing the clip's
                    // current effect.
                    if (type == 1 || type == 2) {
                        long currentTime = playerView.getIJPVideoSurfaceView().getCurrentPosition();
                        showOrHidenCutBtn(currentTime);
                        lay_VideoTimeLineControlView.ShowCutView();
                    } else if (type == 3) {
                        //显示特效布局
                        lay_VideoTimeLineControlView.ShowEffect(temp.getIsEffect());
                    }
                    typeEdit = 0;
                } else {
                    //显示其他工具
                    layout_tool.setVisibility(View.VISIBLE);
                    //隐藏裁剪工具
                    lay_VideoTimeLineControlView.Hiden();
                    typeEdit = -1;

                }
            }

            @Override
            public void transition(boolean isShow) {
                // Opens or closes the transition panel for the gap after the selected clip; unlike
                // cut, this does not pause playback.
                if (isShow) {
                    //隐藏其他工具
                    layout_tool.setVisibility(View.INVISIBLE);
                    //打开转场工具
                    lay_VideoTimeLineControlView.setVisibility(View.VISIBLE);
                    //获取转场情况
                    IDataSouceManger.PlayMediaBean mPlayMediaBean = iDataSouceManger.getTransition(multipleVideoLineView.getTransitionStartIndex());
                    // Shows the transition already in that gap, or 0 when the data manager has
                    // none there.
                    lay_VideoTimeLineControlView.ShowTransitionView(mPlayMediaBean != null ? mPlayMediaBean.Transitison_type : 0);
                    typeEdit = 1;
                } else {
                    //显示其他工具
                    layout_tool.setVisibility(View.VISIBLE);
                    //隐藏转场工具
                    lay_VideoTimeLineControlView.Hiden();
                    typeEdit = -1;
                }
            }

            @Override
            public void add() {
                // Opens RecordActivity marked as coming from this page; the clip it returns is
                // added in onActivityResult under ADD_MP4.
                Intent mIntent = new Intent(getBaseActivity(), RecordActivity.class);
                mIntent.putExtra("isFromDecoratePage", true);
                startActivityForResult(mIntent, ADD_MP4);
            }
        });

        lay_VideoTimeLineControlView.setiPlayEventManger(iPlayEventManger);
        lay_VideoTimeLineControlView.setiVideoTimeLineControlView(new VideoTimeLineControlView.IVideoTimeLineControlView() {

            @Override
            public void delete() {
                // When beforeDelete reports true the clip is not deleted; a dialog offers to leave
                // the editor instead.
                if (multipleVideoLineView.beforeDelete()) {
                    new AlertDialog.Builder(getBaseActivity()).setMessage(getResources().getString(R.string.exit_edit_tips)).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.dialog_cancel), null).show();
                } else {
                    //停止播放，进行删除
                    Log.d("test", "delete-video");
                    // Playback stops before deleting, and starts again only after deleteVideo2 has
                    // removed all player entries.
                    startOrPausePlayer(false);
                    // Delete removes the clip from the timeline view and returns its index for
                    // deleteVideo2.
                    int index = multipleVideoLineView.Delete();
                    deleteVideo2(index, new Runnable() {
                        @Override
                        public void run() {
                            startOrPausePlayer(true);
                        }
                    });
                    //隐藏控制面板
                    lay_VideoTimeLineControlView.Hiden();
                    layout_tool.setVisibility(View.VISIBLE);
                    //删除提示
                    iPlayEventManger.delete("action_hiden_cut_videLine");
                }
            }

            @Override
            public void transition(int Transition_type) {
                // Type 0 removes the gap's transition; any other type builds a new transition clip
                // in the background.
                multipleVideoLineView.TransitionSuucess(Transition_type);
                if (Transition_type == 0) {
                    // 直接删除转场
                    int index = multipleVideoLineView.getTransitionStartIndex();
                    int mPlayIndex = iDataSouceManger.getVideoInPlay(index);

                    // Only a transition that already exists after the clip is removed; with none,
                    // type 0 only updates the timeline view.
                    if (iDataSouceManger.isExistTransitionAfterVideo(index)) {
                        playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex + 1,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        startOrPausePlayer(true);
                                    }
                                }
                        );
                        // The data manager drops the same play index that the player is removing.
                        iDataSouceManger.deleteTransition(mPlayIndex + 1);

                    }
                } else {
                    progressDialog = ProgressDialog.show(getBaseActivity(), "请稍等", "正在转场处理");
                    progressDialog.show();

                    TransitionUtils2 transitionUtils = new TransitionUtils2(getBaseActivity());
                    try {
                        // Builds a transition of the chosen type between the two clips beside the
                        // selected gap at the output video size; the result reaches handler as
                        // CROP_TRANSITION. An IOException shows a toast and closes the progress
                        // dialog, leaving the player unchanged.
                        transitionUtils.getTransitions(mVideoSize,
                                multipleVideoLineView.getFransitionFirst(),
                                multipleVideoLineView.getFransitionSecond(),
                                Transition_type, handler, CROP_TRANSITION);
                    } catch (IOException e) {
                        e.printStackTrace();
                        CustomToast.showToast("转场失败");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void img_effect(int type) {
                // Renders an image effect for the selected clip in the background; the result
                // reaches handler as CROP_EFFECT.
                progressDialog = ProgressDialog.show(getBaseActivity(), "请稍等", "正在处理图片特效");
                progressDialog.show();
                MediaBean mBean = (MediaBean) iDataSouceManger.getOldSoure().get(multipleVideoLineView.getTransitionStartIndex());

                // The first effect on a clip saves its path, start, end and time in a source bean,
                // so later effects can still reach the values the clip had before any effect.
                if(mBean.getSourceMediaBean()==null){
                    MediaBean mSourceMediaBean = new MediaBean();
                    mSourceMediaBean.setOriginalPath(mBean.getOriginalPath());
                    mSourceMediaBean.setStartPosition(mBean.getStartPosition());
                    mSourceMediaBean.setEndPosition(mBean.getEndPosition());
                    mSourceMediaBean.setTime(mBean.getTime());
                    mBean.setSourceMediaBean(mSourceMediaBean);
                }

                // Passes the stored source bean and the clip to First_to_Second before the effect
                // is rendered.
                MediaBean.First_to_Second(mBean.getSourceMediaBean(),mBean);

                EffectUtils effectUtils = new EffectUtils(getBaseActivity(), JPerHelper.getInstance().getVideoSize());
                effectUtils.getEffectVideo(mBean, type, handler, CROP_EFFECT);
            }

            @Override
            public void cutVideo() {
                long currentTime = playerView.getIJPVideoSurfaceView().getCurrentPosition();
                if (!isCanCut(currentTime)) {
                    lay_VideoTimeLineControlView.setVisibility(View.GONE);
                    //显示其他工具
                    layout_tool.setVisibility(View.VISIBLE);
                    multipleVideoLineView.RestoreUI();
                } else {
                    startOrPausePlayer(false);
                    int index = multipleVideoLineView.getTransitionStartIndex();
                    MediaBean temp = iDataSouceManger.getVideo(index);
                    long timeInPlayer = playerView.getIJPVideoSurfaceView().getCurrentPosition();
                    MediaBean mMediaBeanNext = iDataSouceManger.clone(temp);
                    // The split point is the clip's start plus the player position. With a clip
                    // from 1000 to 9000 ms and a position of 3000, the first part runs 1000 to
                    // 4000 (3000 ms) and the second 4000 to 9000 (5000 ms).
                    mMediaBeanNext.setStartPosition(temp.getStartPosition() + timeInPlayer);
                    mMediaBeanNext.setEndPosition(temp.getEndPosition());
                    mMediaBeanNext.setTime(mMediaBeanNext.getEndPosition() - mMediaBeanNext.getStartPosition());
                    MediaBean mMediaBeanFirst = iDataSouceManger.clone(temp);
                    mMediaBeanFirst.setStartPosition(temp.getStartPosition());
                    mMediaBeanFirst.setEndPosition(temp.getStartPosition() + timeInPlayer);
                    mMediaBeanFirst.setTime(mMediaBeanFirst.getEndPosition() - mMediaBeanFirst.getStartPosition());
                    // Both parts are added right after the original, at play index plus 1 and plus
                    // 2, before the original is removed, so the playlist never lacks that stretch
                    // of video; each step waits for the previous callback.
                    int playIndex = iDataSouceManger.getVideoInPlay(index);
                    //添加第一个
                    playerView.getIJPVideoSurfaceView().addMedia(mMediaBeanFirst,
                            playIndex + 1, new Runnable() {
                                @Override
                                public void run() {
                                    //添加第二个
                                    playerView.getIJPVideoSurfaceView().addMedia(mMediaBeanNext
                                            , playIndex + 2, new Runnable() {
                                                @Override
                                                public void run() {
                                                    //删除原视频
                                                    deleteVideo2(index, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // After deleteVideo2 has removed the original, the
                                                            // two parts go into the data manager at the
                                                            // original's index and the one after it.
                                                            iDataSouceManger.insertVideo(mMediaBeanFirst, index);
                                                            iDataSouceManger.insertVideo(mMediaBeanNext, index + 1);
                                                            //重新更新裁剪页面
                                                            int reindex = multipleVideoLineView.DeleteCut(index);
                                                            List<MediaBean> mTemp = new ArrayList<>(2);
                                                            mTemp.add(mMediaBeanFirst);
                                                            mTemp.add(mMediaBeanNext);
                                                            multipleVideoLineView.cut(mTemp, reindex);
                                                            //隐藏控制模块
                                                            lay_VideoTimeLineControlView.setVisibility(View.GONE);
                                                            //显示其他工具
                                                            layout_tool.setVisibility(View.VISIBLE);
                                                            multipleVideoLineView.RestoreUI();
                                                            startOrPausePlayer(true);
                                                        }
                                                    });

                                                }
                                            }
                                    );
                                }
                            }
                    );
                }


            }
        });
        // Touching the timeline only pauses, on ACTION_DOWN; other actions are left to the
        // timeline view itself.
        multipleVideoLineView.setmOnTouchListener(new FrameLineView.OnFrameTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startOrPausePlayer(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
            }
        });

    }

    /**************************************** 视频裁剪 **********************************/

    private void initFilter() {
        mFilterAdapter = new FilterAdapter(this, this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterBar.setLayoutManager(layoutManager);
        filterBar.addItemDecoration(new HorizontalItemDecoration(DensityUtils.dip2px(this, 15)));
        filterBar.setAdapter(mFilterAdapter);
        List<FilterItem> filters = FilterFactory.getInstance().getFilters();
        int index = FilterFactory.getFilterPos(filters, JPerHelper.getInstance().getFilterType());
        mFilterAdapter.setSelectedPos(index);
        mFilterAdapter.update(filters);
    }

    /**
     * Builds the three local graph pages, cover, pattern and text, in the same order as the three
     * local indicator icons; online pages are appended later by updateGraphPageList and sorted by
     * indicator position.
     */
    private void initGraphPage() {
        mGraphPageIndicatorAdapter = new GraphPageIndicatorAdapter(this, mGraphPageClickListener);
        mGraphPageIndicatorAdapter.update(initLocalGraphIndicator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        graphPageIndicator.setLayoutManager(layoutManager);
        graphPageIndicator.setAdapter(mGraphPageIndicatorAdapter);

        List<Fragment> fragments = new ArrayList<>();
        mPatternGraphItems = initPatternGraphs();
        mTextGraphItems = initTextGraphs();
        CoverFragment mCoverFragment = new CoverFragment(mGraphItemClickListener_conver, CoverItem.getList(mScreenType));
        fragments.add(mCoverFragment);
        mPatternGraphFragment = new GraphGridFragment(mPatternGraphItems, mGraphItemClickListener);
        fragments.add(mPatternGraphFragment);
        mTextGraphFragment = new GraphGridFragment(mTextGraphItems, mGraphItemClickListener);
        fragments.add(mTextGraphFragment);
        mGraphPagerAdapter = new GraphPagerAdapter(getSupportFragmentManager());
        mGraphPagerAdapter.update(fragments);
        graphPageViewPager.setAdapter(mGraphPagerAdapter);
        graphPageViewPager.addOnPageChangeListener(mGraphPageChangeListener);
        mGraphGestureDetector = new GestureDetector(this, mGraphGestureListener);

        // Asks for the online graph categories; the reply comes back to onSuccess under
        // "get_graph_material".
        getMaterialTypes("1");
    }

    /**
     * The sound range spans the whole video, 0 to getTime in milliseconds, with both thumbs at the
     * ends and a gap setting of 1000 in the same units.
     */
    private void initSoundTime() {
        time_controller_sound.setMinValue(0).setMaxValue(iDataSouceManger.getTime())
                .setMaxStartValue(iDataSouceManger.getTime()).setGap(1000F).apply();
        time_controller_sound.setOnRangeSeekBarChangeListener(mOnTimeControlListener_sound);
        time_controller_sound.setOnThumbPositionListener(new OnThumbPositionListener() {
            @Override
            public void OnThumbPositionChanged(float minX, float maxX) {
                Log.i(TAG, "thumb position, leftX=" + minX + ", rightX=" + maxX);
                // Moves the labels with the thumbs: the start label's left edge follows the left
                // thumb and the end label's right edge follows the right thumb.
                start_time_sound.setTranslationX(minX);
                end_time_sound.setTranslationX(maxX - end_time_sound.getWidth());
            }
        });
    }

    private void initGraphAttrPage() {
        // One decimal place, so 3.5 shows as "3.5" and 4 as "4.0".
        mDecimalFormat = new DecimalFormat("0.0");
        // The overlay time range also starts as the whole video; graph_navi sets it again because
        // clip edits can change the total time.
        timeController.setMinValue(0).setMaxValue(iDataSouceManger.getTime())
                .setMaxStartValue(iDataSouceManger.getTime()).setGap(1000F).apply();
        timeController.setOnRangeSeekBarChangeListener(mOnTimeControlListener);
        timeController.setOnThumbPositionListener(mOnThumbPositionListener);

        // Font size range for text overlays; the value goes to GraphTextView.setTextSize as an
        // int.
        fontSizeController.setMinValue(10F);
        fontSizeController.setMaxValue(75F);
        fontSizeController.setOnSeekbarChangeListener(mOnFontSizeControlListener);

        textColorPicker.setOnColorChangeListener(mTextColorChangeListener);
        bgColorPicker.setOnColorChangeListener(mBgColorChangeListener);

        // Stops the parent from taking over the touch while the color bar is dragged; returning
        // false lets the bar handle the event itself.
        textColorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                textColorPicker.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        bgColorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bgColorPicker.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Sizes graphContainer to the video area for the screen type, all from the screen width. With
     * a 1080 px screen: 1:1 gives 1080x1080, 4:3 gives 1080x810, 9:16 gives 607x1080 and 16:9 or
     * an unknown type gives 1080x607, using integer division.
     */
    private void initGraphContainer() {
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        mVideoSize = JPerHelper.getInstance().getVideoSize();
        ScreenType screenType = JPerHelper.getInstance().getScreenType();

        switch (screenType) {
            case SCREEN_TYPE_1_1:
                mSurfaceWidth = mSurfaceHeight = mScreenWidth;
                break;
            case SCREEN_TYPE_4_3:
                mSurfaceWidth = mScreenWidth;
                mSurfaceHeight = mSurfaceWidth * 3 / 4;
                break;
            case SCREEN_TYPE_9_16:
                mSurfaceWidth = mScreenWidth * 9 / 16;
                mSurfaceHeight = mScreenWidth;
                break;
            case SCREEN_TYPE_16_9:
            default:
                mSurfaceWidth = mScreenWidth;
                mSurfaceHeight = mSurfaceWidth * 9 / 16;
                break;
        }

        // With a 1280 px wide output and a 1080 px wide surface the ratio is about 1.185, so a 200
        // px overlay exports about 237 px wide.
        mSizeRatio = (float) mVideoSize.getWidth() / mSurfaceWidth;

        ViewGroup.LayoutParams params = graphContainer.getLayoutParams();
        params.width = mSurfaceWidth;
        params.height = mSurfaceHeight;
        graphContainer.setLayoutParams(params);
    }

    /**
     * Font bar with a FontItemDecoration built from 35dp and the font count.
     */
    private void initFont() {
        List<FontItem> fonts = getFontItems();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontBar.setLayoutManager(layoutManager);
        fontBar.addItemDecoration(new FontItemDecoration(DensityUtils.dip2px(this, 35), fonts.size()));
        mFontAdapter = new FontAdapter(mOnFontClickListener);
        mFontAdapter.update(fonts);
        fontBar.setAdapter(mFontAdapter);
    }

    /**
     * Logo bar starts empty; picked logos are appended in onActivityResult.
     */
    private void initLogoBar() {
        mLogoAdapter = new LogoAdapter(this, mOnLogoClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        logoBar.setLayoutManager(layoutManager);
        logoBar.setAdapter(mLogoAdapter);
    }

    /**
     * Local indicator icons for the hot, pattern and font pages; true marks an icon that uses
     * resource ids instead of downloaded paths.
     */
    private List<GraphIndicatorItem> initLocalGraphIndicator() {
        List<GraphIndicatorItem> items = new ArrayList<>();

        GraphIndicatorItem hotItem = new GraphIndicatorItem(true);
        hotItem.setSelectedResId(R.mipmap.ic_graph_page_hot_selected);
        hotItem.setUnselectedResId(R.mipmap.ic_graph_page_hot_unselected);
        items.add(hotItem);

        GraphIndicatorItem patternItem = new GraphIndicatorItem(true);
        patternItem.setSelectedResId(R.mipmap.ic_graph_page_pattern_selected);
        patternItem.setUnselectedResId(R.mipmap.ic_graph_page_pattern_unselected);
        items.add(patternItem);

        GraphIndicatorItem fontItem = new GraphIndicatorItem(true);
        fontItem.setSelectedResId(R.mipmap.ic_graph_page_font_selected);
        fontItem.setUnselectedResId(R.mipmap.ic_graph_page_font_unselected);
        items.add(fontItem);

        return items;
    }

    /**
     * Builds the pattern page: weather, city and date pattern views, image graphs 201 to 214 and
     * the add-picture entry. Each entry goes into both the page list and the id registry.
     */
    private List<GraphItem> initPatternGraphs() {
        List<GraphItem> items = new ArrayList<>();

        // These pattern views are thumbnails for the grid, shrunk by setToSmallSize;
        // updateTemperature changes them, while the overlay placed on the video is a new view made
        // by genGraphView.
        GraphViewP01 graphViewP01 = new GraphViewP01(this, mTemperature, mCity, mWeatherType);
        graphViewP01.setToSmallSize();
        GraphItem graphItemP01 = new GraphItem
                (GraphType.GRAPH_TYPE_PATTERN, graphViewP01.getGraphId(), graphViewP01);
        items.add(graphItemP01);
        mGraphItems.put(graphItemP01.getId(), graphItemP01);

        GraphViewP02 graphViewP02 = new GraphViewP02(this, mCity);
        graphViewP02.setToSmallSize();
        GraphItem graphItemP02 = new GraphItem
                (GraphType.GRAPH_TYPE_PATTERN, graphViewP02.getGraphId(), graphViewP02);
        items.add(graphItemP02);
        mGraphItems.put(graphItemP02.getId(), graphItemP02);

        GraphViewP03 graphViewP03 = new GraphViewP03(this, mDate, mDay);
        graphViewP03.setToSmallSize();
        GraphItem graphItemP03 = new GraphItem
                (GraphType.GRAPH_TYPE_PATTERN, graphViewP03.getGraphId(), graphViewP03);
        items.add(graphItemP03);
        mGraphItems.put(graphItemP03.getId(), graphItemP03);

        // 图片类graph的id从201开始
        GraphItem graphItemXP01 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 201, R.mipmap.ic_graph_g01);
        items.add(graphItemXP01);
        mGraphItems.put(graphItemXP01.getId(), graphItemXP01);

        GraphItem graphItemXP02 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 202, R.mipmap.ic_graph_g02);
        items.add(graphItemXP02);
        mGraphItems.put(graphItemXP02.getId(), graphItemXP02);

        GraphItem graphItemXP03 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 203, R.mipmap.ic_graph_g03);
        items.add(graphItemXP03);
        mGraphItems.put(graphItemXP03.getId(), graphItemXP03);

        GraphItem graphItemXP04 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 204, R.mipmap.ic_graph_g04);
        items.add(graphItemXP04);
        mGraphItems.put(graphItemXP04.getId(), graphItemXP04);

        GraphItem graphItemXP05 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 205, R.mipmap.ic_graph_g05);
        items.add(graphItemXP05);
        mGraphItems.put(graphItemXP05.getId(), graphItemXP05);

        GraphItem graphItemXP06 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 206, R.mipmap.ic_graph_g06);
        items.add(graphItemXP06);
        mGraphItems.put(graphItemXP06.getId(), graphItemXP06);

        GraphItem graphItemXP07 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 207, R.mipmap.ic_graph_g07);
        items.add(graphItemXP07);
        mGraphItems.put(graphItemXP07.getId(), graphItemXP07);

        GraphItem graphItemXP08 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 208, R.mipmap.ic_graph_g08);
        items.add(graphItemXP08);
        mGraphItems.put(graphItemXP08.getId(), graphItemXP08);

        GraphItem graphItemXP09 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 209, R.mipmap.ic_graph_g09);
        items.add(graphItemXP09);
        mGraphItems.put(graphItemXP09.getId(), graphItemXP09);

        GraphItem graphItemXP10 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 210, R.mipmap.ic_graph_g10);
        items.add(graphItemXP10);
        mGraphItems.put(graphItemXP10.getId(), graphItemXP10);

        GraphItem graphItemXP11 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 211, R.mipmap.ic_graph_g11);
        items.add(graphItemXP11);
        mGraphItems.put(graphItemXP11.getId(), graphItemXP11);

        GraphItem graphItemXP12 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 212, R.mipmap.ic_graph_g12);
        items.add(graphItemXP12);
        mGraphItems.put(graphItemXP12.getId(), graphItemXP12);

        GraphItem graphItemXP13 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 213, R.mipmap.ic_graph_g13);
        items.add(graphItemXP13);
        mGraphItems.put(graphItemXP13.getId(), graphItemXP13);

        GraphItem graphItemXP14 = new GraphItem
                (GraphType.GRAPH_TYPE_IMAGE, 214, R.mipmap.ic_graph_g14);
        items.add(graphItemXP14);
        mGraphItems.put(graphItemXP14.getId(), graphItemXP14);

        // 用户自选图片的入口，id为1000
        GraphItem graphItem = new GraphItem
                (GraphType.GRAPH_TYPE_ADD_PICTURE, 1000, R.mipmap.ic_add_picture);
        items.add(graphItem);
        mGraphItems.put(graphItem.getId(), graphItem);

        return items;
    }

    /**
     * Builds the text page with ids 1 to 10; the GraphType of each entry decides which attribute
     * panels setCurrentGraphAttribute shows.
     */
    private List<GraphItem> initTextGraphs() {
        List<GraphItem> items = new ArrayList<>();
        GraphItem graphItemF01 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT, 1, R.mipmap.ic_graph_f01);
        items.add(graphItemF01);
        mGraphItems.put(graphItemF01.getId(), graphItemF01);

        GraphItem graphItemF02 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 2, R.mipmap.ic_graph_f02);
        items.add(graphItemF02);
        mGraphItems.put(graphItemF02.getId(), graphItemF02);

        GraphItem graphItemF03 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT, 3, R.mipmap.ic_graph_f03);
        items.add(graphItemF03);
        mGraphItems.put(graphItemF03.getId(), graphItemF03);

        GraphItem graphItemF04 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 4, R.mipmap.ic_graph_f04);
        items.add(graphItemF04);
        mGraphItems.put(graphItemF04.getId(), graphItemF04);

        GraphItem graphItemF05 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 5, R.mipmap.ic_graph_f05);
        items.add(graphItemF05);
        mGraphItems.put(graphItemF05.getId(), graphItemF05);

        GraphItem graphItemF06 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 6, R.mipmap.ic_graph_f06);
        items.add(graphItemF06);
        mGraphItems.put(graphItemF06.getId(), graphItemF06);

        GraphItem graphItemF07 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 7, R.mipmap.ic_graph_f07);
        items.add(graphItemF07);
        mGraphItems.put(graphItemF07.getId(), graphItemF07);

        GraphItem graphItemF08 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_LOGO, 8, R.mipmap.ic_graph_f08);
        items.add(graphItemF08);
        mGraphItems.put(graphItemF08.getId(), graphItemF08);

        GraphItem graphItemF09 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT, 9, R.mipmap.ic_graph_f09);
        items.add(graphItemF09);
        mGraphItems.put(graphItemF09.getId(), graphItemF09);

        GraphItem graphItemF10 = new GraphItem
                (GraphType.GRAPH_TYPE_TEXT_WITH_BG, 10, R.mipmap.ic_graph_f10);
        items.add(graphItemF10);
        mGraphItems.put(graphItemF10.getId(), graphItemF10);

        return items;
    }

    /**
     * Fonts in bar order; resetAttributeState selects position 0, which is FONT_TYPE_DEFAULT in
     * this list.
     */
    private List<FontItem> getFontItems() {
        List<FontItem> items = new ArrayList<>();
        FontItem normal = new FontItem(FontType.FONT_TYPE_DEFAULT);
        normal.setResId(R.mipmap.ic_font_01);
        items.add(normal);

        FontItem font2 = new FontItem(FontType.FONT_TYPE_XIN_DI);
        font2.setResId(R.mipmap.ic_font_02);
        items.add(font2);

        FontItem font3 = new FontItem(FontType.FONT_TYPE_XI_SONG_TI);
        font3.setResId(R.mipmap.ic_font_03);
        items.add(font3);

        FontItem font4 = new FontItem(FontType.FONT_TYPE_PLACARD);
        font4.setResId(R.mipmap.ic_font_04);
        items.add(font4);

        FontItem font5 = new FontItem(FontType.FONT_TYPE_TRAJAN);
        font5.setResId(R.mipmap.ic_font_05);
        items.add(font5);

        FontItem font6 = new FontItem(FontType.FONT_TYPE_ARISTA);
        font6.setResId(R.mipmap.ic_font_06);
        items.add(font6);

        return items;
    }

    /**
     * Makes the given overlay the target of the attribute controls and shows only the panels its
     * type uses, then shows the attribute layout. The type comes from the registry, so the id must
     * be one that mGraphItems holds.
     */
    private void setCurrentGraphAttribute(int id, View graphView) {
        GraphType type = mGraphItems.get(id).getType();
        mSelectedGraph = (GraphBaseView) graphView;
        bgColorLayout.setVisibility(View.GONE);
        textColorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        fontSizeLayout.setVisibility(View.GONE);
        logoLayout.setVisibility(View.GONE);
        switch (type) {
            // No break here on purpose: a text graph with background shows the background color
            // panel and then falls through to the text panels.
            case GRAPH_TYPE_TEXT_WITH_BG:
                bgColorLayout.setVisibility(View.VISIBLE);
            case GRAPH_TYPE_TEXT:
                textColorLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                fontSizeLayout.setVisibility(View.VISIBLE);
                break;
            case GRAPH_TYPE_TEXT_WITH_LOGO:
                textColorLayout.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                fontSizeLayout.setVisibility(View.VISIBLE);
                logoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Pattern, picture and image graphs get the pattern title; every other type gets the text
        // title.
        if (type == GraphType.GRAPH_TYPE_PATTERN
                || type == GraphType.GRAPH_TYPE_PICTURE
                || type == GraphType.GRAPH_TYPE_IMAGE) {
            graphAttrTitle.setText(getResources().getString(R.string.pattern_graph_attr_title));
        } else {
            graphAttrTitle.setText(getResources().getString(R.string.text_graph_attr_title));
        }

        graphAttributeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds picked pictures to the pattern page as picture graphs with rising ids from
     * mPicGraphIndex, such as 1001 and 1002 for the first two, each holding the big thumbnail and
     * the original path.
     */
    private void addPicGraphs(ArrayList<MediaBean> beans) {
        List<GraphItem> graphItems = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            MediaBean bean = beans.get(i);
            GraphItem graphItem = new GraphItem
                    (GraphType.GRAPH_TYPE_PICTURE, mPicGraphIndex, bean.getThumbnailBigPath(), bean.getOriginalPath());
            graphItems.add(graphItem);
            mGraphItems.put(graphItem.getId(), graphItem);
            mPicGraphIndex++;
        }
        mPatternGraphFragment.appendPicGraphs(graphItems);
    }

    /**
     * Places a new overlay for the registry id on the video, stores it under the next mGraphIndex
     * key, pauses playback and selects it for editing.
     */
    private void addViewToGraphContainer(int graphId) {
        mGraphIndex++;
        GraphFrameLayout graphFrame = new GraphFrameLayout(this);
        graphFrame.setOnCancelListener(mGraphCancelListener);
        graphFrame.setOnTouchListener(mGraphTouchListener);
        graphFrame.setTag(mGraphIndex);
        graphFrame.setGraphId(graphId);
        GraphItem item = mGraphItems.get(graphId);
        // Image-like graphs get a scale button and may grow up to the surface size.
        if (GraphId.isGGraph(graphId)
                || item.getType() == GraphType.GRAPH_TYPE_PICTURE
                || item.getType() == GraphType.GRAPH_TYPE_ONLINE) {
            graphFrame.showScaleButton();
            graphFrame.setMaxSize(mSurfaceWidth, mSurfaceHeight);
        }
        // Graph 104 gets an inner cancel button and, once added, a frame 21dp larger than the
        // surface in each direction, 63 px at density 3, so the cancel and frame edges fit around
        // a full-size view.
        if (graphId == 104) {
            graphFrame.showInnerCancel();
        }
        GraphBaseView graphView = genGraphView(item);
        if (graphView != null) {
            graphFrame.addView(graphView);
            mGraphViews.put(mGraphIndex, graphFrame);
            graphContainer.addView(graphFrame);
            if (graphId == 104) {
                ViewGroup.LayoutParams params = graphFrame.getLayoutParams();
                if (params != null) {
                    int w = DensityUtils.dip2px(this, 21);
                    params.width = mSurfaceWidth + w;
                    params.height = mSurfaceHeight + w;
                    graphFrame.setLayoutParams(params);
                }
            }
            // The new overlay becomes the selection, its time range on the seekbar is set from the
            // current position to the end, and the color, size and font controls go back to their
            // first values.
            startOrPausePlayer(false);
            setCurrentGraphAttribute(graphId, graphFrame.getContentView());
            updateTimeController(playerView.getPosition(), iDataSouceManger.getTime());
            resetAttributeState();
        }
    }

    /**
     * Creates the overlay view for a registry item: online graphs load the downloaded file,
     * picture graphs the picked image, image graphs get a fixed size per id with 256x146 for any
     * other id, and every other id maps to a pattern or text view with GraphViewF01 as fallback.
     * Each view starts with a time range covering the whole video.
     */
    private GraphBaseView genGraphView(GraphItem item) {
        GraphType type = item.getType();
        int id = item.getId();
        GraphBaseView graphView = null;

        if (type == GraphType.GRAPH_TYPE_ONLINE) {
            graphView = new GraphOnlineView(this);
            graphView.setGraphName(item.getMaterialItem().getMaterialName());
            ((GraphOnlineView) graphView).setImagePath(item.getMaterialItem().getFilePath());
        } else if (type == GraphType.GRAPH_TYPE_PICTURE) {
            graphView = new GraphPictureView(this);
            ((GraphPictureView) graphView).setImagePath(item.getPicPath());
        } else if (type == GraphType.GRAPH_TYPE_IMAGE) {
            graphView = new GraphImageView(this, id);
            GraphImageView picView = (GraphImageView) graphView;
            if (id == 201) {
                picView.setImageSize(256, 146);
            } else if (id == 202) {
                picView.setImageSize(256, 240);
            } else if (id == 203) {
                picView.setImageSize(256, 218);
            } else if (id == 204) {
                picView.setImageSize(256, 179);
            } else if (id == 205) {
                picView.setImageSize(225, 256);
            } else if (id == 206) {
                picView.setImageSize(132, 256);
            } else if (id == 207) {
                picView.setImageSize(144, 256);
            } else if (id == 208) {
                picView.setImageSize(205, 256);
            } else if (id == 209) {
                picView.setImageSize(256, 51);
            } else if (id == 210) {
                picView.setImageSize(256, 256);
            } else if (id == 211) {
                picView.setImageSize(156, 256);
            } else if (id == 212) {
                picView.setImageSize(256, 143);
            } else if (id == 213) {
                picView.setImageSize(256, 256);
            } else if (id == 214) {
                picView.setImageSize(256, 256);
            } else if (id == 215) {
                picView.setImageSize(256, 222);
            } else {
                picView.setImageSize(256, 146);
            }
        } else {
            // Pattern ids 101 to 104 read the current city, weather, date and weekday fields, so
            // they show the values known when the overlay is added.
            if (id == 101) {
                graphView = new GraphViewP01(this, mTemperature, mCity, mWeatherType);
            } else if (id == 102) {
                graphView = new GraphViewP02(this, mCity);
            } else if (id == 103) {
                graphView = new GraphViewP03(this, mDate, mDay);
            } else if (id == 104) {
                graphView = new GraphViewP04(this, mScreenType, mDateIndex);
                ((GraphViewP04) graphView).setViewSize(mSurfaceWidth, mSurfaceHeight);
            } else if (id == 1) {
                graphView = new GraphViewF01(this);
            } else if (id == 2) {
                graphView = new GraphViewF02(this);
            } else if (id == 3) {
                graphView = new GraphViewF03(this);
            } else if (id == 4) {
                graphView = new GraphViewF04(this);
            } else if (id == 5) {
                graphView = new GraphViewF05(this);
            } else if (id == 6) {
                graphView = new GraphViewF06(this);
            } else if (id == 7) {
                graphView = new GraphViewF07(this);
            } else if (id == 8) {
                graphView = new GraphViewF08(this);
            } else if (id == 9) {
                graphView = new GraphViewF09(this);
            } else if (id == 10) {
                graphView = new GraphViewF10(this);
            } else {
                graphView = new GraphViewF01(this);
            }
        }

        // New overlays span the whole video; the time seekbar narrows this later.
        graphView.setStartTime(0L);
        graphView.setEndTime(iDataSouceManger.getTime());
        return graphView;
    }


    /**
     * 生成封面的滤镜Bean
     */
    private void addCoverFilter(ArrayList<FilterBean> filterList) {
        CoverItem coverItem_bind = coverItem;
        if (coverItem_bind == null) {
            return;
        }
        FilterBean cover = new FilterBean();
        // The cover image is read from assets at its large size for the screen type and saved to
        // the graph folder as "graph_cover".
        String mCoverPath = BitmapUtil.saveBitmapToGraphDir(this, OpenGlUtils.getImageFromAssetsFile(getBaseActivity(), CoverItem.getBigRes(coverItem_bind, mScreenType)), "graph_cover");
        cover.setGraphId(2);
        cover.setFilterType(FilterType.FILTER_GRAPH);
        cover.setStartTime(0L);
        cover.setEndTime(iDataSouceManger.getTime());
        cover.setGraphPath(mCoverPath);
        cover.setGraphName("xxx");
        switch (mScreenType) {
            case SCREEN_TYPE_1_1:
                cover.setGraphSize(960, 960);
                break;
            case SCREEN_TYPE_4_3:
                cover.setGraphSize(1280, 960);
                break;
            case SCREEN_TYPE_9_16:
                cover.setGraphSize(720, 1280);
                break;
            case SCREEN_TYPE_16_9:
                cover.setGraphSize(1280, 720);
                break;
            default:
                break;
        }
        cover.setPosition(0, 0);

        filterList.add(cover);
    }


    /**
     * Builds the export filter list in order: cover, color filter, one graph bean per placed
     * overlay, then the watermark when the user has not paid to remove it. Runs on the
     * HandlerThread through DecorateHandler.
     */
    private ArrayList<FilterBean> genFilterBeans() {
        ArrayList<FilterBean> filterList = new ArrayList<>();
        addCoverFilter(filterList);
        if (mFilterType != FilterType.FILTER_NORMAL) {
            FilterBean filter = new FilterBean();
            filter.setFilterType(mFilterType);
            filter.setStartTime(0L);
            filter.setEndTime(iDataSouceManger.getTime());
            filterList.add(filter);
        }

        // Numbers the saved overlay files graph_1, graph_2 and so on; i only grows when a save
        // succeeds, and the watermark takes the next number.
        int i = 1;
        for (Map.Entry<Integer, GraphFrameLayout> entry : mGraphViews.entrySet()) {
            FilterBean graphFilter = new FilterBean();
            GraphFrameLayout graphFrame = entry.getValue();
            GraphBaseView graphView = (GraphBaseView) graphFrame.getContentView();
            // Renders the whole frame, not only its content, to a bitmap; an empty save path skips
            // the overlay without using up a number.
            Bitmap bitmap = BitmapUtil.bitmapFromView(graphFrame);
            String graphPath = BitmapUtil.saveBitmapToGraphDir(this, bitmap, "graph_" + i);
            if (TextUtils.isEmpty(graphPath)) {
                continue;
            }
            // Scales size and position by mSizeRatio; at a ratio of 1.185 a 200x100 overlay at
            // (50, 40) exports as 237x118 at (59, 47).
            int w = (int) (mSizeRatio * bitmap.getWidth());
            int h = (int) (mSizeRatio * bitmap.getHeight());
            int x = (int) (mSizeRatio * graphFrame.getPosition().x);
            int y = (int) (mSizeRatio * graphFrame.getPosition().y);
            graphFilter.setGraphId(graphView.getGraphId());
            graphFilter.setFilterType(FilterType.FILTER_GRAPH);
            graphFilter.setStartTime(graphView.getStartTime());
            graphFilter.setEndTime(graphView.getEndTime());
            graphFilter.setGraphPath(graphPath);
            graphFilter.setGraphName(graphView.getGraphName());
            graphFilter.setGraphSize(w, h);
            graphFilter.setPosition(x, y);
            filterList.add(graphFilter);
            i++;
        }

        // 未购买去水印时加上水印
        if (!UserManager.getInstance().isPayMark()) {
            // The watermark is placed 30 px from the right and bottom edges of the output; with a
            // 1280x720 video and a 200x60 mark it sits at (1050, 630), for the whole video.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_jper_mark);
            String graphPath = BitmapUtil.saveBitmapToGraphDir(this, bitmap, "graph_" + i);
            if (!TextUtils.isEmpty(graphPath)) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int x = mVideoSize.getWidth() - w - 30;
                int y = mVideoSize.getHeight() - h - 30;
                FilterBean graphFilter = new FilterBean();
                graphFilter.setGraphId(1001);
                graphFilter.setFilterType(FilterType.FILTER_GRAPH);
                graphFilter.setStartTime(0L);
                graphFilter.setEndTime(iDataSouceManger.getTime());
                graphFilter.setGraphPath(graphPath);
                graphFilter.setGraphSize(w, h);
                graphFilter.setPosition(x, y);
                filterList.add(graphFilter);
            }
        }

        return filterList;
    }

    /**
     * Resets the controls without notifying their listeners, so the first values are not written
     * back into the overlay just selected.
     */
    private void resetAttributeState() {
        textColorPicker.setColorBarPositionWithoutNotify(0);
        bgColorPicker.setColorBarPositionWithoutNotify(0);
        fontSizeController.setMinStartValue(0F).applyWithoutNotify();
        mFontAdapter.updateSelectedFont(0);
    }

    /**
     * Shows a tapped text overlay's color, size and font on the controls without notifying, for
     * the same reason.
     */
    private void updateAttributeState(int textColor, int bgColor, float textSize, FontType fontType) {
        textColorPicker.setColorWithoutNotify(textColor);
        bgColorPicker.setColorWithoutNotify(bgColor);
        fontSizeController.setMinStartValue(textSize).applyWithoutNotify();
        mFontAdapter.updateSelectedFont(fontType);
    }

    /**
     * Shows each overlay only inside its time range. The start check uses correctPosition of the
     * current position and the end check the raw position: with a range 3500 to 6000, position
     * 3300 rounds to 3500 and is shown, while 3150 rounds to 3000 and is hidden.
     */
    private void updateGraphViews(long currentPosition) {
        for (Map.Entry<Integer, GraphFrameLayout> entry : mGraphViews.entrySet()) {
            GraphFrameLayout graphFrame = entry.getValue();
            GraphBaseView graphView = (GraphBaseView) graphFrame.getContentView();
            long startTime = graphView.getStartTime();
            long endTime = graphView.getEndTime();
            if (correctPosition(currentPosition) >= startTime
                    && currentPosition <= endTime) {
                graphFrame.setVisibility(View.VISIBLE);
            } else {
                graphFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the flag before moving the thumbs so the resulting onChanging does not seek the player.
     */
    private void updateTimeController(float startTime, float endTime) {
        isUpdateTimeController = true;
        timeController
                .setMinStartValue(startTime)
                .setMaxStartValue(endTime)
                .applyStartValues();
    }


    /**
     * On a play tick, moves the timeline to the player position when it is auto-scrolling and the
     * player is not released, updates overlay visibility and enables or disables the cut button
     * for the current position.
     */
    private void updateTimerShaft() {
        if (multipleVideoLineView.isAutoScroll()
                && !playerView.getIJPVideoSurfaceView().isRelease()) {
            long time = playerView.getIJPVideoSurfaceView().getCurrentPosition();
            multipleVideoLineView.setCurrentTime(playerView.getPosition());
            int playerIndex = playerView.getIJPVideoSurfaceView().getCurrentWindowIndex();
            multipleVideoLineView.scrollX(time, playerIndex);
        }
        updateGraphViews(playerView.getPosition());
        /**
         * 判断剪辑是否可用
         */
        long currentTime = playerView.getIJPVideoSurfaceView().getCurrentPosition();
        showOrHidenCutBtn(currentTime);

    }

    /**
     * A split is allowed only when a clip is selected, the clip is at least 5000 ms long, and the
     * position is more than 2000 ms in and less than 2000 ms before the clip's end position. For a
     * clip from 0 to 8000, position 3000 passes and 6500 fails since 6500 is not below 6000.
     */
    private boolean isCanCut(long currentTime) {
        boolean isCut = false;
        if (multipleVideoLineView.getTransitionStartIndex() != -1) {
            MediaBean temp = iDataSouceManger.getVideo(multipleVideoLineView.getTransitionStartIndex());
            if (temp.getTime() >= 5000 && currentTime > 2000 && currentTime < temp.getEndPosition() - 2000) {
                isCut = true;
            }
        }
        return isCut;
    }

    private void showOrHidenCutBtn(long currentTime) {
        lay_VideoTimeLineControlView.updateImageCutUI(isCanCut(currentTime));
    }

    /**
     * Scrolls the audio frame line by the fraction of the video played; at 2500 of 10000 ms it
     * scrolls to 0.25.
     */
    private void updateTimerShaft_auto() {
        if (audioFrameLine.isAutoScroll()) {
            float temp = (float) playerView.getPosition() / iDataSouceManger.getTime();
            audioFrameLine.setCurrentTime(playerView.getPosition());
            audioFrameLine.scroll(temp);
        }
    }

    /**
     * Seeks to a fraction of the clip at index and shows the position the player returns on the
     * timeline.
     */
    private void updatePlayerPosition(float progress, int index) {
        long point = playerView.seekTo(progress, index);
        multipleVideoLineView.setCurrentTime(point);
    }

    /**
     * Pauses or resumes video, all audio and the keep-screen-on flag, but unlike
     * startOrPausePlayer leaves the overlay frames as they are.
     */
    public void pauseAll(boolean isStart) {
        if (isStart) {
            keepScreen(true);
            updatePlayStatus(true);
            playMusciManger.continuePlayFromCurrent();
        } else {
            keepScreen(false);
            updatePlayStatus(false);
            playMusciManger.pauseAll();
        }
    }

    /**
     * Also hides the overlay frames while playing and shows them while paused, so they can be
     * dragged when the video stands still.
     */
    private void startOrPausePlayer(boolean isStart) {
        if (isStart) {
            updatePlayStatus(true);
            keepScreen(true);
            graphContainer.hideGraphFrame();
            playMusciManger.continuePlayFromCurrent();
        } else {
            updatePlayStatus(false);
            keepScreen(false);
            graphContainer.showGraphFrame();
            playMusciManger.pauseAll();
        }
    }

    /**
     * Starting also turns auto-scroll back on so the timeline follows playback after a manual
     * scroll.
     */
    private void updatePlayStatus(boolean isStart) {
        if (isStart) {
            multipleVideoLineView.setIsAutoScroll(true);
            playerView.start();
            play.setVisibility(View.GONE);
        } else {
            playerView.pause();
            play.setVisibility(View.VISIBLE);
        }
    }

    private void keepScreen(boolean keep) {
        if (keep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void startLoadingAnimation() {
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15)
                .createProgressDialogAnim(loading);
        mAnimation.start();
    }

    /**
     * Fills the year, day of month, weekday name and weekday index from the clock in the fixed
     * GMT+8 zone.
     */
    private void parseCalendar() {
        mCalender = Calendar.getInstance();
        mCalender.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        mYear = String.valueOf(mCalender.get(Calendar.YEAR));
        mDay = String.valueOf(mCalender.get(Calendar.DAY_OF_MONTH));
        mDateIndex = mCalender.get(Calendar.DAY_OF_WEEK);//从周日开始计数
        switch (mDateIndex) {
            case Calendar.MONDAY:
                mDate = "MONDAY";
                break;
            case Calendar.TUESDAY:
                mDate = "TUESDAY";
                break;
            case Calendar.WEDNESDAY:
                mDate = "WEDNESDAY";
                break;
            case Calendar.THURSDAY:
                mDate = "THURSDAY";
                break;
            case Calendar.FRIDAY:
                mDate = "FRIDAY";
                break;
            case Calendar.SATURDAY:
                mDate = "SATURDAY";
                break;
            case Calendar.SUNDAY:
                mDate = "SUNDAY";
                break;
            default:
                break;
        }
    }

    /**
     * Maps the weather code to rain, snow, cloud or, for every other number, sun. A code that is
     * not a number makes Integer.valueOf throw NumberFormatException.
     */
    private void parseWeatherType(String value) {
        int code = Integer.valueOf(value);
        // 雨 0-12, 35，37-40，45，47
        if ((code >= 0 && code <= 12) || code == 35 || (code >= 37 && code <= 40)
                || code == 45 || code == 47) {
            mWeatherType = WeatherType.WEATHER_TYPE_RAIN;
        }
        // 雪 13-18，41-43，46
        else if ((code >= 13 && code <= 18) || (code >= 41 && code <= 43) || code == 46) {
            mWeatherType = WeatherType.WEATHER_TYPE_SNOW;
        }
        // 多云 20-30，44
        else if ((code >= 20 && code <= 30) || code == 44) {
            mWeatherType = WeatherType.WEATHER_TYPE_CLOUD;
        }
        // 晴
        else {
            mWeatherType = WeatherType.WEATHER_TYPE_SUN;
        }
    }

    /**
     * Updates the weather pattern thumbnail, registry id 101, with the new temperature and weather
     * and refreshes the pattern page; overlays already placed keep their values.
     */
    public void updateTemperature(String temperature, WeatherType weatherType) {
        if (mPatternGraphItems == null || mPatternGraphItems.size() == 0) {
            return;
        }
        for (GraphItem item : mPatternGraphItems) {
            if (item.getType() == GraphType.GRAPH_TYPE_PATTERN
                    && item.getId() == 101) {
                if (item.getView() != null
                        && item.getView() instanceof GraphViewP01) {
                    GraphViewP01 graphView = (GraphViewP01) item.getView();
                    graphView.setTemperature(temperature);
                    graphView.setWeatherType(weatherType);
                }
            }
        }
        if (mPatternGraphFragment != null) {
            mPatternGraphFragment.updateGraphs(mPatternGraphItems);
        }
    }

    /***************************************************  音乐模块 **********************************************************/

    private void updateMusicType(List<MaterialTypeResponse.DataBean> data) {
        // Keeps a copy of the categories because the click callback looks them up by position.
        mMusicTypeList.clear();
        mMusicTypeList.addAll(data);
        rly_material_types.setAdapter(new MusicListAdapter(this, new AdapterClickListener() {
            //点击进入层级界面
            @Override
            public void Click(int position) {
                lay_material_types_parent.setVisibility(View.GONE);
                lay_material_types_child.setVisibility(View.VISIBLE);

                MaterialTypeResponse.DataBean mMusicType = mMusicTypeList.get(position);
                txt_material_types_name.setText(mMusicType.getMaterial_type_name());
                //进入加载
                NetClient.getInstance().getMaterialList("2", String.valueOf(mMusicType.getMaterial_type_id()), "get_graph_material_list", new ResponseListener() {
                    @Override
                    public void onSuccess(String method, Object data) {
                        MaterialListResponse response = (MaterialListResponse) data;
                        mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_MUSIC_MUSIC_CHILD, response.getData()));
                    }

                    @Override
                    public void onFailure(String method, String msg) {

                    }
                });

            }
        }, mMusicTypeList));
    }

    /**
     * Builds the track list of one music category, checking each track for a downloaded local file
     * the same way DealSoundDATA does; here the position is the plain list index because there are
     * no headers.
     */
    private void updateMusciTypeChild(List<MaterialListResponse.DataBean> data) {

        HashMap<String, MusicDownItem> mCahches = new HashMap<>(data.size());
        List<MusicDownItem> mDownItems = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            MaterialListResponse.DataBean mItem = data.get(i);
            //查询本地是否已下载
            int material_id = mItem.getMaterial_id();
            long material_type_id = mItem.getMaterial_type_id();
            long mid = mItem.getMid();
            MaterialItem mMaterialItem = MaterialItem.queryOnlineGraph2(material_id, material_type_id, mid);

            MusicDownItem mMusicDownItem = new MusicDownItem();
            mMusicDownItem.setPosition(i);
            if (mMaterialItem == null || !new File(mMaterialItem.getFilePath()).exists()) {
                mMaterialItem = new MaterialItem();
                mMaterialItem.setMaterialId(material_id);
                mMaterialItem.setMaterialTypeId(material_type_id);
                mMaterialItem.setMid(mid);
                mMaterialItem.setMaterialName(mItem.getName());
                mMaterialItem.setResourceName(mItem.getResource_name());
                mMaterialItem.setIconPath(mItem.getIcon());
            } else {
                mMusicDownItem.setDownloadState(GraphItem.GRAPH_STATE_DOWNLOADED);
            }
            mMusicDownItem.setMaterialItem(mMaterialItem);
            mDownItems.add(mMusicDownItem);
            mCahches.put(mMaterialItem.getMid()+""+mMaterialItem.getMaterialId(), mMusicDownItem);
        }
        // Key of the music now playing, or null, so the new list can mark it as playing.
        String PlayKey = null;
        if (playMusciManger.getPlayMusicData() != null) {
            PlayKey = MaterialItem.getKey(((MusicDownItem) playMusciManger.getPlayMusicData()).getMaterialItem().getMaterialId(), ((MusicDownItem) playMusciManger.getPlayMusicData()).getMaterialItem().getMaterialTypeId(), ((MusicDownItem) playMusciManger.getPlayMusicData()).getMaterialItem().getMid());
        }

        rly_material_types_child.setAdapter(new MusicChildListAdapter(mDownItems, mCahches, DecorateActivity.this.getBaseActivity().getApplicationContext(), new MusicChildListAdapter.IPlayMusci() {
            // Playing a track hides the add hint, shows the playing row with its name and hands
            // the track to the play manager.
            @Override
            public void play(MusicDownItem bean) {
                //隐藏添加提示
                txt_add_misc_tip.setVisibility(View.GONE);
                //显示正在播放的音乐
                lay_playingmisc.setVisibility(View.VISIBLE);
                //设置名字
                txt_playmusci_name.setText(bean.getMaterialItem().getMaterialName());
                //播放音乐
                playMusciManger.PlayMusic(bean);

            }
        }, PlayKey));
    }


    /**
     * Appends one online indicator per category and requests each category's graph list; the
     * replies come back one by one through onSuccess and MSG_UPDATE_GRAPH_PAGE_LIST.
     */
    private void updateGraphPageType(List<MaterialTypeResponse.DataBean> data) {
        mGraphPageTypeList.clear();
        mGraphPageTypeList.addAll(data);

        List<GraphIndicatorItem> items = new ArrayList<>();
        for (MaterialTypeResponse.DataBean dataBean : mGraphPageTypeList) {
            GraphIndicatorItem item = new GraphIndicatorItem(false);
            item.setMaterialId(dataBean.getMaterial_id());
            item.setMaterialTypeId(dataBean.getMaterial_type_id());
            item.setSelectedResPath(dataBean.getMaterial_type_icon());
            item.setUnselectedResPath(dataBean.getMaterial_type_unicon());
            items.add(item);
            getMaterialList(dataBean.getMaterial_id(), dataBean.getMaterial_type_id());
        }
        mGraphPageIndicatorAdapter.appendList(items);
    }

    /**
     * Turns one category's graph list into online GraphItems with rising ids from
     * mOnlineGraphIndex, registers them, and appends a page whose indicator position matches that
     * category's icon.
     */
    private void updateGraphPageList(List<MaterialListResponse.DataBean> data) {
        List<GraphItem> items = new ArrayList<>();
        long materialTypeId = -1;
        for (MaterialListResponse.DataBean dataBean : data) {
            int materialId = dataBean.getMaterial_id();
            materialTypeId = dataBean.getMaterial_type_id();
            long mid = dataBean.getMid();
            // A stored row alone marks the graph as downloaded; otherwise a new MaterialItem from
            // the server data is attached so downloadGraph can fetch it.
            MaterialItem mMaterialItem = queryOnlineGraph(materialId, materialTypeId, mid);
            GraphItem item = new GraphItem(GraphType.GRAPH_TYPE_ONLINE, mOnlineGraphIndex, dataBean.getIcon());
            if (mMaterialItem != null) {
                item.setDownloadState(GraphItem.GRAPH_STATE_DOWNLOADED);
            } else {
                mMaterialItem = new MaterialItem();
                mMaterialItem.setMaterialId(materialId);
                mMaterialItem.setMaterialTypeId(materialTypeId);
                mMaterialItem.setMid(mid);
                mMaterialItem.setMaterialName(dataBean.getName());
                mMaterialItem.setResourceName(dataBean.getResource_name());
                mMaterialItem.setIconPath(dataBean.getIcon());
            }
            item.setMaterialItem(mMaterialItem);
            items.add(item);
            mGraphItems.put(item.getId(), item);
            mOnlineGraphIndex++;
        }

        // The indicator is found by the type id of the last item in the list; with an empty list
        // the type id stays -1.
        int indicatorPos = mGraphPageIndicatorAdapter.getIndicatorPos(materialTypeId);
        GraphGridFragment fragment = new GraphGridFragment(items, mGraphItemClickListener);
        fragment.setIndicatorPos(indicatorPos);
        mGraphPagerAdapter.append(fragment);
    }

    /**
     * Looks up a saved MaterialItem with the same material id, type id and mid through LitePal;
     * the first match or null.
     */
    private MaterialItem queryOnlineGraph(int materialId, long materialTypeId, long mid) {
        List<MaterialItem> items = DataSupport.where
                ("materialId = ? and materialTypeId = ? and mid = ?", String.valueOf(materialId), String.valueOf(materialTypeId), String.valueOf(mid))
                .find(MaterialItem.class);
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    /**
     * Wraps the item's MaterialItem with its registry id so the download callbacks can find which
     * grid cell to update.
     */
    private void downloadGraph(int graphId) {
        GraphItem item = mGraphItems.get(graphId);
        GraphMaterialItem materialItem = new GraphMaterialItem(item.getMaterialItem());
        materialItem.setGraphId(graphId);
        MaterialDownloadManager.getInstance(this).downloadGraph(materialItem, mGraphDownloadListener);
    }

    /**
     * Download callbacks may arrive on any thread, so the page update is posted to mUIHandler.
     */
    private void updateGraphDownloadState(MaterialItem item, int state) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                int graphId = ((GraphMaterialItem) item).getGraphId();
                mGraphPagerAdapter.notifyDownloadState(mGraphItems.get(graphId), state);
            }
        });
    }

    /**
     * Requests today's weather for mCity; the reply goes to onSuccess under "get_weather".
     */
    private void getWeather() {
        if (!TextUtils.isEmpty(mCity)) {
            NetClient.getInstance().getWeather(mCity, "2", "get_weather", this);
        }
    }

    private void getMaterialTypes(String type) {
        NetClient.getInstance().getMaterialTypes(type, "get_graph_material", this);
    }

    private void getMaterialList(int materialId, long materialTypeId) {
        NetClient.getInstance().getMaterialList(String.valueOf(materialId), String.valueOf(materialTypeId), "get_graph_material_list", this);
    }

    /**
     * 一位小数，最后一位0、1、2的，舍去；3、4、5、6、7的，变为5；8、9的，进1
     */
    private float formatNumber(Number number) {
        float value = number.floatValue() / 1000F;
        int interval = (int) value;
        float decimal = value * 10 % 10;
        return (float) interval + ((decimal <= 2F) ? 0F : ((decimal <= 7F) ? 5F : 10F)) / 10F;
    }

    /**
     * Rounds milliseconds to the nearest half second by the same rule: 3150 gives 3000, 3450 gives
     * 3500, 3800 gives 4000.
     */
    private long correctPosition(long position) {
        long millis = position % 1000;
        long second = position / 1000;
        return second * 1000 + ((millis <= 200) ? 0L : (millis <= 700 ? 500L : 1000L));
    }

    /**
     * Recording plays the video but pauses music, sound and an older recording; the recording's
     * start is the player position when recording begins.
     */
    private void startRecordAudio() {
        playMusciManger.pauseAll();
        updatePlayStatus(true);
        isRecordAudio = true;
        audioRecordBtn.setVisibility(View.GONE);
        audioRecordTime.setVisibility(View.VISIBLE);
        mAudioRecorder.startRecord();
        mAudioBean = new AudioBean();
        mAudioBean.setStartPosition(playerView.getCurrentPosition());
        mAudioBean.setFilepath(mAudioRecorder.getFilePath());
    }

    /**
     * Replays the voice recording at the current position on each play callback, but not while
     * recording, without a recording, or once the player is released.
     */
    private void StartPlay() {
        if (isRecordAudio) {
            return;
        }
        if (mAudioBean == null) {
            return;
        }
        if (playerView.getIJPVideoSurfaceView().isRelease()) {
            return;
        }
        long time = playerView.getPosition();
        playMusciManger.PlayOneFrame(time);
    }

    /**
     * Ends recording and stores its range. If the player is now before the start, playback wrapped
     * to the beginning, so the stop becomes the whole video length. The range is also drawn on the
     * frame line as fractions: start 2000 and stop 6000 of 10000 ms give 0.2 and 0.6.
     */
    private void stopRecordAudio() {
        isRecordAudio = false;
        mAudioRecorder.stopRecord();
        audioRecordTime.setVisibility(View.GONE);
        audioRecordBtn.setVisibility(View.VISIBLE);
        audioRecordTime.setText("0S");
        long endTime = playerView.getCurrentPosition();
        // Stop before start means playback wrapped around; the end of the video is used instead.
        endTime = endTime < mAudioBean.getStartPosition() ? iDataSouceManger.getTime() : endTime;
        mAudioBean.setStopPosition(endTime);
        mAudioList.add(mAudioBean);
        playMusciManger.PlayRecord(mAudioBean);

        float startRatio = (float) mAudioBean.getStartPosition() / iDataSouceManger.getTime();
        float endRatio = (float) mAudioBean.getStopPosition() / iDataSouceManger.getTime();
        audioFrameLine.SetAudioBean(mAudioBean, startRatio, endRatio);
    }

    @Override
    protected void onStart() {
        super.onStart();
        playerView.onStart();
    }

    /**
     * Starts page timing, then resumes the player and audio.
     */
    @Override
    protected void onResume() {
        /**
         * 友盟计时
         */
        onUmengPageStart("3.1 包装首页");
        super.onResume();
        playerView.onResume();
        playMusciManger.onResume();
        updateMusicStatus(playerView.isShouldAutoPlay());
    }

    private void updateMusicStatus(boolean isPlay) {

    }


    /**
     * Pauses player and audio before the activity pauses, and ends page timing.
     */
    @Override
    protected void onPause() {
        playerView.onPause();
        playMusciManger.pauseAll();
        updateMusicStatus(false);
        /**
         * 友盟计时
         */
        onUmengPageEnd("3.1 包装首页");
        super.onPause();
    }

    @Override
    protected void onStop() {
        playerView.onStop();
        super.onStop();
    }

    /**
     * Drops pending messages on both handlers before quitting the export thread, so no export
     * result opens the next screen after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mUIHandler.removeCallbacksAndMessages(null);
        mDecorateHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        playerView.onDestroy();
        playMusciManger.StopAll();
        super.onDestroy();
    }

    /**
     * The first back press asks for confirmation; OK clears isShowExitDilog and calls
     * onBackPressed again, which then takes the normal back path.
     */
    @Override
    public void onBackPressed() {
        if (isShowExitDilog) {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.exit_edit_tips)).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isShowExitDilog = false;
                    onBackPressed();
                }
            }).setNegativeButton(getString(R.string.dialog_cancel), null).show();
        } else {
            /**
             * 友盟计数
             */
            onUmengEvent("3.第三步首页");
            super.onBackPressed();
        }
    }

    /*******************************************************  事件区 ****************************************************/

    void onClickNavi(View v) {
        switch (v.getId()) {
            // on bottom tab bar click
            case R.id.filter_navi:
                //启动引导
                clickTip(1);
                isFilterEditMode = true;
                filterLayout.setVisibility(View.VISIBLE);
                startOrPausePlayer(false);
                // Opening a panel rewinds to the first clip at 0 ms so the preview starts from the
                // beginning.
                playerView.getIJPVideoSurfaceView().seekTo(0, 0L);
                showOrHiddenTab(filterLayout, true);
                break;

            case R.id.filter_confirm:
                isFilterEditMode = false;
                titleLayout.setVisibility(View.VISIBLE);
                showOrHiddenTab(filterLayout, false);
                break;

            // on bottom tab bar click
            case R.id.music_navi:
                clickTip(3);
                musicLayout.setVisibility(View.VISIBLE);
                onUmengPageStart("3.5 音乐页");
                startOrPausePlayer(false);
                playerView.getIJPVideoSurfaceView().seekTo(0, 0L);
                showOrHiddenTab(musicLayout, true);
                break;

            case R.id.music_confirm:
                titleLayout.setVisibility(View.VISIBLE);
                /**
                 * 友盟计时
                 */
                onUmengPageEnd("3.5 音乐页");
                // Music confirm animates by hand instead of through showOrHiddenTab because at the
                // end it restarts video and all audio from the beginning rather than resuming.
                final int parentH = ((View) musicLayout.getParent()).getHeight();
                int h = -DensityUtils.dip2px(this, 44);
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(musicLayout, "translationY", 0, parentH);
                ObjectAnimator animator2 = ObjectAnimator
                        .ofFloat(titleLayout, "translationY", h, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        musicLayout.setVisibility(View.GONE);
                        lay_firstPage.setChildClickable(true);
                        //从头开始播放
                        StartPlayFromStart();
                        playMusciManger.coninutePlayALLFromStart();
                    }
                });

                AnimatorSet set = new AnimatorSet();
                set.setDuration(500);
                set.playTogether(animator, animator2);
                set.start();
                break;

            // on bottom tab bar click
            case R.id.graph_navi:
                clickTip(2);
                graphMaterialPage.setVisibility(View.VISIBLE);
                startOrPausePlayer(false);
                playerView.getIJPVideoSurfaceView().seekTo(0, 0L);
                // Sets the overlay time range again from the current total, which can have changed
                // since start through cuts, deletes or added clips.
                timeController.setMinValue(0).setMaxValue(iDataSouceManger.getTime())
                        .setMaxStartValue(iDataSouceManger.getTime()).setGap(1000F).apply();
                showOrHiddenTab(graphMaterialPage, true);
                break;

            case R.id.graph_confirm:
                titleLayout.setVisibility(View.VISIBLE);
                showOrHiddenTab(graphMaterialPage, false);
                break;

            case R.id.graph_attr_confirm:
                // Closing the attribute panel resumes playback.
                graphAttributeLayout.setVisibility(View.GONE);
                startOrPausePlayer(true);
                break;

            default:
                break;
        }
    }

    /**
     * Slides a panel in from below its parent's height while the title bar moves up 44dp out of
     * view, or the reverse when hiding, both over 500 ms.
     */
    protected void showOrHiddenTab(View layout, boolean isShow) {
        int startTx = 0;
        int endTx = 0;
        int startTy = 0;
        int endTy = 0;
        if (isShow) {
            startTy = ((View) layout.getParent()).getHeight();
            endTx = -DensityUtils.dip2px(DecorateActivity.this, 44);
        } else {
            endTy = ((View) layout.getParent()).getHeight();
            startTx = -DensityUtils.dip2px(DecorateActivity.this, 44);
        }
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(layout, "translationY", startTy, endTy);
        animator.addListener(new MyAnimatorListenerAdapter(layout, isShow));
        ObjectAnimator animator2 = ObjectAnimator
                .ofFloat(titleLayout, "translationY", startTx, endTx);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(animator, animator2);
        set.start();
    }

    /**
     * Shows the panel and blocks the main page as a show animation starts; hides the panel,
     * resumes playback and unblocks the main page when a hide animation ends.
     */
    private class MyAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private View mLayout;
        private boolean mIsShow;

        public MyAnimatorListenerAdapter(View layout, boolean isShow) {
            mLayout = layout;
            mIsShow = isShow;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!mIsShow) {
                mLayout.setVisibility(View.GONE);
                startOrPausePlayer(true);
                lay_firstPage.setChildClickable(true);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (mIsShow) {
                mLayout.setVisibility(View.VISIBLE);
                lay_firstPage.setChildClickable(false);
            }
        }
    }

    /**
     * Handles the title bar and player taps: export, back, play toggle and adding a logo.
     */
    void onClick(View v) {
        switch (v.getId()) {
            // on bottom tab bar click
            case R.id.next:
                //未登录时打开登录界面
                if(!UserManager.getInstance().isLogin()){
                    Intent mIntent=new Intent(DecorateActivity.this, LoginActivity.class);
                    mIntent.putExtra("to_page",1);
                    startActivity(mIntent);
                    return;
                }
                //未购买去水印时先播放激励视频广告
                if (!UserManager.getInstance().isPayMark()) {
                    loadAd();
                    return;
                }
                // Export: the overlay frames are hidden, DecorateHandler builds the filter beans
                // on the background thread, and the loading animation runs until
                // MSG_TO_NEXT_ACTIVITY hides it.
                graphContainer.hideGraphFrame();
                mDecorateHandler.sendEmptyMessage(DecorateHandler.MSG_GENERATE_GRAPH_BEAN);
                loadingLayout.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.play:
            case R.id.graph_container:
                // In filter mode a tap only toggles playback.
                if (isFilterEditMode) {
                    startOrPausePlayer(!playerView.isPlaying());
                    break;
                }
                // Outside filter mode a tap toggles playback, runs and clears pending before-play
                // callbacks, and brings back the tool bar and the main page.
                startOrPausePlayer(!playerView.isPlaying());
                multipleVideoLineView.setIsAutoScroll(true);
                iPlayEventManger.BeforePlay();
                layout_tool.setVisibility(View.VISIBLE);
                lay_firstPage.setChildClickable(true);
                if (typeEdit != -1) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.setTranslationY(0);
                    typeEdit=-1;
                }
                break;

            case R.id.add_logo:
                Intent intent = new Intent(this, PicturePickerActivity.class);
                startActivityForResult(intent, PICK_LOGO_REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Loads a portrait rewarded video ad and shows it as soon as it loads; load errors are
     * ignored, so export does not start then.
     */
    private  void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(2)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //竖屏播放
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    return;
                }

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // onRewardVerify does nothing, so closing the ad starts the export whether
                        // or not a reward was verified.
                        graphContainer.hideGraphFrame();
                        mDecorateHandler.sendEmptyMessage(DecorateHandler.MSG_GENERATE_GRAPH_BEAN);
                        loadingLayout.setVisibility(View.VISIBLE);
                        startLoadingAnimation();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ad.showRewardVideoAd(DecorateActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == MY_PERMISSIONS_RECORD_AUDIO) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecordAudioForPermission();
            } else {
                Toast.makeText(getBaseActivity(), "您禁止了录音，请前往设置打开录音权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    void startRecordAudioForPermission() {
        // Both branches send the same request; the rationale check does not change what happens.
        if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getBaseActivity(), Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(getBaseActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO);
            } else {
                ActivityCompat.requestPermissions(getBaseActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO);
            }
        } else {
            startRecordAudio();
        }
    }

    /**
     * Recording is toggled on ACTION_UP over the record button; returning true consumes every
     * event on the views that use this handler.
     */
    boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.audioProgress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;

                case MotionEvent.ACTION_UP:
                    if (!isRecordAudio) {
                        startRecordAudioForPermission();
                    } else {
                        stopRecordAudio();
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onFilterClick(FilterItem item) {
        FilterType filterType = item.getFilterType();
        playerView.setSelectedFilter(filterType);
        mFilterType = filterType;
        startOrPausePlayer(true);
    }

    /**
     * 转场、图片特效处理完成的回调
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces the selected clip with its effect version: the new bean is added after
                // the original, the original removed, the data manager and timeline updated and
                // playback resumed, each step after the previous callback.
                case CROP_EFFECT:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Bundle bEffect = msg.getData();
                    String mFilepathEffect = bEffect.getString("filepath");
                    int effectDuration = bEffect.getInt("duration");
                    int index2 = multipleVideoLineView.getTransitionStartIndex();
                    MediaBean mMediaBeanEffect = (MediaBean) iDataSouceManger.getOldSoure().get(index2);
                    long endPosition = mMediaBeanEffect.getEndPosition();
                    // The effect file may be shorter than the clip; an end position of 6000 with a
                    // 5000 ms effect becomes 5000, and time is recomputed from start.
                    if (endPosition > effectDuration) {
                        mMediaBeanEffect.setEndPosition(effectDuration);
                        mMediaBeanEffect.setTime(mMediaBeanEffect.getEndPosition() - mMediaBeanEffect.getStartPosition());
                    }
                    mMediaBeanEffect.setOriginalPath(mFilepathEffect);
                    mMediaBeanEffect.setIsEffect(lay_VideoTimeLineControlView.getEffectType());
                    int mPlayIndex2 = iDataSouceManger.getVideoInPlay(index2);
                    playerView.getIJPVideoSurfaceView().addMedia(mMediaBeanEffect, mPlayIndex2 + 1,
                            new Runnable() {
                                @Override
                                public void run() {
                                    deleteVideo2(index2, new Runnable() {
                                        @Override
                                        public void run() {
                                            iDataSouceManger.insertVideo(mMediaBeanEffect, index2);
                                            int reindex = multipleVideoLineView.DeleteCut(index2);
                                            List<MediaBean> mTemp = new ArrayList<>(1);
                                            mTemp.add(mMediaBeanEffect);
                                            multipleVideoLineView.cut(mTemp, reindex);
                                            lay_VideoTimeLineControlView.setVisibility(View.GONE);
                                            layout_tool.setVisibility(View.VISIBLE);
                                            multipleVideoLineView.RestoreUI();
                                            startOrPausePlayer(true);
                                        }
                                    });


                                }
                            }
                    );
                    break;
                // Builds a type 5 clip from the transition file, running from 0 to its duration,
                // and inserts it after the selected clip.
                case CROP_TRANSITION:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    //处理转场视频
                    Bundle data = msg.getData();
                    String mFilepath = data.getString("filepath");
                    int transitionDuration = data.getInt("duration");
                    MediaBean mTranstionVideo = new MediaBean();
                    mTranstionVideo.setStartPosition(0L);
                    mTranstionVideo.setEndPosition(transitionDuration);
                    mTranstionVideo.setTime(transitionDuration);
                    mTranstionVideo.setOriginalPath(mFilepath);
                    mTranstionVideo.setType(5);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("transitionVideo", mTranstionVideo);
                    int index = multipleVideoLineView.getTransitionStartIndex();
                    int mPlayIndex = iDataSouceManger.getVideoInPlay(index);
                    // 判断视频后面是否已有转场
                    if (iDataSouceManger.isExistTransitionAfterVideo(index)) {
                        //插入新转场，再删除旧转场
                        playerView.getIJPVideoSurfaceView().insetTranstion(mTranstionVideo, mPlayIndex + 1,
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        playerView.getIJPVideoSurfaceView().deleteMedia(mPlayIndex + 2,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        iDataSouceManger.addTransitionAndDeleteOld(mTranstionVideo, index, lay_VideoTimeLineControlView.getTransitionType());
                                                        startOrPausePlayer(true);
                                                    }
                                                }
                                        );
                                    }
                                }
                        );


                    } else {
                        playerView.getIJPVideoSurfaceView().insetTranstion(mTranstionVideo, mPlayIndex + 1,
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        iDataSouceManger.addTransitionAndDeleteOld(mTranstionVideo, index, lay_VideoTimeLineControlView.getTransitionType());
                                        //播放转场
                                        startOrPausePlayer(true);
                                    }
                                }
                        );

                    }

                    // The panel is closed and the timeline's transition state updated at once,
                    // while the player changes finish in their callbacks.
                    layout_tool.setVisibility(View.VISIBLE);
                    lay_VideoTimeLineControlView.setVisibility(View.GONE);
                    multipleVideoLineView.ResetTransitonState(lay_VideoTimeLineControlView.getTransitionType());
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Created on the main thread, so network replies, player ticks and export results handled here
     * all run on the main thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TIMER_SHAFT:
                    updateTimerShaft();
                    updateTimerShaft_auto();
                    break;
                case MSG_UPDATE_PLAYER_POSITION:
                    updatePlayerPosition((Float) msg.obj, msg.arg1);
                    break;
                case MSG_UPDATE_GRAPH_PAGE_TYPE:
                    updateGraphPageType((List<MaterialTypeResponse.DataBean>) msg.obj);
                    break;
                case MSG_UPDATE_GRAPH_PAGE_LIST:
                    updateGraphPageList((List<MaterialListResponse.DataBean>) msg.obj);
                    break;
                // Finishes export: hides the loading layout, appends a 1500 ms type 4 clip sized
                // to the output resolution, collects the audio tracks and opens
                // MergeAndShareActivity with clips, audio and the filter beans from msg.obj.
                case MSG_TO_NEXT_ACTIVITY: {
                    loadingLayout.setVisibility(View.GONE);
                    //片尾
                    MediaBean endBean = new MediaBean();
                    endBean.setEndPosition(1500L);
                    endBean.setStartPosition(0L);
                    endBean.setTime(1500L);
                    ScreenType screenType = JPerHelper.getInstance().getScreenType();
                    endBean.setType(4);
                    switch (screenType) {
                        case SCREEN_TYPE_9_16:
                            endBean.setHeight(1280);
                            endBean.setWidth(720);
                            break;
                        case SCREEN_TYPE_1_1:
                            endBean.setHeight(960);
                            endBean.setWidth(960);
                            break;
                        case SCREEN_TYPE_4_3:
                            endBean.setHeight(960);
                            endBean.setWidth(1280);
                            break;
                        case SCREEN_TYPE_16_9:
                            endBean.setHeight(720);
                            endBean.setWidth(1280);
                            break;
                        default:
                            break;
                    }
                    Intent intent = new Intent();
                    // The end clip is added to the list returned by getLastSoure.
                    ArrayList<MediaBean> lastSoure = iDataSouceManger.getLastSoure();
                    lastSoure.add(endBean);
                    intent.putParcelableArrayListExtra("media_beans", lastSoure);
                    //配乐、音效、录音
                    ArrayList audioBeans = new ArrayList<>();
                    if (playMusciManger.getPlayMusicData() != null) {
                        MusicDownItem playMusicData = (MusicDownItem) playMusciManger.getPlayMusicData();
                        AudioBean2 musicBean = new AudioBean2();
                        musicBean.setFilepath(playMusicData.getMaterialItem().getFilePath());
                        musicBean.setStartPosition(0L);
                        musicBean.setStopPosition(-1L);
                        audioBeans.add(musicBean);
                    }
                    if (playMusciManger.getPlaySoundData() != null) {
                        PlayMusciManger.SoundMusicDownItem playSoundData = (PlayMusciManger.SoundMusicDownItem) playMusciManger.getPlaySoundData();
                        AudioBean2 soundBean = new AudioBean2();
                        soundBean.setFilepath(playSoundData.getMusicDownItem().getMaterialItem().getFilePath());
                        soundBean.setStartPosition(playSoundData.getStartPosition());
                        soundBean.setStopPosition(playSoundData.getStopPosition());
                        audioBeans.add(soundBean);
                    }
                    if (playMusciManger.getPlayRecordData() != null) {
                        AudioBean playRecordData = (AudioBean) playMusciManger.getPlayRecordData();
                        AudioBean2 recordBean = new AudioBean2();
                        recordBean.setFilepath(playRecordData.getFilepath());
                        recordBean.setStartPosition(playRecordData.getStartPosition());
                        audioBeans.add(recordBean);
                    }
                    intent.putParcelableArrayListExtra("audio_beans", audioBeans);
                    intent.putParcelableArrayListExtra("filter_beans", (ArrayList) msg.obj);
                    intent.setClass(DecorateActivity.this, MergeAndShareActivity.class);
                    // Stores the screen type in JPerHelper for the next screen.
                    JPerHelper.getInstance().setScreenType(mScreenType);
                    intent.setClass(DecorateActivity.this, MergeAndShareActivity.class);
                    startActivity(intent);
                    break;
                }
                case MSG_MUSIC_MUSIC_TYP:
                    updateMusicType((List<MaterialTypeResponse.DataBean>) msg.obj);
                    break;
                case MSG_MUSIC_MUSIC_CHILD:
                    updateMusciTypeChild((List<MaterialListResponse.DataBean>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only results with RESULT_OK are handled; cancelled pickers and editors change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PICTURE_REQUEST_CODE:
                    ArrayList<MediaBean> beans = data.getExtras().getParcelableArrayList(PICKED_EXTRAS);
                    addPicGraphs(beans);
                    break;

                case PICK_LOGO_REQUEST_CODE:
                    ArrayList<MediaBean> mediaBeans = data.getExtras().getParcelableArrayList(PICKED_EXTRAS);
                    mLogoAdapter.appendList(mediaBeans);
                    break;
                case EDIT_TITLE_REQUEST_CODE:
                    // The title result goes to the last touched overlay, and only non-empty title
                    // and subtitle values replace the current text.
                    if (mClickedGraph == null
                            || !(mClickedGraph instanceof GraphFrameLayout)) {
                        break;
                    }
                    String title = data.getStringExtra("extra_title");
                    String subtitle = data.getStringExtra("extra_subtitle");
                    GraphTextView tv = (GraphTextView) ((GraphFrameLayout) mClickedGraph).getContentView();
                    if (!TextUtils.isEmpty(title)) {
                        tv.setTitle(title);
                    }
                    if (!TextUtils.isEmpty(subtitle)) {
                        tv.setSubtitle(subtitle);
                    }
                    break;

                // Only the first returned clip is added, to the data manager, the end of the
                // player playlist and the timeline.
                case ADD_MP4:
                    //添加视频
                    Bundle bundle=data.getExtras();
                    if(bundle!=null&&bundle.containsKey("videoList")){
                        ArrayList<MediaBean> mediaBeans1=   bundle.getParcelableArrayList("videoList");
                        ArrayList<MediaBean> mediaBeans2=new ArrayList<>();
                        mediaBeans2.add(mediaBeans1.get(0));
                        iDataSouceManger.Add(mediaBeans2);
                        playerView.getIJPVideoSurfaceView().addMedia(mediaBeans2.get(0));
                        multipleVideoLineView.init(mediaBeans2);
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /********************************* 播放事件管理 ***************************/

    public class IPlayEventMangerImpl implements IPlayEventManger {
        private HashMap<String, IPlayEvent> hashMap = new HashMap<>();

        @Override
        public void add(String key, IPlayEvent iPlayEvent) {
            if (hashMap.containsKey(key)) {
                hashMap.remove(key);
            }
            hashMap.put(key, iPlayEvent);
        }

        @Override
        public void delete(String key) {
            if (hashMap.containsKey(key)) {
                hashMap.remove(key);
            }
        }

        @Override
        public void exitDelete(String key) {
            if (hashMap.containsKey(key)) {
                hashMap.get(key).BeforePlay();
                hashMap.remove(key);
            }
        }

        /**
         * Calls every stored callback once and clears the map while iterating, so each runs at
         * most once per play tap.
         */
        public void BeforePlay() {
            Log.d("test","BeforePlay:"+hashMap.size());
            Iterator it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                hashMap.get(it.next()).BeforePlay();
                it.remove();
            }
        }
    }

    public interface IPlayEvent {
        void BeforePlay();
    }

    public interface IPlayEventManger {
        void add(String key, IPlayEvent iPlayEvent);

        void delete(String key);

        void exitDelete(String key);//先回调再删除
    }


    /**
     * Runs on the export HandlerThread; genFilterBeans is built there and its list is sent to
     * mUIHandler as MSG_TO_NEXT_ACTIVITY.
     */
    private class DecorateHandler extends Handler {

        public static final int MSG_GENERATE_GRAPH_BEAN = 101;

        public DecorateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GENERATE_GRAPH_BEAN:
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_TO_NEXT_ACTIVITY,
                            genFilterBeans()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the graph pages. update replaces the whole list, ignoring null or empty input, and
     * append adds an online page and keeps pages sorted by indicator position.
     */
    private static class GraphPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public GraphPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void update(List<Fragment> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            fragments.clear();
            fragments.addAll(list);
            notifyDataSetChanged();
        }

        public void append(Fragment fragment) {
            if (fragment == null) {
                return;
            }
            fragments.add(fragment);
            // Collections.sort is stable, so pages with the same indicator position keep their
            // insertion order; pages that are not GraphGridFragment sort as -1.
            Collections.sort(fragments, new SortByIndicatorPos());
            notifyDataSetChanged();
        }

        public int getGraphPagePosition(Fragment fragment) {
            if (fragments.contains(fragment)) {
                return fragments.indexOf(fragment);
            }
            return -1;
        }

        /**
         * Only the first grid page holding the item gets the download state or progress.
         */
        public void notifyDownloadState(GraphItem item, int state) {
            for (Fragment fragment : fragments) {
                if (!(fragment instanceof  GraphGridFragment)) {
                    continue;
                }
                GraphGridFragment gridFragment = (GraphGridFragment) fragment;
                if (gridFragment.containGraph(item)) {
                    gridFragment.updateDownloadState(item.getId(), state);
                    break;
                }
            }
        }

        public void notifyDownloadProgress(GraphItem item, int progress) {
            for (Fragment fragment : fragments) {
                if (!(fragment instanceof  GraphGridFragment)) {
                    continue;
                }
                GraphGridFragment gridFragment = (GraphGridFragment) fragment;
                if (gridFragment.containGraph(item)) {
                    gridFragment.updateDownloadProgress(item.getId(), progress);
                    break;
                }
            }
        }

        class SortByIndicatorPos implements Comparator<Fragment> {
            @Override
            public int compare(Fragment o1, Fragment o2) {
                int pos1 = (o1 instanceof GraphGridFragment) ?
                        ((GraphGridFragment) o1).getIndicatorPos() : -1;
                int pos2 = (o2 instanceof GraphGridFragment) ?
                        ((GraphGridFragment) o2).getIndicatorPos() : -1;
                if (pos1 < pos2) {
                    return -1;
                } else if (pos1 > pos2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }


    /**
     * Removes the cancelled frame from the overlay map by its tag and from the container, and
     * hides the attribute panel.
     */
    private GraphFrameLayout.OnCancelListener mGraphCancelListener = new
            GraphFrameLayout.OnCancelListener() {
                @Override
                public void onCancel(View view) {
                    mGraphViews.remove(view.getTag());
                    graphContainer.removeView(view);
                    graphAttributeLayout.setVisibility(View.GONE);
                }
            };


    private GestureDetector.SimpleOnGestureListener mGraphGestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDown(MotionEvent e) {
            // Saves how far the frame is from the finger. With the frame at x 100 and the finger
            // at raw x 300, mPosX is -200, so a finger at 350 puts the frame at 150.
            mPosX = mClickedGraph.getX() - e.getRawX();
            mPosY = mClickedGraph.getY() - e.getRawY();
            if (mClickedGraph != null
                    && mClickedGraph instanceof GraphFrameLayout) {
                GraphFrameLayout frameLayout = (GraphFrameLayout) mClickedGraph;
                // By default a frame may go 16dp past the left and top and 5dp past the right and
                // bottom; an inner cancel button limits left and top to 5dp, and a scale button
                // allows 16dp on the right and bottom.
                mTopOffset = 0 - mBoundaryValue1;
                mLeftOffset = 0 - mBoundaryValue1;
                mRightOffset = mBoundaryValue2;
                mBottomOffset = mBoundaryValue2;

                if (frameLayout.isShowInnerCancel()) {
                    mTopOffset = 0 - mBoundaryValue2;
                    mLeftOffset = 0 - mBoundaryValue2;
                }
                if (frameLayout.isShowScaleButton()) {
                    mRightOffset = mBoundaryValue1;
                    mBottomOffset = mBoundaryValue1;
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mClickedGraph != null
                    && mClickedGraph instanceof GraphFrameLayout) {
                // Clamps the new position to the limits from onDown. With a 1080 px container, a
                // 300 px frame and default margins at density 3, x stays between -48 and 795.
                float newX = e2.getRawX() + mPosX;
                float newY = e2.getRawY() + mPosY;
                float maxX = graphContainer.getWidth() - mClickedGraph.getWidth();
                float maxY = graphContainer.getHeight() - mClickedGraph.getHeight();

                if (newX < mLeftOffset) {
                    newX = mLeftOffset;
                } else if (newX > maxX + mRightOffset) {
                    newX = maxX + mRightOffset;
                }
                if (newY < mTopOffset) {
                    newY = mTopOffset;
                } else if (newY > maxY + mBottomOffset) {
                    newY = maxY + mBottomOffset;
                }

                // A zero-length animation moves the frame at once; setPosition stores the spot
                // that genFilterBeans reads at export.
                mClickedGraph.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                ((GraphFrameLayout)mClickedGraph).setPosition((int) newX, (int) newY);
            }
            return true;
        }

        // A tap pauses playback, selects the overlay, shows its time range and, for text overlays,
        // its color, size and font.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mClickedGraph != null
                    && mClickedGraph instanceof GraphFrameLayout) {
                startOrPausePlayer(false);
                GraphFrameLayout graphFrame = (GraphFrameLayout) mClickedGraph;
                GraphBaseView graphView = (GraphBaseView) graphFrame.getContentView();
                setCurrentGraphAttribute(graphFrame.getGraphId(), graphView);
                updateTimeController(graphView.getStartTime(), graphView.getEndTime());
                if (graphView instanceof GraphTextView) {
                    GraphTextView textView = (GraphTextView) graphView;
                    int textColor = textView.getTextColor();
                    int bgColor = textView.getBackgroundColor();
                    float textSize = textView.getTextSize();
                    FontType fontType = textView.getFontType();
                    updateAttributeState(textColor, bgColor, textSize, fontType);
                }
            }
            return true;
        }

        // A double tap on a text graph opens TitleEditActivity; hasDoubleTitle decides whether the
        // subtitle can be edited.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mClickedGraph != null
                    && mClickedGraph instanceof GraphFrameLayout) {
                GraphBaseView graphView = (GraphBaseView) ((GraphFrameLayout) mClickedGraph).getContentView();
                int graphId = graphView.getGraphId();
                if (GraphId.isFGraph(graphId)) {
                    GraphTextView textView = (GraphTextView) graphView;
                    boolean hasSubtitle = GraphId.hasDoubleTitle(graphId);
                    String title = textView.getTitle();
                    String subtitle = textView.getSubtitle();
                    String defTitle = textView.getDefaultTitle();
                    String defSubtitle = textView.getDefaultSubtitle();
                    // Text still at its default is sent as empty, so the editor opens blank
                    // instead of showing the default.
                    title = defTitle.equals(title) ? "" : title;
                    subtitle = defSubtitle.equals(subtitle) ? "" : subtitle;
                    Intent intent = new Intent(DecorateActivity.this, TitleEditActivity.class);
                    intent.putExtra("edit_subtitle", hasSubtitle);
                    intent.putExtra("extra_title", title);
                    intent.putExtra("extra_subtitle", subtitle);
                    startActivityForResult(intent, EDIT_TITLE_REQUEST_CODE);
                }
            }
            return true;
        }
    };

    /**
     * A null item removes the cover; any other item shows its large image over the video and is
     * remembered for export.
     */
    private CoverAdapter.OnItemClickListener mGraphItemClickListener_conver = new CoverAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(CoverItem item) {
            if (item == null) {
                cover_container.removeAllViews();
                coverItem = null;
            } else {
                ImageView coverView = new ImageView(getBaseActivity());
                coverView.setImageBitmap(OpenGlUtils.getImageFromAssetsFile(getBaseActivity(),
                        CoverItem.getBigRes(item, mScreenType)));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                cover_container.removeAllViews();
                cover_container.addView(coverView, params);
                coverItem = item;
            }
        }
    };

    /**
     * The add-picture entry opens the picker, an online graph not yet downloaded starts its
     * download, and every other entry is placed on the video.
     */
    private GraphGridAdapter.OnItemClickListener mGraphItemClickListener = new GraphGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int id) {
            Log.d(TAG, "graph item id : " + id);
            GraphItem item = mGraphItems.get(id);
            if (item.getType() == GraphType.GRAPH_TYPE_ADD_PICTURE) {
                Intent intent = new Intent(DecorateActivity.this, PicturePickerActivity.class);
                startActivityForResult(intent, PICK_PICTURE_REQUEST_CODE);
            } else if (item.getType() == GraphType.GRAPH_TYPE_ONLINE
                    && item.getDownloadState() == GraphItem.GRAPH_STATE_NOT_DOWNLOAD) {
                downloadGraph(id);
            } else {
                addViewToGraphContainer(id);
            }
        }

        // Removes the picture graph from the pattern page only; its registry entry stays.
        @Override
        public void onDeletePicGraph(int id) {
            mPatternGraphFragment.deleteGraph(id);
        }
    };

    /**
     * 在线图案的下载回调
     */
    private MaterialDownloadListener mGraphDownloadListener = new MaterialDownloadListener() {
        @Override
        public void onPending(MaterialItem item) {
            updateGraphDownloadState(item, GraphItem.GRAPH_STATE_DOWNLOADING);
        }

        @Override
        public void onProgress(MaterialItem item, final int prog) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    int graphId = ((GraphMaterialItem) item).getGraphId();
                    mGraphPagerAdapter.notifyDownloadProgress(mGraphItems.get(graphId), prog);
                }
            });
        }

        // A finished download is saved to the database first; if saving throws, the grid cell goes
        // back to not downloaded.
        @Override
        public void onFinished(MaterialItem item) {
            try {
                ((GraphMaterialItem) item).getMaterialItem().saveThrows();
                updateGraphDownloadState(item, GraphItem.GRAPH_STATE_DOWNLOADED);
            } catch (Exception e) {
                updateGraphDownloadState(item, GraphItem.GRAPH_STATE_NOT_DOWNLOAD);
            }
        }

        @Override
        public void onError(MaterialItem item) {
            updateGraphDownloadState(item, GraphItem.GRAPH_STATE_NOT_DOWNLOAD);
        }
    };

    /**
     * Applies the size only to text overlays.
     */
    private OnSeekbarChangeListener mOnFontSizeControlListener = new OnSeekbarChangeListener() {
        @Override
        public void onValueChanged(Number value) {
            if (mSelectedGraph != null
                    && mSelectedGraph instanceof GraphTextView) {
                ((GraphTextView) mSelectedGraph).setTextSize(value.intValue());
            }
        }
    };

    private OnItemClickListener mOnFontClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            // The font bar selection changes even when no text overlay is selected.
            mFontAdapter.updateSelectedFont(position);
            if (mSelectedGraph instanceof GraphTextView) {
                FontType fontType = mFontAdapter.getFontType(position);
                Typeface typeface = FontFactory.getTypeface(DecorateActivity.this, fontType);
                ((GraphTextView) mSelectedGraph).setTypeface(typeface);
                ((GraphTextView) mSelectedGraph).setFontType(fontType);
            }
        }
    };

    private OnItemClickListener mGraphPageClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            mGraphPageIndicatorAdapter.setSelectedPos(position);
            // The indicator may list online categories whose pages have not arrived yet, so the
            // pager is only moved to positions it already has.
            if (position >= 0 && position < mGraphPagerAdapter.getCount()) {
                graphPageViewPager.setCurrentItem(position, false);
            }
        }
    };

    private ViewPager.OnPageChangeListener mGraphPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mGraphPageIndicatorAdapter.setSelectedPos(position);
                    graphPageIndicator.scrollToPosition(position);
                    if (mGraphPagerAdapter.getGraphPagePosition(mTextGraphFragment) == position) {
                        onUmengPageEnd("3.2 图案页");
                        onUmengPageStart("3.3 压条页");
                    } else {
                        onUmengPageEnd("3.3 压条页");
                        onUmengPageStart("3.2 图案页");
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

    /**
     * Range listener of the sound effect: starting a drag pauses, dragging updates the labels and
     * the playing sound's range, and releasing seeks the video to the rounded start.
     */
    private OnRangeSeekbarChangeListener mOnTimeControlListener_sound = new OnRangeSeekbarChangeListener() {
        @Override
        public void onChangeStart(Number minValue, Number maxValue) {
            startOrPausePlayer(false);
        }

        @Override
        public void onChanging(Number minValue, Number maxValue) {
            float min = formatNumber(minValue);
            float max = formatNumber(maxValue);
            // The end is clamped to the video length. With a 10300 ms video and an end thumb at
            // 10250, formatNumber gives 10.5 s; 10500 exceeds 10300, so 0.5 is taken off to give
            // 10.0.
            if (maxValue.intValue() >= iDataSouceManger.getTime()) {
                max = iDataSouceManger.getTime() / 1000F;
            } else if (max * 1000 > iDataSouceManger.getTime()) {
                max = max - (float) 0.5;
            }
            start_time_sound.setText(mDecimalFormat.format(min));
            end_time_sound.setText(mDecimalFormat.format(max));

            // Only a sound already playing gets the new range, in milliseconds.
            if(playMusciManger.getPlaySoundData()!=null){
                PlayMusciManger.SoundMusicDownItem mSoundMusicDownItem=(PlayMusciManger.SoundMusicDownItem)playMusciManger.getPlaySoundData();
                mSoundMusicDownItem.setStopPosition((long) (max * 1000));
                mSoundMusicDownItem.setStartPosition((long) (min * 1000));
            }
        }

        @Override
        public void onChangeFinished(Number minValue, Number maxValue) {
            float min = formatNumber(minValue);
            playerView.seekTo((long) (min * 1000));
        }
    };

    /**
     * Range listener of the selected overlay, with the same rounding and clamping as the sound
     * range; the end time is always written, and the start time only when it changed.
     */
    private OnRangeSeekbarChangeListener mOnTimeControlListener = new OnRangeSeekbarChangeListener() {
        @Override
        public void onChangeStart(Number minValue, Number maxValue) {
            startOrPausePlayer(false);
        }

        @Override
        public void onChanging(Number minValue, Number maxValue) {
            float min = formatNumber(minValue);
            float max = formatNumber(maxValue);
            if (maxValue.intValue() >= iDataSouceManger.getTime()) {
                max = iDataSouceManger.getTime() / 1000F;
            } else if (max * 1000 > iDataSouceManger.getTime()) {
                max = max - (float) 0.5;
            }
            startTime.setText(mDecimalFormat.format(min));
            endTime.setText(mDecimalFormat.format(max));

            if (mSelectedGraph == null || !(mSelectedGraph instanceof GraphBaseView)) {
                return;
            }

            Log.d(TAG, "time: totalTime=" + iDataSouceManger.getTime() + ", min=" + min * 1000 + ", max=" + max * 1000);
            mSelectedGraph.setEndTime((long) (max * 1000));
            // A changed start seeks the player so the user sees the overlay's first frame, unless
            // the change came from updateTimeController.
            if (min * 1000 != mSelectedGraph.getStartTime()) {
                mSelectedGraph.setStartTime((long) (min * 1000));
                if (isUpdateTimeController) {
                    isUpdateTimeController = false;
                } else {
                    playerView.seekTo((long) (min * 1000));
                }
            }
        }

        @Override
        public void onChangeFinished(Number minValue, Number maxValue) {

        }
    };

    /**
     * Same label placement as the sound range, for the overlay time labels.
     */
    private OnThumbPositionListener mOnThumbPositionListener = new OnThumbPositionListener() {
        @Override
        public void OnThumbPositionChanged(float minX, float maxX) {
            Log.i(TAG, "thumb position, leftX=" + minX + ", rightX=" + maxX);
            startTime.setTranslationX(minX);
            endTime.setTranslationX(maxX - endTime.getWidth());
        }
    };

    /**
     * A logo only applies to GraphViewF08; the chosen image is also shown as the current logo.
     */
    private OnItemClickListener mOnLogoClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            if (mSelectedGraph != null
                    && mSelectedGraph instanceof GraphViewF08) {
                String filePath = mLogoAdapter.getFilePath(position);
                ((GraphViewF08) mSelectedGraph).setLogo(filePath);
                Glide.with(DecorateActivity.this).load(filePath).into(currentLogo);
            }
        }
    };

    /**
     * Color changes apply only to text overlays; the background listener below sets the view's
     * background color.
     */
    private ColorSeekBar.OnColorChangeListener mTextColorChangeListener =
            new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int progress, int itemCount, int color) {
                    if (mSelectedGraph != null
                            && mSelectedGraph instanceof GraphTextView) {
                        ((GraphTextView) mSelectedGraph).setTextColor(color);
                    }
                }
            };

    private ColorSeekBar.OnColorChangeListener mBgColorChangeListener =
            new ColorSeekBar.OnColorChangeListener() {
                @Override
                public void onColorChangeListener(int progress, int itemCount, int color) {
                    if (mSelectedGraph != null
                            && mSelectedGraph instanceof GraphTextView) {
                        mSelectedGraph.setBackgroundColor(color);
                    }
                }
            };

    /**
     * Each touch on an overlay frame marks it as the clicked one and feeds the gesture detector,
     * which handles drag, tap and double tap; returning true keeps the gesture on the frame.
     */
    private View.OnTouchListener mGraphTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mClickedGraph = v;
            mGraphGestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * Dispatches the replies of requests made with this activity as listener: weather updates the
     * pattern thumbnail, categories and lists go to mUIHandler as page messages. Other method
     * strings and failures are ignored.
     */
    @Override
    public void onSuccess(String method, Object data) {
        if (method.contentEquals("get_weather")) {
            WeatherResponse response = (WeatherResponse) data;
            parseWeatherType(response.getData().getToday().getCode());
            mTemperature = response.getData().getToday().getTemp();
            updateTemperature(mTemperature, mWeatherType);
        } else if (method.contentEquals("get_graph_material")) {
            MaterialTypeResponse response = (MaterialTypeResponse) data;
            mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_UPDATE_GRAPH_PAGE_TYPE, response.getData()));
        } else if (method.contentEquals("get_graph_material_list")) {
            MaterialListResponse response = (MaterialListResponse) data;
            mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_UPDATE_GRAPH_PAGE_LIST, response.getData()));
        }
    }

    @Override
    public void onFailure(String method, String msg) {
    }

    /**
     * Asks graphContainer for a new layout after each window layout pass, so its size from
     * initGraphContainer is applied once the window has been laid out.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            graphContainer.requestLayout();
        }
    };
}
