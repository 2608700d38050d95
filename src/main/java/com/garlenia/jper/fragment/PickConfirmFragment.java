/*
 * Lets the user open a full-screen ConfirmDialog for an entry of mList, then records the choice
 * the dialog sends back through a Handler. The message's start, end and time values are written
 * into that entry, and the entry is appended to pList. The host activity must be a
 * PickConfirmActivity, because chooseVideo casts to it for the dialog's arguments. While the
 * dialog is showing, the fragment passes its start, resume, pause and stop callbacks on to it.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.PickConfirmActivity;
import com.garlenia.jper.adapter.VideoGridAdapter;
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.jper.view.ConfirmDialog;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class PickConfirmFragment extends Fragment implements ConfirmClickListener{

    LinearLayout lineLayout;

    /**
     * mList is the list handed to the adapter, so adapter positions index it. pList holds the
     * entries confirmed in the dialog, in the order they were confirmed.
     */
    private List<MediaBean> mList = new ArrayList<>();
    private List<MediaBean> pList = new ArrayList<>();
    private String mBucketId = String.valueOf(Integer.MIN_VALUE);
    private final int LIMIT = 20;
    private int mPage = 1;
    private ConfirmDialog mDialog;
    private VideoGridAdapter mAdapter;
    private int startPart = 0;
    /**
     * The Handler is created without a Looper, so it handles messages on the thread that
     * constructs the fragment. ConfirmDialog receives it in chooseVideo.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // These bundle keys must match the ones the dialog writes, and a missing int
                    // key reads as 0. Position must be a valid mList index, or get throws.
                    int startTime = msg.getData().getInt("startTime");
                    int endTime = msg.getData().getInt("endTime");
                    int position = msg.getData().getInt("position");
                    int time = msg.getData().getInt("time");
                    mList.get(position).setTime(time);
                    mList.get(position).setStartPosition(startTime);
                    mList.get(position).setEndPosition(endTime);
                    mList.get(position).setIsStopTransition(0);
                    // Confirming the same entry twice adds it to pList twice.
                    pList.add(mList.get(position));
                    initLine();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base Fragment supplies no view here, so the layout is inflated. Views must be bound
        // before init uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_pick_video, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mAdapter = new VideoGridAdapter(getActivity(), mList, this);
        updateVideo();
        initLine();
    }

    private void updateVideo() {
         loadFirst();
    }

    public void initLine() {
    }

    private void loadFirst() {
        mAdapter.update(mList);
    }

    @Override
    public void chooseVideo(int position) {
        mDialog = new ConfirmDialog(getActivity(), mList.get(position),
                position, R.style.FullScreen, handler, ((PickConfirmActivity)getActivity()).getTotal(), ((PickConfirmActivity)getActivity()).getMediaList());
        mDialog.show();
    }

    @Override
    public void deleteVideo(int position) {
        // Removes the first element equal to the entry; if the entry was never confirmed, pList is
        // left unchanged.
        pList.remove(mList.get(position));
        initLine();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle calls are passed on only while the dialog is showing, so a dismissed dialog
        // gets no further callbacks.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogResume();
        }
    }

    @Override
    public void onPause() {
        // The dialog is paused before the fragment's own pause. Stop follows the same order, the
        // reverse of onStart and onResume, where the fragment goes first.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onDialogStop();
        }
        super.onStop();
    }
}
