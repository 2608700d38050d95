/*
 * Shows a vertically paged feed of video rows fetched page by page from the network.
 * Pull-to-refresh reloads page 1, and pull-up load-more either appends the next page or inserts a
 * recommendation row for the current row's date. rowList holds one entry per adapter row in the
 * same order, so row indexes from adapter callbacks can index it. Every network reply comes back
 * through onSuccess or onFailure, picked apart by a method-name string. A scroll listener starts
 * playback on the row that settles at the top, while lifecycle hooks pause, release and replay the
 * current video.
 */
package com.garlenia.jper.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.garlenia.jper.R;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.activity.PersonalActivity;
import com.garlenia.jper.activity.VideoDetailsActivity;
import com.garlenia.jper.adapter.HotListAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.interfaces.RecommendGridClickListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.base.interfaces.VideoClickListener;
import com.garlenia.jper.model.Response.HotListResponse;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.model.Response.RecommendResponse;
import com.garlenia.jper.model.Response.UserProductionResponse.RowsBean;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.utils.SessionUtil;
import com.garlenia.jper.utils.SnackBarUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;

/**
 * Serves as the adapter's click listener (video actions and grid items) and as the
 * ResponseListener that NetClient reports request results to.
 */
public class SelectListFragment extends Fragment implements VideoClickListener, RecommendGridClickListener, ResponseListener {
    @BindView(R.id.test_list_view_frame)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.list)
    RecyclerViewPager hotListRcy;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    private HotListAdapter adapter;
    private LinearLayoutManager manager;
    private RecyclerAdapterWithHF mAdapter;
    private MaterialHeader headerView;
    /**
     * Each entry is one adapter row: a hot-list row always holds one item, and a recommendation
     * row holds every item of one reply.
     */
    private List<List<RowsBean>> rowList = new ArrayList<>();
    /**
     * Last page that arrived: refresh resets it to 1, and only a successful load_more reply
     * increases it.
     */
    private int page = 1;
    private int pageSize = 10;
    private static final int REFRESH = 1001;
    private static final int LOADMORE = 1002;
    /**
     * Sent with every hot-list request and stays 0 within this class.
     */
    private int tagId = 0;
    /**
     * Row whose praise reply is awaited; a newer Praise call overwrites it, so only the latest row
     * is redrawn.
     */
    private int praiseIndex = 0;
    private Call<PraiseResponse> praiseResponseCall;
    /**
     * Set from the reply's method name; it picks which branch updatePraise takes.
     */
    private boolean isPraise;
    /**
     * Adapter position of the row currently shown at the top, used for playback and as the source
     * date for recommendations.
     */
    private int videoIndex = 0;
    /**
     * Row position at which load-more fetches a recommendation instead of the next page.
     */
    private int NextRecommendPosition2 = 0;
    private int screenHeight;
    int  index = -1;
    Call<RecommendResponse> call_getRecommend = null;
    private Random random;
    protected static String TAG = "Hot_List";

    /**
     * Runs refresh and load-more as later messages on the thread that created the fragment,
     * instead of inside the pull-to-refresh callbacks.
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
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The hot-list request in flight, if any; it is cancelled before a new list request or a
     * recommendation is started.
     */
    Call<HotListResponse> call_gethotlist = null;

    /**
     * 重播
     */
    boolean isNeedrePlay = false;
    /**
     * Does nothing unless the fragment is visible and onStop has flagged a replay. If the row at
     * videoIndex is not laid out as a video ViewHolder, the flag stays set so a later call can
     * retry.
     */
    protected void rePlay() {
        if (isVisible() && isNeedrePlay) {
            if (hotListRcy.findViewHolderForAdapterPosition(videoIndex) instanceof HotListAdapter.ViewHolder) {
                adapter.setIsScrollPosition(videoIndex, (HotListAdapter.ViewHolder) hotListRcy.findViewHolderForAdapterPosition(videoIndex));
                isNeedrePlay = false;
            }
        }
    }

    /**
     * 下一个推荐视频的位置
     *
     * @param NextRecommendPosition2
     */
    protected void SetNextRecommendPosition(int NextRecommendPosition2) {
        this.NextRecommendPosition2 = NextRecommendPosition2;
        Log.d("test", "NextRecommendPosition:" + NextRecommendPosition2);
    }
    /**
     * 下一个推荐视频的位置
     *
     * @param added
     */
    protected void AddNextRecommendPosition(int added) {
        // Moves the position forward from where it is, e.g. 4 plus 3 gives 7.
        this.NextRecommendPosition2 += added;
        Log.d("test", "NextRecommendPosition:" + NextRecommendPosition2);
    }
    /**
     * 下一个推荐视频的位置
     */
    protected int getCurrentNextRecommendPosition() {
        return NextRecommendPosition2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The base Fragment builds no view, so the layout is inflated here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hotlist, container,false);
        }
        // Must run before init, which uses the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        random = new Random();
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        hotListRcy.setLayoutManager(manager);
        adapter = new HotListAdapter(getActivity(), this,this);
        // The adapter is wrapped so the pull-to-refresh layout can attach its load-more footer.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        hotListRcy.setAdapter(mAdapter);
        headerView = new MaterialHeader(getActivity());
        ptrLayout.setHeaderView(headerView);
        // The header is both shown and registered for UI events so it animates with the pull
        // distance.
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setLoadMoreEnable(true);
        //下拉刷新
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Stops playback before the list is replaced.
                adapter.pause();
                handler.sendEmptyMessage(REFRESH);
            }

        });
        //加载更多
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Clears any pending list call and open refresh first. If the top visible row
                // equals the recommendation position, the current row's date is used to fetch
                // recommendations; otherwise the next page is queued.
                cancelLastHotCall();
                adapter.pause();
                ptrLayout.refreshComplete();
                if (manager.findFirstVisibleItemPosition() == getCurrentNextRecommendPosition()) {
                    AddRecommendList(videoIndex);
                } else {
                    handler.sendEmptyMessage(LOADMORE);
                }
            }
        });

        // The top bar hides while a pull is being prepared and reappears when the layout resets.
        ptrLayout.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                topBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                topBar.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrUIHandlerHolder) {

            }
        });
        loadFirstPage();
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        hotListRcy.setNestedScrollingEnabled(true);
        hotListRcy.setAnimation(null);
        hotListRcy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs only once scrolling settles, so playback changes once per page flip rather
                // than on every frame.
                index = 0;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!rowList.isEmpty()) {
                        Log.d("屏幕高度", screenHeight + "");
                        index = manager.findFirstVisibleItemPosition();
                        // Same row as before: keep the current playback instead of restarting it.
                        if (videoIndex == index) return;
                        if (hotListRcy.findViewHolderForAdapterPosition(index) instanceof HotListAdapter.ViewHolder) {
                            adapter.setIsScrollPosition(index, (HotListAdapter.ViewHolder) hotListRcy.findViewHolderForAdapterPosition(index));
                            videoIndex = index;
                        } else if (hotListRcy.findViewHolderForAdapterPosition(index) instanceof HotListAdapter.GridHolder) {
                            adapter.pause();
                            videoIndex = index;
                        }
                        // Only single-item rows set the title: an online date laid out as
                        // yyyy-MM-dd... becomes "MM.dd".
                        if (rowList.get(videoIndex).size() == 1)
                            titleTxt.setText(rowList.get(videoIndex).get(0).getOnline_date().substring(5, 7) + "." + rowList.get(videoIndex).get(0).getOnline_date().substring(8, 10));
                    }
                }
            }
        });
    }

    /**
     * 获取当天推荐列表
     * @param videoIndex
     */
    private void AddRecommendList( int videoIndex) {
        Log.d("test", "start-AddRecommendList");
        cancelLastGetRecommend();
        // No request is made when there are no rows, the row is empty, or its first item has no
        // date.
        if (rowList == null || rowList.size() <= 0 || rowList.get(videoIndex).size() <= 0 || rowList.get(videoIndex).get(0).getOnline_date() == null) {
            return;
        }
        try{
            // The first 10 characters, the day part of the date, select the recommendation list; a
            // shorter date throws and is caught below, so no request is sent.
            String time = rowList.get(videoIndex).get(0).getOnline_date().substring(0, 10);
            // onSuccess treats any method name other than the four list and praise names as this
            // recommendation reply.
            call_getRecommend = NetClient.getInstance().getRecommendList(time, KeyStoreUtils.getKeyToken(), SessionUtil.getSessionId(), this);
        } catch (StringIndexOutOfBoundsException e) {
        }
    }

    protected void cancelLastGetRecommend() {
        // Nulling the field makes a second cancel a no-op.
        if (call_getRecommend != null) {
            Log.d("test", "cancel-AddRecommendList");
            call_getRecommend.cancel();
            call_getRecommend = null;
        }
    }

    void cancelLastHotCall() {
        if(call_gethotlist != null){
            call_gethotlist.cancel();
            call_gethotlist = null;
        }
    }

    private void loadFirstPage() {
        // A refresh supersedes any pending list or recommendation request.
        cancelLastGetRecommend();
        cancelLastHotCall();
        // Load-more is re-enabled here because a load_more reply with no rows turns it off.
        ptrLayout.setLoadMoreEnable(true);
        ptrLayout.loadMoreComplete(true);
        page = 1;
        pageSize = 10;
        call_gethotlist = NetClient.getInstance().getHotList(page, pageSize, tagId,"refresh", this);
    }

    private void loadNextPage() {
        // page counts from 1 and advances only when the page arrives, so the first load-more asks
        // for page 2.
        call_gethotlist = NetClient.getInstance().getHotList(page + 1, pageSize, tagId, "load_more", this);
    }

    /**
     * Every row action uses the row's first item; the host must be a HomeActivity.
     */
    @Override
    public void Share(int rowIndex) {
        ((HomeActivity) getActivity()).onShare(rowList.get(rowIndex).get(0), false);
    }

    @Override
    public void Praise(int rowIndex, boolean isPraise) {
        praiseIndex = rowIndex;
        // A request is sent only when the row is not already praised.
        if (!isPraise) {
            clickPraise(rowIndex);
        }
    }

    @Override
    public void Hide(boolean isHide) {
        if (isHide) {
            // Slides the bar up by its own height over 300 ms; the else branch slides it back. The
            // host activity is told too.
            ObjectAnimator animator=ObjectAnimator.ofFloat(topBar,"translationY",0,-topBar.getHeight());
            animator.setDuration(300);
            animator.start();
        } else {
            ObjectAnimator animator=ObjectAnimator.ofFloat(topBar,"translationY",-topBar.getHeight(),0);
            animator.setDuration(300);
            animator.start();
        }
        ((HomeActivity) getActivity()).hide(isHide);
    }

    @Override
    public void ToPersonal(int rowIndex) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        // Opens the profile of the row's first item, with type 1.
        intent.putExtra("authInfo", rowList.get(rowIndex).get(0));
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /*------------------- 请求执行 ------------------*/
    private void clickPraise(int rowIndex) {
        // Kept so onDestroyView can cancel it.
        praiseResponseCall = NetClient.getInstance().clickPraise(rowList.get(rowIndex).get(0).getUuid(), "click_praise", this);
    }

    private void cancelPraise(int rowIndex) {
        NetClient.getInstance().cancelPraise(rowList.get(rowIndex).get(0).getUuid(), "cancel_praise", this);
    }

    @Override
    public void onFailure(String methodName, String errorMsg) {
        // Whatever request failed, both the refresh and load-more indicators are closed so neither
        // stays spinning.
        SnackBarUtils.showShortSnackbar(getActivity(), ((BaseActivity) getActivity()).snackBarRootView, errorMsg, R.color.colorAccent, R.color.colorPrimary);
        ptrLayout.loadMoreComplete(true);
        ptrLayout.refreshComplete();
        Log.d("test", "onFailure");
    }

    @Override
    public void onSuccess(String methodName, Object responseObj) {
        // Refresh reply: each item becomes its own one-item row, and the adapter and rowList are
        // replaced together so indexes stay aligned.
        if (methodName.contentEquals("refresh")) {
            HotListResponse response = (HotListResponse) responseObj;
            if (response.getRows() != null) {
                List<List<RowsBean>> aa=new ArrayList<>();
                for (int i=0;i<response.getRows().size();i++)
                {
                    List<RowsBean> rowsBeens=new ArrayList<>();
                    rowsBeens.add(response.getRows().get(i));
                    aa.add(rowsBeens);
                }
                adapter.update(aa);
                ptrLayout.refreshComplete();
                rowList.clear();
                rowList.addAll(aa);
            }
            // nextInt(3) gives 0 to 2, so the first recommendation is placed at row 3, 4 or 5.
            SetNextRecommendPosition(random.nextInt(3) + 3);
            ptrLayout.refreshComplete();
            if (!rowList.isEmpty()) {
                // The title shows the date of row 0, since a refresh shows the top of the list.
                titleTxt.setText(rowList.get(0).get(0).getOnline_date().substring(5, 7) + "." + rowList.get(0).get(0).getOnline_date().substring(8, 10));
            }
        } else if (methodName.contentEquals("load_more")) {
            HotListResponse response = (HotListResponse) responseObj;
            // The page counter advances even when the reply has no rows.
            page++;
            if (response.getRows() != null) {
                List<List<RowsBean>> aa=new ArrayList<>();
                for (int i=0;i<response.getRows().size();i++)
                {
                    List<RowsBean> rowsBeens=new ArrayList<>();
                    rowsBeens.add(response.getRows().get(i));
                    aa.add(rowsBeens);
                }
                // The last old row, where load-more was pulled, stays the current row.
                videoIndex = Math.max(rowList.size() - 1, 0);
                adapter.appendList(aa);
                rowList.addAll(aa);
                // Once the list has grown past the position, it moves to the new row count. For
                // example, position 4 with 20 rows gives 20 > 5, so the position becomes 20, a row
                // that exists only after another page arrives.
                if (rowList.size() > getCurrentNextRecommendPosition() + 1){
                    SetNextRecommendPosition(rowList.size());
                }
            } else {
                // A page with no rows ends load-more until the next refresh.
                ptrLayout.setLoadMoreEnable(false);
            }
            ptrLayout.loadMoreComplete(true);

        } else if (methodName.contentEquals("click_praise")) {
            // Both praise replies carry the new count and item uuid for updatePraise.
            PraiseResponse resp = (PraiseResponse) responseObj;
            isPraise = true;
            updatePraise(resp.getData().getPraise(), resp.getData().getUuid());
        } else if (methodName.contentEquals("cancel_praise")) {
            PraiseResponse resp = (PraiseResponse) responseObj;
            isPraise = false;
            updatePraise(resp.getData().getPraise(), resp.getData().getUuid());
        } else {
            // Recommendation reply: all its items form one new row at the end, and the next
            // recommendation position moves 3 to 5 rows further.
            RecommendResponse response = (RecommendResponse) responseObj;
            adapter.append(response.getRows());
            rowList.add(response.getRows());
            ptrLayout.loadMoreComplete(true);
            AddNextRecommendPosition(random.nextInt(3) + 3);
        }
    }

    private void updatePraise(int praise, String uuid) {
        // The row at praiseIndex is redrawn only if it is still laid out as a video ViewHolder when
        // the reply arrives.
        RecyclerView.ViewHolder holder = hotListRcy.findViewHolderForAdapterPosition(praiseIndex);
        if (isPraise) {
            if (holder instanceof HotListAdapter.ViewHolder) {
                ((HotListAdapter.ViewHolder) holder).praiseImg.setImageResource(R.mipmap.ic_heart_on);
                ((HotListAdapter.ViewHolder) holder).praiseTotalTxt.setText(praise + "");
            }

            // The adapter's data is updated too, so the count survives when the row is rebound
            // later.
            adapter.addPraise(praise,uuid,praiseIndex);

        } else {
            if (holder instanceof HotListAdapter.ViewHolder) {
                ((HotListAdapter.ViewHolder) holder).praiseImg.setImageResource(R.mipmap.ic_heart);
                ((HotListAdapter.ViewHolder) holder).praiseTotalTxt.setText(praise + "");
            }

            adapter.cancelPraise(praise,uuid,praiseIndex);
        }

    }

    /*-------------------- 视频播放状态 --------------------*/
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses playback. Showing again replays the flagged row after onStop, otherwise it
        // resumes the current player.
        if (hidden) {
            adapter.pause();
        } else {
            if(isNeedrePlay) rePlay();
            else
                adapter.restart();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the replay flagged by onStop once the fragment is back in front.
        rePlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released when stopped, so playback must be rebuilt by rePlay rather than
        // resumed.
        isNeedrePlay= true;
        adapter.Reselase();
    }

    /**
     * Lets the host pause playback from outside the fragment.
     */
    public void Pause() {
        adapter.pause();
    }

    /*-------------------- 点击事件监听 --------------------*/
    @Override
    public void onItemClick(int rowIndex, int columnIndex) {
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        // Grid clicks give both indexes, because a recommendation row holds several items.
        intent.putExtra("video_info", rowList.get(rowIndex).get(columnIndex));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // All three tracked requests are cancelled when the view is destroyed, since their replies
        // update its views.
        cancelLastGetRecommend();
        cancelLastHotCall();
        if (praiseResponseCall != null) {
            praiseResponseCall.cancel();
            praiseResponseCall = null;
        }
    }
}
