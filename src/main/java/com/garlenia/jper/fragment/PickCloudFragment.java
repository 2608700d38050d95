/*
 * Lists cloud videos stored in the local LitePal database, offers hot search words from the
 * server, and starts a search screen for the typed keyword. The fragment must be hosted by
 * PickConfirmActivity, which it casts to for snackbars, totals and for receiving chosen media.
 * Choosing a video builds a MediaBean, appends it to mList and opens a ConfirmDialog given the
 * bean's index and the handler; the dialog reports the picked range back through that handler,
 * which fills in the bean and adds it to the activity. Lifecycle callbacks are forwarded to the
 * dialog while it is showing.
 */
package com.garlenia.jper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.CloudSearchActivity;
import com.garlenia.jper.activity.PickConfirmActivity;
import com.garlenia.jper.adapter.IsDownloadAdapter;
import com.garlenia.jper.adapter.TagAdapter;
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.CloudVideoItem;
import com.garlenia.jper.model.Response.HotWordResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.SnackBarUtils;
import com.garlenia.jper.view.ConfirmDialog;
import com.garlenia.jper.view.ItemRemoveRecyclerView;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;
import com.garlenia.jper.view.flowtablayout.OnTagClickListener;
import com.garlenia.opengl.model.MediaBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * A simple {@link Fragment} subclass.
 */
public class PickCloudFragment extends Fragment implements ResponseListener, ConfirmClickListener {

    private static final String HOTWORD = "hotword";
    private static final String DOWNLOAD = "download";
    FlowTagLayout flowLayout;

    EditText contentEdt;

    ItemRemoveRecyclerView downloadList;

    private TagAdapter mTagAdapter;
    private IsDownloadAdapter mAdapter;
    private ConfirmDialog mDialog;
    /**
     * Mirrors the adapter's rows, so positions from the list view index into it.
     */
    private List<CloudVideoItem> cloudList = new ArrayList<>();
    /**
     * Every bean the user has opened a dialog for, in order; the index handed to the dialog points
     * into this list.
     */
    private List<MediaBean> mList = new ArrayList<>();

    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // Messages with what 500 carry startTime, endTime, time and position in their data
            // bundle; position selects the bean in mList to fill before passing it to the
            // activity.
            if (message.what == 500) {
                long startPosition = message.getData().getLong("startTime");
                long endPosition = message.getData().getLong("endTime");
                int pos = message.getData().getInt("position");
                long time = message.getData().getLong("time");
                mList.get(pos).setTime(time);
                mList.get(pos).setStartPosition(startPosition);
                mList.get(pos).setEndPosition(endPosition);
                mList.get(pos).setIsStopTransition(0);
                ((PickConfirmActivity)getActivity()).add(mList.get(pos));
            }
            super.handleMessage(message);
        }
    };


    public PickCloudFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pick_cloud, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The reply comes back in onSuccess under the HOTWORD tag.
        NetClient.getInstance().getHotWord(HOTWORD, this);

        // The recycler view calls chooseVideo and deleteVideo on this fragment.
        downloadList.setmListener(this);
        mAdapter = new IsDownloadAdapter(getActivity());
        LinearLayoutManager mStaggeredGridLayoutManager = new LinearLayoutManager(getContext());
        mStaggeredGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        downloadList.setLayoutManager(mStaggeredGridLayoutManager);
        downloadList.setAdapter(mAdapter);

        // Loads every saved CloudVideoItem row; the list is replaced, not merged.
        cloudList = DataSupport.findAll(CloudVideoItem.class);
        mAdapter.update(cloudList);
    }

    @Override
    public void onFailure(String tag, String msg) {
        // Server errors are shown as a snackbar on the activity's root view.
        SnackBarUtils.showShortSnackbar(getActivity(),((PickConfirmActivity)getActivity()).snackBarRootView, msg,R.color.colorAccent, R.color.colorPrimary);
    }

    @Override
    public void onSuccess(String tag, Object data) {
        // Only the hot-word reply is handled; other tags are ignored.
        if (tag.equals(HOTWORD)) {
            HotWordResponse response = (HotWordResponse) data;
            mTagAdapter = new TagAdapter<>(getActivity());
            flowLayout.setAdapter(mTagAdapter);
            mTagAdapter.onlyAddAll(response.getData());
            flowLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // Tapping a tag copies that word into the search box; the listener keeps a
                    // reference to response for this.
                    contentEdt.setText(response.getData().get(position));
                }
            });
        }
    }

    void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            String content = contentEdt.getText().toString();
            // An empty or null keyword shows a snackbar instead of opening the search.
            if (TextUtils.isEmpty(content)) {
                SnackBarUtils.showShortSnackbar(getActivity(),((PickConfirmActivity)getActivity()).snackBarRootView, "内容不能为空", R.color.colorAccent, R.color.colorPrimary);
            } else {
                Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
                intent.putExtra("keyWord", content);
                startActivity(intent);
            }
        }
    }

    @Override
    public void chooseVideo(int position) {
        MediaBean item = new MediaBean();
        item.setOriginalPath(cloudList.get(position).getFilepath());
        item.setWidth(cloudList.get(position).getWidth());
        item.setHeight(cloudList.get(position).getHeight());
        mList.add(item);
        // The index is mList.size() - 1, the bean just added: with two beans already chosen, the
        // new one gets index 2, which the handler later reads back as position.
        mDialog = new ConfirmDialog(getActivity(), item, mList.size() - 1, R.style.FullScreen, handler,((PickConfirmActivity)getActivity()).getTotal(), ((PickConfirmActivity)getActivity()).getMediaList());
        mDialog.show();
    }

    @Override
    public void deleteVideo(int position) {
        // The item is fetched before the adapter row is removed, then dropped from the list by
        // reference and deleted from the database.
        CloudVideoItem item = cloudList.get(position);
        mAdapter.removeItem(position);
        cloudList.remove(item);
        item.delete();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with the page end in onPause under the same name for analytics.
        MobclickAgent.onPageStart("1.3 媒资搜索，媒资列表，媒资详情");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogResume();
        }
    }

    @Override
    public void onPause() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogPause();
        }
        super.onPause();
        MobclickAgent.onPageEnd("1.3 媒资搜索，媒资列表，媒资详情");

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogStop();
        }
    }
}
