/*
 * Shows a horizontal strip of cover items in a RecyclerView. The two-argument constructor stores
 * the click listener and the given list itself, not a copy. onCreateView binds the view and runs
 * init, which hands both to a new adapter and sets a horizontal linear layout manager. Built with
 * the no-argument constructor, the fragment shows an empty list and passes a null listener to the
 * adapter.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.CoverAdapter;
import com.garlenia.jper.model.CoverItem;
import com.garlenia.jper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CoverFragment extends Fragment {

    @BindView(R.id.graph_grid_view)
    RecyclerView graphGridView;

    private List<CoverItem> mGraphItems = new ArrayList<>();
    private CoverAdapter.OnItemClickListener mOnItemClickListener;
    CoverAdapter mGraphGridAdapter;

    public CoverFragment(){
    }

    public CoverFragment(CoverAdapter.OnItemClickListener listener, List<CoverItem> items){
        this.mOnItemClickListener = listener;
        this.mGraphItems = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment's view is kept if it returns one; otherwise cover_page is inflated.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(view == null){
            view = inflater.inflate(R.layout.cover_page, container, false);
        }
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        mGraphGridAdapter = new CoverAdapter(getContext());
        // Items and listener are given to the adapter before it is attached to the RecyclerView.
        mGraphGridAdapter.updateGraphs(mGraphItems);
        mGraphGridAdapter.setOnItemClickListener(mOnItemClickListener);
        DensityUtils.dip2px(getContext(), 15);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        graphGridView.setLayoutManager(linearLayoutManager);
        graphGridView.setAdapter(mGraphGridAdapter);
    }

}
