/*
 * Shows device images in a three-column grid with pull-to-refresh and load-more paging. An image
 * confirmed in an ImageDialog becomes a new MediaBean, added both here and to the host
 * PickConfirmActivity. The refresh and load-more gestures only post REFRESH or LOADMORE to the
 * handler, which reloads page one or appends the next page of LIMIT images through MediaUtil.
 * mList mirrors the adapter's contents in the same order, so the position passed to chooseVideo
 * indexes it directly. The dialog reports back with a CHOOSEIMAGE message whose bundle carries the
 * image path, size, timing and screen type.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.garlenia.jper.adapter.ImageGridAdapter;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.jper.view.ImageDialog;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class PickImageFragment extends Fragment implements ConfirmClickListener{

    PtrClassicFrameLayout ptrLayout;
    RecyclerView videoList;

    private List<MediaBean> mList = new ArrayList<>();
    private List<MediaBean> pList = new ArrayList<>();
    private ImageGridAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    private GridLayoutManager manager;
    /**
     * Passed unchanged to every MediaUtil query, together with mPage and LIMIT.
     */
    private String mBucketId = String.valueOf(Integer.MIN_VALUE);
    private final int LIMIT = 20;
    private int mPage = 1;
    private MaterialHeader headerView;

    /**
     * Message codes handled by handler. CHOOSEIMAGE comes from the ImageDialog, which receives the
     * handler in chooseVideo.
     */
    public final static int REFRESH = 1001;
    public final static int LOADMORE = 1002;
    public final static int CHOOSEIMAGE = 1003;
    private ImageDialog dialog;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH:
                    loadFirstPage();
                    break;
                case LOADMORE:
                    loadNextPage();
                    break;
                case CHOOSEIMAGE:
                    // Keys are case-sensitive and must match what the dialog puts in the bundle;
                    // "Height" and "Width" are capitalised while the others are not.
                    int startTime = msg.getData().getInt("startTime");
                    int endTime = msg.getData().getInt("endTime");
                    int position = msg.getData().getInt("position");
                    int height = msg.getData().getInt("Height");
                    int width = msg.getData().getInt("Width");
                    int time = msg.getData().getInt("time");
                    ScreenType type = (ScreenType) msg.getData().getSerializable("screenType");
                    ((PickConfirmActivity)getActivity()).setEdit(true);
                    // Each confirmed image sets the screen type on the JPerHelper singleton rather
                    // than on the bean.
                    JPerHelper.getInstance().setScreenType(type);
                    String imagePath = msg.getData().getString("filePath");
                    // A new bean is built instead of reusing mList's entry, so the grid item stays
                    // unchanged and the same image can be added more than once.
                    MediaBean bean = new MediaBean();
                    bean.setHeight(height);
                    bean.setType(3);
                    bean.setWidth(width);
                    bean.setOriginalPath(imagePath);
                    // The original image path also serves as the big thumbnail path.
                    bean.setThumbnailBigPath(imagePath);
                    bean.setTime(time);
                    bean.setStartPosition(startTime);
                    bean.setEndPosition(endTime);
                    bean.setIsStopTransition(0);
                    pList.add(bean);
                    ((PickConfirmActivity)getActivity()).add(bean);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pick_video, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int i) {
                // Positions past the inner adapter's last item take the full row of 3 columns.
                // With 20 images, position 19 gets 1 column and position 20 gets 3.
                return (i + 1 > adapter.getItemCount()) ? 3 : 1;
            }

        });
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setLayoutManager(manager);
        adapter = new ImageGridAdapter(getActivity(), this);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        videoList.setAdapter(mAdapter);

        headerView = new MaterialHeader(getActivity());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setLoadMoreEnable(true);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Refresh and load-more only post messages, so the reload runs later from the
                // handler's queue rather than inside the gesture callback.
                handler.sendEmptyMessage(REFRESH);
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.sendEmptyMessage(LOADMORE);
            }
        });

        // Loads page one right away, without showing the refresh indicator.
        loadFirstPage();
    }

    //第一次加载，清空数据
    private void loadFirstPage() {
        mPage = 1;
        // Page one replaces both the adapter contents and mList, which keeps their positions
        // aligned.
        List<MediaBean> list = MediaUtil.getMediaImages(getActivity(), mBucketId, mPage, LIMIT);
        adapter.update(list);
        mList.clear();
        mList.addAll(list);
        // A refresh re-enables load-more even if an earlier page had turned it off.
        ptrLayout.setLoadMoreEnable(true);
        ptrLayout.refreshComplete();
    }

    //从当前条目加载下一页，不清空数据
    private void loadNextPage() {
        mPage++;
        List<MediaBean> list = MediaUtil.getMediaImages(getActivity(), mBucketId, mPage, LIMIT);
        adapter.appendList(list);
        mList.addAll(list);
        // A short page means the query ran out. For example, 13 images disables load-more, while a
        // full 20 keeps it on. So when the total is a multiple of 20, one more load returns 0
        // items before paging stops.
        if (list.size() < LIMIT) {
            ptrLayout.setLoadMoreEnable(false);
        } else {
            ptrLayout.setLoadMoreEnable(true);
        }
        ptrLayout.loadMoreComplete(true);
    }


    @Override
    public void chooseVideo(int position) {
        // The adapter position indexes mList. The activity's edit flag and total are read at the
        // moment the dialog opens.
        dialog = new ImageDialog(getActivity(), mList.get(position),
                position, R.style.FullScreen, handler, ((PickConfirmActivity)getActivity()).isEdit(), ((PickConfirmActivity)getActivity()).getTotal());
        dialog.show();
    }

    @Override
    public void deleteVideo(int position) {

    }
}
