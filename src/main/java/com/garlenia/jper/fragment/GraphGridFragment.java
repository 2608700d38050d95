/*
 * Shows GraphItem entries as a four-column grid and lets the owner replace, extend, delete or
 * update them later. Each mutator edits the fragment's own list mGraphItems first, then forwards
 * the same change to GraphGridAdapter if the adapter exists. The adapter is built only in init
 * during onCreateView, so changes made earlier touch just the list, which init then hands over
 * whole. Id lookups turn a graph id into a list position, the form the adapter methods take.
 */
package com.garlenia.jper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.GraphGridAdapter;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GraphGridFragment extends Fragment {

    /**
     * The fragment's own copy of the items, kept in the same order as the adapter's rows, since
     * positions found here are passed to the adapter.
     */
    private List<GraphItem> mGraphItems = new ArrayList<>();
    private GraphGridAdapter mGraphGridAdapter;
    private GraphGridAdapter.OnItemClickListener mOnItemClickListener;

    private int mIndicatorPos = -1;

    RecyclerView graphGridView;

    public GraphGridFragment(List<GraphItem> graphItems, GraphGridAdapter.OnItemClickListener onItemClickListener) {
        mGraphItems.addAll(graphItems);
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Leaves the list empty and the listener null, so items then arrive only through updateGraphs
     * or appendGraphs.
     */
    public GraphGridFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.graph_grid_page, container, false);
        }
        // Binding has to come before init, which uses graphGridView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mGraphGridAdapter = new GraphGridAdapter(getContext());
        mGraphGridAdapter.updateGraphs(mGraphItems);
        mGraphGridAdapter.setOnItemClickListener(mOnItemClickListener);
        // The 15 dp gap between cells is converted to pixels for GridItemDecoration.
        int gridSpace = DensityUtils.dip2px(getContext(), 15.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        graphGridView.setLayoutManager(layoutManager);
        graphGridView.addItemDecoration(new GridItemDecoration(gridSpace, true));
        graphGridView.setAdapter(mGraphGridAdapter);
    }

    public void updateGraphs(List<GraphItem> graphItems){
        mGraphItems.clear();
        mGraphItems.addAll(graphItems);
        if (mGraphGridAdapter != null) {
            mGraphGridAdapter.updateGraphs(mGraphItems);
        }
    }

    public void appendGraphs(List<GraphItem> graphItems){
        mGraphItems.addAll(graphItems);
        if (mGraphGridAdapter != null) {
            mGraphGridAdapter.appendGraphs(graphItems);
        }
    }

    public void appendPicGraphs(List<GraphItem> graphItems) {
        // Inserts the new items before the current last item rather than after it: with five items
        // they go in at index 4, and the old fifth item ends up last.
        mGraphItems.addAll(mGraphItems.size() - 1, graphItems);
        if (mGraphGridAdapter != null) {
            mGraphGridAdapter.appendPicGraphs(graphItems);
        }
    }

    /**
     * Removes only the first item whose id matches.
     */
    public void deleteGraph(int graphId) {
        int pos = -1;
        for (int i = 0; i < mGraphItems.size(); i++) {
            if (graphId == mGraphItems.get(i).getId()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            mGraphItems.remove(pos);
        }
        if (mGraphGridAdapter != null) {
            mGraphGridAdapter.deleteGraph(pos);
        }
    }

    public boolean containGraph(GraphItem graphItem) {
        // Matching follows GraphItem's equals, through List.contains.
        if (mGraphItems.contains(graphItem)) {
            return true;
        }
        return false;
    }

    public void updateDownloadState(int graphId, int state){
        int pos = -1;
        for (int i = 0; i < mGraphItems.size(); i++) {
            if (graphId == mGraphItems.get(i).getId()) {
                pos = i;
                break;
            }
        }
        // Unknown ids and calls made before the view exists are ignored.
        if (mGraphGridAdapter != null && pos != -1) {
            mGraphGridAdapter.updateDownloadState(pos, state);
        }
    }

    public void updateDownloadProgress(int graphId, int curProgress){
        int pos = -1;
        for (int i = 0; i < mGraphItems.size(); i++) {
            if (graphId == mGraphItems.get(i).getId()) {
                pos = i;
                break;
            }
        }
        if (mGraphGridAdapter != null && pos != -1) {
            mGraphGridAdapter.updateDownloadProgress(pos, curProgress);
        }
    }

    public int getIndicatorPos() {
        return mIndicatorPos;
    }

    public void setIndicatorPos(int indicatorPos) {
        mIndicatorPos = indicatorPos;
    }
}
