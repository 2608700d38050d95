/*
 * Search screen that pages through cloud video results for a keyword and shows download progress
 * on each row. Pull-to-refresh and load-more gestures post REFRESH and LOADMORE to the handler,
 * which requests page 1 or the next page. onSuccess then replaces or appends rows in both the
 * adapter and mList, which must keep the same order because row positions index mList. The bound
 * download service posts UPDATE and COMPLETE messages to the same handler, keyed by product uuid,
 * to refresh a row's progress.
 */
package com.garlenia.jper.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.CloudVideoListAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.jper.base.interfaces.AdapterClickListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.Response.CloudVideoResponse;
import com.garlenia.jper.network.CloudVideoClient;
import com.garlenia.jper.utils.InfoEncryptionHelper;
import com.garlenia.jper.utils.SnackBarUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchActivity extends BaseActivity implements ResponseListener, AdapterClickListener {
    private String TAG = "search";

    @BindView(R.id.test_list_view_frame)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.search_list)
    RecyclerView videoList;
    @BindView(R.id.content)
    EditText contentEdt;

    private CloudVideoListAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;

    private MaterialHeader headerView;
    /**
     * Number of the page last requested. onSuccess reads it when the reply arrives to choose
     * between replacing and appending, so it must be set before each request.
     */
    private int page = 1;
    /**
     * Mirror of the adapter's rows, used to find an item by position on click and by product uuid
     * for progress messages.
     */
    private List<CloudVideoResponse.DataBean> mList = new ArrayList<>();
    private CloudVideoDownloadService downloadService;

    /**
     * Once bound, the service gets the handler so its download progress reaches this screen. On
     * disconnect the reference is dropped, so onResume skips it.
     */
    private ServiceConnection sc = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((CloudVideoDownloadService.MyBinder) service).getService();
            downloadService.setHandler(handler);

        }
    };
    private String keyWord;

    private void bindServiceConnection() {

        Intent intent = new Intent(CloudSearchActivity.this, CloudVideoDownloadService.class);
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    /**
     * Message codes handled below. UPDATE and COMPLETE come from the download service, and their
     * data carries the product uuid under "tag".
     */
    public static final int REFRESH = 1001;
    public static final int LOADMORE = 1002;
    public static final int UPDATE = 1003;
    public static final int COMPLETE = 1004;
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
                case UPDATE:
                    for (int i = 0; i < mList.size(); i++) {
                        // There is no break after a match, so every row with that uuid is updated.
                        if (msg.getData().getString("tag").equals(mList.get(i).getProduct_uuid())) {
                            // Percent of the total, and 0 while the total is unknown (0 or -1). For
                            // example, soFarBytes 5000 of totalBytes 20000 gives 25.
                            int totalBytes = msg.getData().getInt("totalBytes");
                            // The 100L makes the product a long, so byte counts above
                            // Integer.MAX_VALUE / 100, about 21 million bytes, do not overflow int
                            // before the division.
                            mList.get(i).setProgress(totalBytes > 0 ? (int) (msg.getData().getInt("soFarBytes") * 100L / totalBytes) : 0);
                            Log.d("progress", mList.get(i).getProgress() + "");
                            adapter.updateItem(mList.get(i), i);
                        }
                    }
                    break;
                // A finished download shows as 100 percent, whatever byte counts were last
                // reported.
                case COMPLETE:
                    for (int i = 0; i < mList.size(); i++) {
                        if (msg.getData().getString("tag").equals(mList.get(i).getProduct_uuid())) {
                            mList.get(i).setProgress(100);
                            adapter.updateItem(mList.get(i), i);
                        }
                    }
                    break;
            }


            super.handleMessage(msg);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // The keyword passed in by the caller is shown in the search box and used for the first
        // request.
        keyWord = getIntent().getStringExtra("keyWord");
        contentEdt.setText(keyWord);
        bindServiceConnection();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoList.setLayoutManager(linearLayoutManager);

        adapter = new CloudVideoListAdapter(this, this);
        // The list adapter is wrapped in RecyclerAdapterWithHF for header and footer support, but
        // row updates still go through adapter.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        videoList.setAdapter(mAdapter);

        headerView = new MaterialHeader(this);
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setLoadMoreEnable(true);
        // The gesture callbacks only post messages, so loading runs from the handler on the thread
        // that created it.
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


        // The first page is requested at once, without waiting for a pull.
        loadFirstPage();

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_cloud_search;
    }

    private void loadFirstPage() {
        page = 1;
        // Asks for 10 items per page. onSuccess compares result sizes with the same 10 to tell
        // whether more pages exist.
        CloudVideoClient.getInstance().getCloudVideo("13800000000", InfoEncryptionHelper.getMD5("CLOUD_PASSWORD"),
                keyWord, "", page, 10, "", "", "", "", "", "", TAG, this);
    }

    private void loadNextPage() {
        // The page number advances before the reply comes, so onSuccess treats the response as a
        // later page and appends it.
        page++;
        CloudVideoClient.getInstance().getCloudVideo("13800000000", InfoEncryptionHelper.getMD5("CLOUD_PASSWORD"),
                keyWord, "", page, 10, "", "", "", "", "", "", TAG, this);
    }

    @Override
    protected void onResume() {
        // The service binds asynchronously, so on the first resume the reference may still be null
        // and the flag is not set.
        if (downloadService!=null)
        {
            downloadService.setInSearchWindow(true);
        }
        onUmengPageStart("1.3 媒资搜索，媒资列表，媒资详情");
        super.onResume();
    }

    @Override
    protected void onPause() {
        onUmengPageEnd("1.3 媒资搜索，媒资列表，媒资详情");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in init, so it does not outlive the activity.
        unbindService(sc);
        super.onDestroy();
    }

    @Override
    public void onFailure(String tag, String message) {
        SnackBarUtils.showShortSnackbar(CloudSearchActivity.this, snackBarRootView, message, R.color.colorAccent, R.color.colorPrimary);
        // After a failure, load-more is turned off and the refresh indicator stops. A later
        // successful load sets load-more again from the page size.
        ptrLayout.setLoadMoreEnable(false);
        ptrLayout.refreshComplete();
    }

    @Override
    public void onSuccess(String tag, Object object) {
        CloudVideoResponse response = (CloudVideoResponse) object;
        // the first page replaces the list, later pages are appended
        if (page == 1) {
            if (response.getData() != null) {
                adapter.update(response.getData());
                ptrLayout.refreshComplete();
                // A short page means the results are used up. For example, 7 items turns load-more
                // off, while exactly 10 leaves it on even if the next page is empty.
                if (response.getData().size() < 10) {
                    ptrLayout.setLoadMoreEnable(false);
                } else {
                    ptrLayout.setLoadMoreEnable(true);
                }
                // mList is reset to the same items as the adapter, so positions and uuids line up
                // with the visible rows.
                mList.clear();
                mList.addAll(response.getData());
            } else {
                // A null data list on the first page clears both the rows and mList.
                adapter.update(new ArrayList<>());
                mList.clear();
                ptrLayout.refreshComplete();
                ptrLayout.setLoadMoreEnable(false);
            }
        } else {
            if (response.getData() != null) {
                adapter.appendList(response.getData());
                if (response.getData().size() < 10) {
                    ptrLayout.setLoadMoreEnable(false);
                } else {
                    ptrLayout.setLoadMoreEnable(true);
                }
                mList.addAll(response.getData());
            } else {
                // A null data list on a later page leaves the rows as they are and stops further
                // paging.
                ptrLayout.setLoadMoreEnable(false);
            }

        }
    }

    @Override
    public void Click(int position) {
        Intent intent = new Intent(this, DownloadActivity.class);
        intent.putExtra("url", mList.get(position).getFile().getMp4());
        intent.putExtra("title", mList.get(position).getTitle());
        intent.putExtra("duration", mList.get(position).getDuration());
        intent.putExtra("thumb", mList.get(position).getFile().getImage());
        intent.putExtra("product_uuid", mList.get(position).getProduct_uuid());
        startActivity(intent);
    }

    @OnClick({R.id.search})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                String content = contentEdt.getText().toString();
                // An empty search box only shows a message and keeps the current keyword and
                // results.
                if (TextUtils.isEmpty(content)) {
                    SnackBarUtils.showShortSnackbar(CloudSearchActivity.this, snackBarRootView, "内容不能为空", R.color.colorAccent, R.color.colorPrimary);
                } else {
                    // A non-empty box replaces the keyword, and loading from page 1 replaces the
                    // current results.
                    keyWord = content;
                    loadFirstPage();
                }
                break;
        }
    }
}
