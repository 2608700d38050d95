/*
 * Shows a paged three-column grid of local videos that the user can pick for editing.
 * Pull-to-refresh and load-more callbacks post messages to the handler, which runs loadFirstPage
 * or loadNextPage. Both query MediaUtil one page at a time, fill in size and duration from each
 * file's metadata, keep only usable clips longer than 2000 ms, and push them into both the adapter
 * and mList. Tapping an item opens a ConfirmDialog that is given the handler, and a message with
 * what 500 turns the trimmed selection into a new MediaBean handed to PickConfirmActivity. mList
 * has to stay in step with the adapter, because adapter positions and message positions index into
 * it.
 */
package com.garlenia.jper.fragment;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.garlenia.jper.R;
import com.garlenia.jper.activity.PickConfirmActivity;
import com.garlenia.jper.adapter.VideoGridAdapter;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.jper.view.ConfirmDialog;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PickVideoFragment extends Fragment implements ConfirmClickListener {

    /**
     * Message codes the pull-to-refresh and load-more callbacks send to the handler.
     */
    public static final int REFRESH = 1001;
    public static final int LOADMORE = 1002;

    RecyclerView videoList;
    PtrClassicFrameLayout ptrLayout;

    private MaterialHeader headerView;
    /**
     * Videos currently shown, in adapter order; positions from chooseVideo and from handler
     * messages index into this list.
     */
    private List<MediaBean> mList = new ArrayList<>();
    /**
     * Clips built from what-500 messages, each also forwarded to PickConfirmActivity.
     */
    private List<MediaBean> pList = new ArrayList<>();
    private VideoGridAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    private GridLayoutManager manager;
    private String mBucketId = String.valueOf(Integer.MIN_VALUE);
    /**
     * Page size for MediaUtil queries; loadNextPage compares the raw result size against it to
     * decide whether more pages remain.
     */
    private final int LIMIT = 40;
    /**
     * One-based page number, reset by loadFirstPage and advanced by loadNextPage.
     */
    private int mPage = 1;
    private ConfirmDialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Falls back to inflating the layout when the base class supplies no view; binding has to
        // happen before init, which uses videoList and ptrLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) view = inflater.inflate(R.layout.fragment_pick_video, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows past the wrapped adapter's item count span all three columns; with 10
                // videos, position 10 takes span 3 while positions 0 to 9 take 1.
                if(position + 1 > adapter.getItemCount()) {
                    return 3;
                } else {
                    return 1;
                }
            }

        };
        manager.setSpanSizeLookup(spanSizeLookup);
        videoList.setLayoutManager(manager);
        adapter = new VideoGridAdapter(getActivity(), mList, this);
        // The wrapper, not the grid adapter itself, is the adapter attached to the RecyclerView.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        videoList.setAdapter(mAdapter);

        headerView = new MaterialHeader(getActivity());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setLoadMoreEnable(true);
        // Refresh and load-more only post a message, so the actual loading runs when the handler
        // processes it rather than inside the layout's callback.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.sendEmptyMessage(REFRESH);
            }
        });

        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.sendEmptyMessage(LOADMORE);
            }
        });

        // The first page is loaded synchronously while the view is being created.
        loadFirstPage();
    }

    /**
     * Replaces the list with page 1. Items with a path and a nonzero stored time get height, width
     * and duration from the file's metadata; an item is dropped if its path lies under the
     * decorate folder, its file cannot be opened, or its metadata fails to parse. Only items whose
     * time then exceeds 2000 ms and whose file exists and is non-empty are kept.
     */
    private void loadFirstPage() {
        mPage = 1;
        List<MediaBean> temp = MediaUtil.getVideoWithImageList(getActivity(), mBucketId, mPage, LIMIT);
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            // A fresh retriever per item; each path through the loop releases it, through
            // releaseRetriever before continue or at the end of the iteration.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            // Items with no path or a zero stored time skip metadata reading; a zero time then
            // fails the 2000 ms check below, so such items are not shown.
            if (!TextUtils.isEmpty(temp.get(i).getOriginalPath()) && temp.get(i).getTime() != 0) {
                Log.i("TAG", temp.get(i).getOriginalPath());
                if (temp.get(i).getOriginalPath().contains("JPer/Editor/decorate/decorate")) {
                    releaseRetriever(retr);
                    continue;
                }
                File file = new File(temp.get(i).getOriginalPath());
                if(file.exists() && file.length() > 0) {
                    try {
                        retr.setDataSource(temp.get(i).getOriginalPath());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        releaseRetriever(retr);
                        continue;
                    }
                    String heig = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String widt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String rotati = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    String dur = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try{
                        // A rotation of 90 or 270 degrees swaps the stored dimensions so they
                        // describe the picture as displayed: 1920x1080 with rotation 90 becomes
                        // width 1080, height 1920.
                        if(null != rotati && Integer.valueOf(rotati) % 180 == 90){
                            temp.get(i).setHeight(Integer.valueOf(widt));
                            temp.get(i).setWidth(Integer.valueOf(heig));
                        } else {
                            temp.get(i).setHeight(Integer.valueOf(heig));
                            temp.get(i).setWidth(Integer.valueOf(widt));
                        }
                        // The duration in milliseconds becomes both the clip length and its end
                        // position, so the clip initially runs to its last frame.
                        temp.get(i).setTime(Integer.valueOf(dur));
                        temp.get(i).setEndPosition(Integer.valueOf(dur));
                    } catch (Exception e) {
                        e.printStackTrace();
                        releaseRetriever(retr);
                        continue;
                    }
                }
            }
            if (temp.get(i).getTime() > 2000) {
                File file = new File(temp.get(i).getOriginalPath());
                if (file.exists() && file.length() > 0) {
                    list.add(temp.get(i));
                }
            }
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Adapter and mList both receive the same filtered list, keeping positions aligned.
        adapter.update(list);
        mList.clear();
        mList.addAll(list);
        // Turns load-more back on after loadNextPage may have switched it off on a short page,
        // then ends the refresh indicator.
        ptrLayout.setLoadMoreEnable(true);
        ptrLayout.refreshComplete();
    }

    /**
     * Same filtering as loadFirstPage, but the results are appended to the adapter and mList; here
     * only a NumberFormatException from parsing metadata drops an item.
     */
    private void loadNextPage() {
        mPage++;
        List<MediaBean> temp = MediaUtil.getVideoWithImageList(getActivity(), mBucketId, mPage, LIMIT);
        List<MediaBean> list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            if (!TextUtils.isEmpty(temp.get(i).getOriginalPath()) && temp.get(i).getTime() != 0) {
                if (temp.get(i).getOriginalPath().contains("JPer/Editor/decorate/decorate")) {
                    releaseRetriever(retr);
                    continue;
                }
                File file = new File(temp.get(i).getOriginalPath());
                if(file.exists() && file.length() > 0) {
                    try {
                        retr.setDataSource(temp.get(i).getOriginalPath());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        releaseRetriever(retr);
                        continue;
                    }
                    String heig = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String widt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String rotati = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    String dur = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try{
                        if(null != rotati && Integer.valueOf(rotati)%180 == 90){
                            temp.get(i).setHeight(Integer.valueOf(widt));
                            temp.get(i).setWidth(Integer.valueOf(heig));
                        } else {
                            temp.get(i).setHeight(Integer.valueOf(heig));
                            temp.get(i).setWidth(Integer.valueOf(widt));
                        }
                        temp.get(i).setTime(Integer.valueOf(dur));
                        temp.get(i).setEndPosition(Integer.valueOf(dur));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        releaseRetriever(retr);
                        continue;
                    }
                }

            }
            if (temp.get(i).getTime() > 2000) {
                File file = new File(temp.get(i).getOriginalPath());
                if (file.exists() && file.length() > 0)
                    list.add(temp.get(i));
            }
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        adapter.appendList(list);
        mList.addAll(list);

        // The end check uses the raw query size, before filtering: 40 raw items keep load-more on
        // even if only 30 survive, while 25 raw items turn it off.
        if (temp.size() < LIMIT) {
            ptrLayout.setLoadMoreEnable(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
        }
        ptrLayout.loadMoreComplete(true);
    }

    /**
     * Releases a retriever, logging rather than propagating the IOException that release declares.
     */
    private static void releaseRetriever(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chooseVideo(int position) {
        // The screen type is taken only from the first video picked, while PickConfirmActivity's
        // list is still empty.
        if(((PickConfirmActivity)getActivity()).getMediaList().size() == 0) {
            float width = mList.get(position).getWidth();
            // height / width of the first picked video decides the screen type
            float ratio = mList.get(position).getHeight() / width;

            // Each band brackets one aspect ratio: 1920x1080 gives 0.5625 (16:9), 640x480 gives
            // 0.75 (4:3), 1080x1080 gives 1.0 (1:1), 1080x1920 gives about 1.78 (9:16). A ratio
            // outside every band, or a zero width, leaves the current screen type unchanged.
            if(ratio > 0.5f && ratio < 0.625f) {
                JPerHelper.getInstance().setScreenType(ScreenType.SCREEN_TYPE_16_9);
            } else if(ratio > 0.6875f && ratio < 0.8125f) {
                JPerHelper.getInstance().setScreenType(ScreenType.SCREEN_TYPE_4_3);
            } else if(ratio > 0.9375f && ratio < 1.0625f) {
                JPerHelper.getInstance().setScreenType(ScreenType.SCREEN_TYPE_1_1);
            } else if(ratio > 1.6666666f && ratio < 1.8888888f) {
                JPerHelper.getInstance().setScreenType(ScreenType.SCREEN_TYPE_9_16);
            }
        }

        // The dialog receives the handler, the activity's running total and its media list;
        // mDialog is kept so the lifecycle callbacks below can reach it.
        mDialog = new ConfirmDialog(getActivity(), mList.get(position), position, R.style.FullScreen, handler, ((PickConfirmActivity) getActivity()).getTotal(), ((PickConfirmActivity) getActivity()).getMediaList());
        mDialog.show();
    }

    @Override
    public void deleteVideo(int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle events are forwarded to a showing dialog; start and resume go after the super
        // call, pause and stop before it.
        if (null != mDialog && mDialog.isShowing())
            mDialog.onDialogStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mDialog && mDialog.isShowing())
            mDialog.onDialogResume();
    }

    @Override
    public void onPause() {
        if (null != mDialog && mDialog.isShowing())
            mDialog.onDialogPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (null != mDialog && mDialog.isShowing())
            mDialog.onDialogStop();
        super.onStop();
    }

    /**
     * Runs the loads for the refresh codes. For what 500 it copies the chosen video's title, paths
     * and size into a new MediaBean, sets the trim range and time from the message's bundle, marks
     * it type 2, and adds it to pList and PickConfirmActivity. The bundle's position indexes
     * mList, so it has to refer to the same item as when the dialog opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    loadFirstPage();
                    break;
                case LOADMORE:
                    loadNextPage();
                    break;
                case 500:
                    long start = msg.getData().getLong("startTime");
                    long end = msg.getData().getLong("endTime");
                    int pos = msg.getData().getInt("position");
                    long time = msg.getData().getLong("time");
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setTitle(mList.get(pos).getTitle());
                    mediaBean.setOriginalPath(mList.get(pos).getOriginalPath());
                    mediaBean.setThumbnailBigPath(mList.get(pos).getThumbnailBigPath());
                    mediaBean.setWidth(mList.get(pos).getWidth());
                    mediaBean.setHeight(mList.get(pos).getHeight());
                    mediaBean.setTime(time);
                    mediaBean.setStartPosition(start);
                    mediaBean.setEndPosition(end);
                    mediaBean.setIsStopTransition(0);
                    mediaBean.setType(2);
                    pList.add(mediaBean);
                    ((PickConfirmActivity)getActivity()).add(mediaBean);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
