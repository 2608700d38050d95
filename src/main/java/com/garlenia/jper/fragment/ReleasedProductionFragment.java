/*
 * Lists a user's published videos in a two-column grid with pull-to-refresh and load-more, showing
 * either the signed-in user's own (MYSELF) or another user's (OTHERS). loadFirstPage, loadNextPage
 * and reloadPage each request a page from NetClient with a tag. That tag routes the reply in
 * onSuccess or onFailure to replace, append or re-fill part of the adapter. Opening a video
 * records its page for reloadPage, and a result from the details screen can remove the item by
 * uuid. When a request fails while the list is empty, a weak-network tip with an animation is
 * shown until data arrives.
 */
package com.garlenia.jper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.PersonalActivity;
import com.garlenia.jper.activity.VideoDetailsActivity;
import com.garlenia.jper.adapter.ReleasedProductionAdapter;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.base.interfaces.OnLockClickListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ReleasedProductionFragment extends Fragment implements ResponseListener, OnItemClickListener, OnLockClickListener {

    /**
     * Values for mType; with any other value the load methods send no request.
     */
    public static final int MYSELF = 0;
    public static final int OTHERS = 1;
    private static String TAG = ReleasedProductionFragment.class.getSimpleName();
    /**
     * Request code for the details screen, whose result may remove a deleted item.
     */
    private static final int REFRESH_PAGE_REQUEST_CODE = 1000;
    /**
     * Items per page, also used to map a list position to its page.
     */
    private static final int PAGE_SIZE = 10;
    private static final int MSG_REFRESH = 1001;
    private static final int MSG_LOAD_MORE = 1002;

    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    ImageView weakNet;
    LinearLayout tipsLayout;

    private ReleasedProductionAdapter mSubAdapter;
    private int mPage = 1;
    /**
     * Page holding the last opened item, set in OnItemClick and read by reloadPage.
     */
    private int mReloadedPage = 1;
    /**
     * Set when onFailure shows the weak-network tip, so a successful refresh knows to hide it.
     */
    private boolean isStartAnimation = false;
    private Handler handler = new Handler();
    private int mType = MYSELF;

    /**
     * Supplies the token for OTHERS requests, so it has to be set through setType before any load
     * in that mode.
     */
    private UserProductionResponse.RowsBean mBean;
    private boolean isFromLoginer;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    loadFirstPage();
                    break;
                case MSG_LOAD_MORE:
                    loadNextPage();
                    break;
            }
        }
    };

    /**
     * Has to be called before the view is created, since init passes the flag to the adapter's
     * constructor.
     */
    public void setFromLoginer(boolean fromLoginer) {
        isFromLoginer = fromLoginer;
    }

    public ReleasedProductionFragment() {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                    @Nullable Bundle savedinstancestate) {
        View v = super.onCreateView(inflater, container, savedinstancestate);
        if (null == v) v = inflater.inflate(R.layout.fragment_released_production, container, false);
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    private void init() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mSubAdapter = new ReleasedProductionAdapter(getContext(), this, this, isFromLoginer);
        recyclerView.setAdapter(mSubAdapter);

        // The tip image has to be an AnimationDrawable, because the start and stop helpers cast
        // it.
        weakNet.setImageResource(R.drawable.weak_net_animation);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
        // Starts the first load through the refresh listener, which calls loadFirstPage.
        smartRefreshLayout.autoRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles with the first item fully visible, the app bar is
                // expanded. MYSELF expands the hosting PersonalFragment's bar, and does nothing where
                // no PersonalFragment hosts the list (MyReleaseActivity has no app bar); any other
                // type requires a PersonalActivity host.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if(mType == MYSELF) {
                        if (getParentFragment() instanceof PersonalFragment) {
                            ((PersonalFragment)getParentFragment()).expandAppBar();
                        }
                    } else {
                        ((PersonalActivity)getActivity()).expandAppBar();
                    }
                }
            }
        });
    }

    private void startWeakNetAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) weakNet.getDrawable();
        drawable.start();
    }

    private void stopWeakNetAnimation() {
        AnimationDrawable drawable = (AnimationDrawable) weakNet.getDrawable();
        if(drawable.isRunning()) {
            drawable.stop();
        }
    }

    /**
     * Has to be called before the first load, which reads mType and, for OTHERS, the bean's token.
     */
    public void setType(final int type, UserProductionResponse.RowsBean bean) {
        mType = type;
        mBean = bean;
    }

    /**
     * Resets to page 1; the reply tagged refresh replaces the adapter contents.
     */
    private void loadFirstPage() {
        mPage = 1;
        if(mType == MYSELF) {
            NetClient.getInstance().getUserProduction(KeyStoreUtils.getKeyToken(), mPage, PAGE_SIZE, "refresh", this);
        } else if(mType == OTHERS) {
            NetClient.getInstance().getUserProduction(mBean.getToken(), mPage, PAGE_SIZE, "refresh", this);
        }
        Log.i(TAG, "loadFirstPage, load page: " + mPage);
    }

    private void loadNextPage() {
        // The page advances before the request and steps back if the request fails.
        mPage++;
        if(mType == MYSELF) {
            NetClient.getInstance().getUserProduction(KeyStoreUtils.getKeyToken(), mPage, PAGE_SIZE, "load_more", this);
        } else if(mType == OTHERS) {
            NetClient.getInstance().getUserProduction(mBean.getToken(), mPage, PAGE_SIZE, "load_more", this);
        }
        Log.i(TAG, "loadNextPage, load page: " + mPage);
    }

    /**
     * Requests the page recorded by OnItemClick again, and the reply goes to the adapter's
     * reloadList together with that page number.
     */
    private void reloadPage() {
        mPage = mReloadedPage;
        if(mType == MYSELF) {
            NetClient.getInstance().getUserProduction(KeyStoreUtils.getKeyToken(), mPage, PAGE_SIZE, "reload_page", this);
        } else if(mType == OTHERS) {
            NetClient.getInstance().getUserProduction(mBean.getToken(), mPage, PAGE_SIZE, "reload_page", this);
        }
        Log.i(TAG, "reloadPage, reload page: " + mPage);
    }

    private void showMessage(final String msg) {
        CustomToast.showToast(msg);
    }

    @Override
    public void OnItemClick(int position) {
        // Converts a zero-based position to a one-based page: with PAGE_SIZE 10, position 23 gives
        // 23 / 10 + 1 = 3.
        mReloadedPage = position / PAGE_SIZE + 1;
        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
        intent.putExtra("video_info", mSubAdapter.getDataBean(position));
        // Only the owner's own list lets the details screen offer deletion.
        intent.putExtra("canIDelete", (mType == MYSELF));
        startActivityForResult(intent, REFRESH_PAGE_REQUEST_CODE);
    }

    @Override
    public void OnLock(int position, String videoId) {
        // Always uses the signed-in user's token, whatever mType is; the reply arrives under the
        // tag Lock.
        NetClient.getInstance().getSecret(KeyStoreUtils.getKeyToken(), videoId, "Lock", this);
    }

    @Override
    public void onFailure(String tag, String msg) {
        // A failed refresh closes the spinner at once; a failed load-more also steps mPage back,
        // so the next attempt asks for the same page.
        if(tag.contentEquals("refresh")) {
            smartRefreshLayout.finishRefresh(0);
        } else if(tag.contentEquals("load_more")) {
            mPage--;
            smartRefreshLayout.finishLoadmore();
        }
        if(tag.contentEquals("refresh") || tag.contentEquals("load_more")) {
            // The weak-network tip appears only when nothing is listed; after a failure, any items
            // already on screen stay visible.
            if(mSubAdapter.getItemCount() == 0) {
                tipsLayout.setVisibility(View.VISIBLE);
                startWeakNetAnimation();
                isStartAnimation = true;
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object) {
        if(tag.contentEquals("refresh")) {
            UserProductionResponse response = ((UserProductionResponse)object);
            // A total of 0 leaves the existing items in place rather than clearing them; either
            // way load-more is re-armed and the spinner closes after 1000 ms.
            if(response.getTotal() != 0) {
                mSubAdapter.update(response.getRows());
                int size = response.getRows().size();
            }
            smartRefreshLayout.getRefreshFooter().setLoadmoreFinished(false);
            smartRefreshLayout.finishRefresh(1000);
            if(isStartAnimation) {
                tipsLayout.setVisibility(View.GONE);
                stopWeakNetAnimation();
                isStartAnimation = false;
            }
        } else if(tag.contentEquals("load_more")) {
            UserProductionResponse response = ((UserProductionResponse)object);
            if(response.getTotal() != 0) {
                // A reply with a nonzero total but no rows means every page has been read, so
                // load-more is marked finished.
                if(response.getRows().size() == 0) {
                    smartRefreshLayout.getRefreshFooter().setLoadmoreFinished(true);
                }
                mSubAdapter.appendList(response.getRows());
            }
            if(mSubAdapter.getItemCount() > 0) {
                tipsLayout.setVisibility(View.GONE);
                stopWeakNetAnimation();
            }
            smartRefreshLayout.finishLoadmore(1000);
        } else if(tag.contentEquals("reload_page")) {
            UserProductionResponse response = ((UserProductionResponse)object);
            if(response.getTotal() != 0) {
                mSubAdapter.reloadList(mReloadedPage, PAGE_SIZE, response.getRows());
                int count = response.getRows().size();
            }
            if(mSubAdapter.getItemCount() > 0) {
                tipsLayout.setVisibility(View.GONE);
                stopWeakNetAnimation();
            }
        } else if(tag.contentEquals("Lock")) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so data is only read on success.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode == REFRESH_PAGE_REQUEST_CODE) {
            // The details screen reports a deletion through refresh_page and the video's uuid, and
            // that item is removed locally instead of reloading the list.
            if(data.getBooleanExtra("refresh_page", false)) {
                String targetUUid = data.getStringExtra("uuid");
                if (mSubAdapter != null) {
                    mSubAdapter.DeleteByUUid(targetUUid);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
