/*
 * Shows device images in a four-column grid, loaded in pages of LIMIT items through MediaUtil, and
 * returns the ones the user picks. mPage holds the paging state. Load-more callbacks from the pull
 * layout post a message to mHandler, which calls loadNextPage on the thread that created it.
 * PicturePickerAdapter tracks picks through OnItemClick. The finish button returns the picks under
 * "picked_extras" with RESULT_OK, or RESULT_CANCELED when none are picked.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.header.MaterialHeader;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.PicturePickerAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.opengl.model.MediaBean;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class PicturePickerActivity extends BaseActivity implements OnItemClickListener{

    /**
     * Page size; a page shorter than this is taken as the last one.
     */
    private final int LIMIT = 24;
    /**
     * Bucket id passed unchanged to every MediaUtil query; nothing in this class changes it.
     */
    private String mBucketId = String.valueOf(Integer.MIN_VALUE);
    public static final int MSG_REFRESH = 1001;
    public static final int MSG_LOAD_MORE = 1002;
    private int mPage = 1;
    /**
     * Callbacks from the pull layout post here instead of loading directly, so the query runs in a
     * later message rather than inside the layout's callback.
     */
    private Handler mHandler = new Handler(){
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

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    ImageView next;

    private RecyclerAdapterWithHF mAdapter;
    private PicturePickerAdapter mSubAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_picture_picker;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        back.setImageResource(R.mipmap.ic_quit_white);
        title.setVisibility(View.GONE);
        next.setVisibility(View.GONE);

        mSubAdapter = new PicturePickerAdapter(this, this);
        // mSubAdapter is wrapped in the library's header and footer adapter, while data calls
        // still go to mSubAdapter.
        mAdapter = new RecyclerAdapterWithHF(mSubAdapter);
        recyclerView.setAdapter(mAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off so that toggling one item's pick state redraws it in
        // place without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator)
                    .setSupportsChangeAnimations(false);
        }
        MaterialHeader header = new MaterialHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        // Load-more stays off until loadFirstPage decides whether a second page exists.
        ptrLayout.setLoadMoreEnable(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mHandler.sendEmptyMessage(MSG_LOAD_MORE);
            }
        });

        // The first page is queried synchronously during init.
        loadFirstPage();
    }

    @OnClick({R.id.back, R.id.finish})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.finish:
                // Finishing with nothing picked reports RESULT_CANCELED, the same as back, so a
                // caller never receives an empty list.
                if(mSubAdapter.getPickedItems().size() == 0){
                    setResult(RESULT_CANCELED);
                }else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("picked_extras",mSubAdapter.getPickedItems());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }

    }

    private void loadFirstPage() {
        // Resets to page 1 and replaces the adapter contents; load-more is enabled only if the
        // page came back full. With 50 images, page 1 holds 24, page 2 another 24, and page 3 the
        // last 2, and that short page turns load-more off.
        mPage = 1;
        List<MediaBean> data = MediaUtil.getMediaImages(this, mBucketId, mPage, LIMIT);
        mSubAdapter.update(data);
        ptrLayout.setLoadMoreEnable(true);
        if (data.size() < LIMIT) {
            ptrLayout.setLoadMoreEnable(false);
        }
    }

    private void loadNextPage() {
        // mPage advances before the query, so the first call after loadFirstPage asks for page 2.
        // When the total is an exact multiple of 24, the last call returns 0 items, which also
        // disables load-more.
        mPage++;
        List<MediaBean> data = MediaUtil.getMediaImages(this, mBucketId, mPage, LIMIT);
        mSubAdapter.appendList(data);
        ptrLayout.setLoadMoreEnable(true);
        if (data.size() < LIMIT) {
            ptrLayout.setLoadMoreEnable(false);
        }
    }

    @Override
    public void OnItemClick(int pos) {
        // The adapter toggles the pick state at pos, and getPickedItems reads the result when
        // finish is pressed.
        mSubAdapter.updatePickStatus(pos);
    }


}
