/*
 * Lists locally saved video drafts belonging to the current token from the LitePal database, ten
 * per page. Drafts the user taps are uploaded one at a time. A tap adds the draft to
 * `mUploadQueue` and posts `MSG_CHECK_UPLOAD_STATUS`. If the network is down, that check clears
 * the queue; otherwise, when no upload is running, it starts the next one. A finished file upload
 * hands its URL and the draft's metadata to `submitVideoInfo`. When the server accepts that, the
 * draft row is deleted and the queue is checked again. `isUploading`, `mItemWrapper` and
 * `mCurrentPosition` describe the single upload in flight and are shared by the upload and network
 * callbacks.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.UnReleasedProductionAdapter;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.fileuploader.FileUploaderManager;
import com.garlenia.jper.model.ProductionItem;
import com.garlenia.jper.model.ProductionItemWrapper;
import com.garlenia.jper.network.LiveNetworkMonitor;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.litepal.crud.DataSupport;

public class UnReleasedProductionFragment extends Fragment implements UnReleasedProductionAdapter.OnItemClickListener, ResponseListener {

    private static final String TAG = UnReleasedProductionFragment.class.getSimpleName();

    /**
     * Page size used by both the first-page and next-page queries.
     */
    private static final int PAGE_SIZE = 10;

    public static final int MSG_REFRESH = 1001;
    public static final int MSG_LOAD_MORE = 1002;
    public static final int MSG_CHECK_UPLOAD_STATUS = 1003;
    public static final int MSG_DELETE_UPLOADED_ITEM = 1004;

    private UnReleasedProductionAdapter mSubAdapter;
    private RecyclerAdapterWithHF mAdapter;

    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds drafts waiting to upload. The draft in flight has already been polled out, so it is
     * not in here.
     */
    private ConcurrentLinkedQueue<ProductionItemWrapper> mUploadQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set by `uploadFile`. Cleared by a missing file, an upload failure or cancel, or the server's
     * response to `submitVideoInfo`.
     */
    private boolean isUploading = false;
    private ProductionItemWrapper mItemWrapper;
    private FileUploaderManager mUploadManager;
    /**
     * Adapter position of the draft being uploaded, used for progress and failure updates. It is
     * -1 before the first upload.
     */
    private int mCurrentPosition = -1;

    private Handler handler = new Handler();
    /**
     * Queue checks and deletions are posted to this handler, so they run one at a time on the
     * looper of the thread that created the fragment.
     */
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

                case MSG_CHECK_UPLOAD_STATUS:
                    // When offline, every waiting draft is dequeued and unmarked. An upload
                    // already in flight is left alone.
                    if (!LiveNetworkMonitor.getInstance(App.getAppContext()).isConnected()) {
                        showMessage(getString(R.string.no_network_upload_tips));
                        resetUploadQueue();
                    } else {
                        // Starts only when nothing is in flight, so checks from many taps still
                        // produce one upload at a time.
                        if (!isUploading && !mUploadQueue.isEmpty()) {
                            uploadFile();
                        }
                    }

                    break;

                case MSG_DELETE_UPLOADED_ITEM:
                    deleteUploadedItem((ProductionItemWrapper) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    private FileUploaderManager.UploadListener mUploadListener = new FileUploaderManager.UploadListener() {
        @Override
        public void onProgress(int vid, String filePath, int percent, double speed) {
            mSubAdapter.updateProgress(mCurrentPosition, percent);
        }

        // The failed draft is marked in the list and not re-queued. Clearing the flag and posting
        // a check lets the next queued draft start.
        @Override
        public void onFailed(int vid, String filePath, int errorCode) {
            showMessage("上传失败，请稍后再试");
            isUploading = false;
            mSubAdapter.uploadFailed(mCurrentPosition);
            mHandler.sendEmptyMessage(MSG_CHECK_UPLOAD_STATUS);
        }

        // Only clears the flag and posts no check, so remaining drafts wait until the next tap
        // posts one.
        @Override
        public void onCancelled(String s) {
            isUploading = false;
        }

        @Override
        public void onSuccess(int vid, String filePath, String url) {
            // The bar is shown full as soon as the file is up, although the draft is kept until
            // the metadata submission succeeds.
            mSubAdapter.updateProgress(mCurrentPosition, 100);
            Log.i(TAG, "upload url: " + url);
            // The draft is deleted, and the next upload starts, once the server has the video info.
            submitVideoInfo(url, mItemWrapper.getItem());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_unreleased_production, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mSubAdapter = new UnReleasedProductionAdapter(getContext(), this);
        // The plain adapter is wrapped in `RecyclerAdapterWithHF`, which is what the RecyclerView
        // receives.
        mAdapter = new RecyclerAdapterWithHF(mSubAdapter);
        recyclerView.setAdapter(mAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off so that frequent progress updates to one row redraw it
        // without an animated change each time.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage();
                // `loadFirstPage` runs synchronously here and also asks for its own refresh
                // finish.
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
        // Triggers the refresh listener above, so the first page loads as soon as the view is
        // created.
        smartRefreshLayout.autoRefresh();
    }

    private void loadFirstPage() {
        // Only rows saved under the current key token are returned, newest `addTime` first.
        List<ProductionItem> list = DataSupport
                .where("token = ?", KeyStoreUtils.getKeyToken())
                .order("addTime desc")
                .limit(PAGE_SIZE)
                .find(ProductionItem.class);

        if (list != null && list.size() > 0) {
            List<ProductionItemWrapper> tmp = new ArrayList<>();
            for (int i=0; i < list.size(); i++) {
                tmp.add(new ProductionItemWrapper(list.get(i)));
            }
            // Replaces the list contents rather than appending to them. An empty result shows the
            // tips text instead.
            mSubAdapter.update(tmp);
        } else {
            tips.setVisibility(View.VISIBLE);
        }

        smartRefreshLayout.finishRefresh(1000);
    }

    private void loadNextPage() {
        // The offset is the number of items already shown. Example: after 10 are loaded, this
        // returns rows 11 to 20. Rows deleted meanwhile shift the offset.
        List<ProductionItem> list = DataSupport
                .where("token = ?", KeyStoreUtils.getKeyToken())
                .order("addTime desc")
                .limit(PAGE_SIZE)
                .offset(mSubAdapter.getItemCount())
                .find(ProductionItem.class);

        if (list != null && list.size() > 0) {
            List<ProductionItemWrapper> tmp = new ArrayList<>();
            for (int i=0; i < list.size(); i++) {
                tmp.add(new ProductionItemWrapper(list.get(i)));
            }
            if (tmp.size() == 0) {
                smartRefreshLayout.getRefreshFooter().setLoadmoreFinished(true);
            }
            mSubAdapter.appendList(tmp);
        }
        // Called whether or not rows were found, so the footer always stops its loading state.
        smartRefreshLayout.finishLoadmore(1000);
    }

    /**
     * Empties the queue and unmarks each draft so it can be tapped and queued again.
     */
    private void resetUploadQueue() {
        if (!mUploadQueue.isEmpty()) {
            ProductionItemWrapper wrapper;
            while ((wrapper = mUploadQueue.poll()) != null) {
                mSubAdapter.setToUpload(wrapper, false);
            }
        }
    }

    private void showMessage(String msg) {
        CustomToast.showToast(msg);
    }

    /**
     * Sends the uploaded file's URL with the draft's stored metadata. The reply arrives in this
     * fragment's `onSuccess` or `onFailure`, which treat any reply as belonging to this
     * submission.
     */
    private void submitVideoInfo(String url, ProductionItem item) {
        NetClient.getInstance().submitVideoInfo(
                url,
                item.getTitle(),
                "",
                item.getToPublic(),
                item.getDuration(),
                item.getVideoNum(),
                item.getFilterName(),
                item.getFIds(),
                item.getPIds(),
                item.getTagId(),
                item.getEventId(),
                item.getLocation(),
                item.getWidth(),
                item.getHeight(),
                item.getMusic(),
                item.getAudioNum(),
                "submit_video_info",
                this);
    }

    private void uploadFile() {
        // The caller must have made sure the queue is not empty, because the polled wrapper is
        // used without a null check.
        isUploading = true;
        mItemWrapper = mUploadQueue.poll();
        mCurrentPosition = mSubAdapter.getPosition(mItemWrapper);

        File file = new File(mItemWrapper.getItem().getFilePath());
        // A missing file drops the draft from the queue without unmarking it, then moves on to the
        // next one.
        if (!file.exists()) {
            showMessage("找不到视频源文件，文件可能已经被删除");
            isUploading = false;
            mHandler.sendEmptyMessage(MSG_CHECK_UPLOAD_STATUS);
            return;
        }

        // The previous manager's receiver is unregistered first, so only the current upload's
        // receiver stays registered with the activity.
        if (mUploadManager != null) {
            mUploadManager.unregisterUploadReceiver(getActivity());
            mUploadManager = null;
        }
        mUploadManager = new FileUploaderManager(file, 0);
        mUploadManager.setUploadListener(mUploadListener);
        mUploadManager.start();
        mUploadManager.registerUploadReceiver(getActivity());
    }

    /**
     * Deletes the draft's database row by id and its list entry. When the list becomes empty, the
     * first page is reloaded, which shows the tips if the database has no drafts either.
     */
    private void deleteUploadedItem(ProductionItemWrapper wrapper) {
        DataSupport.delete(ProductionItem.class, wrapper.getItem().getId());
        mSubAdapter.removeItem(wrapper);
        if (mSubAdapter.getItemCount() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public void OnItemClick(ProductionItemWrapper wrapper) {
        // The to-upload flag tells idle drafts apart from those queued or in flight. A tap queues
        // an idle draft and dequeues a waiting one.
        if (!wrapper.isToUpload()) {
            mUploadQueue.add(wrapper);
            mSubAdapter.setToUpload(wrapper, true);
            // A check is posted on every tap, so an idle fragment starts uploading at once.
            mHandler.sendEmptyMessage(MSG_CHECK_UPLOAD_STATUS);
            if (isUploading) {
                showMessage("已加入上传队列");
            }
        } else {
            // an item that is currently uploading cannot be cancelled
            if (mItemWrapper != wrapper) {
                // `remove` returns false if the draft was no longer queued; the result is only
                // logged and the draft is unmarked either way.
                boolean res = mUploadQueue.remove(wrapper);
                Log.i(TAG, "cancel upload task: " + res);
                mSubAdapter.setToUpload(wrapper, false);
                showMessage("已取消上传");
            }
        }
    }

    @Override
    public void onDestroy() {

        // Unregisters the current upload's receiver before the fragment goes away.
        if (mUploadManager != null) {
            mUploadManager.unregisterUploadReceiver(getActivity());
            mUploadManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // The delete message carries the wrapper as it is at send time, and is queued before the
        // check. The right draft is therefore deleted before `uploadFile` can replace
        // `mItemWrapper`.
        isUploading = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DELETE_UPLOADED_ITEM, mItemWrapper));
        mHandler.sendEmptyMessage(MSG_CHECK_UPLOAD_STATUS);
    }

    /**
     * Reuses the upload failure path, so the draft is marked failed and the queue moves on.
     */
    @Override
    public void onFailure(String apiName, String errorMsg) {
        // The draft stays, so it can be uploaded again.
        mUploadListener.onFailed(0, mItemWrapper.getItem().getFilePath(), 0);
    }
}
