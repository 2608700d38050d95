/*
 * Pages a list of graph items for a looping pager, with up to nine items on each page in a
 * three-column grid. The constructor copies the given items into mList, and getCount turns its
 * size into a page count. onBindViewHolder cuts out one page's slice and hands it to a fresh
 * GraphGridAdapter along with the shared click listener. The update, append and delete methods
 * change mList or the views its items hold, then call notifyDataSetChanged.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlenia.jper.R;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.material.graph.GraphType;
import com.garlenia.jper.view.graph.GraphViewP01;
import com.garlenia.jper.view.graph.GraphViewP02;
import com.garlenia.jper.view.graph.WeatherType;
import com.garlenia.jper.view.looppager.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GraphRecycleAdapter extends RecycleAdapter<GraphRecycleAdapter.ViewHolder> {
    /**
     * The adapter's own copy of the caller's items; pages are slices of this list, so inserting or
     * removing an item shifts every later item across page boundaries.
     */
    private List<GraphItem> mList = new ArrayList<>();
    /**
     * Items per page; with the three grid columns set in onBindViewHolder this makes three rows
     * per page.
     */
    private static final int ITEM_COUNT_OF_PAGE = 9;
    private Context mContext;
    /**
     * Passed unchanged to each page's GraphGridAdapter, so one listener serves every page.
     */
    private GraphGridAdapter.OnItemClickListener mOnItemClickListener;

    public GraphRecycleAdapter(Context context, List<GraphItem> list, GraphGridAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mList.addAll(list);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 10 items give 10 / 9 = 1 full page plus one partial page, so 2 pages;
        // an empty list gives 0 pages.
        int count = mList.size() / ITEM_COUNT_OF_PAGE;
        if (mList.size() % ITEM_COUNT_OF_PAGE != 0) {
            count = count + 1;
        }
        return count;
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.graph_grid_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        List<GraphItem> graphItemList;
        // The last page may be partial, so it ends at mList.size(): with 10 items, page 1 takes
        // subList(9, 10). Every other page takes exactly nine items, e.g. page 0 takes subList(0,
        // 9).
        if (position == getCount() - 1) {
            graphItemList = mList.subList(position * ITEM_COUNT_OF_PAGE, mList.size());
        } else {
            graphItemList = mList.subList(position * ITEM_COUNT_OF_PAGE, (position + 1) * (ITEM_COUNT_OF_PAGE));
        }
        // A new grid adapter is built on every bind, and subList gives a view backed by mList
        // rather than a separate list.
        GraphGridAdapter graphGridAdapter = new GraphGridAdapter(mContext);
        graphGridAdapter.updateGraphs(graphItemList);
        graphGridAdapter.setOnItemClickListener(mOnItemClickListener);
        holder.recyclerView.setAdapter(graphGridAdapter);
    }

    /**
     * Nothing is released here; each bind replaces the grid's adapter anyway.
     */
    @Override
    protected void onRecycleViewHolder(ViewHolder holder) {

    }

    /**
     * Pushes temperature and weather into the view held by each pattern item with id 101, but only
     * when that view is a GraphViewP01; a null view or one of another type is skipped. An empty
     * list returns early with no refresh.
     */
    public void updateTemperature(String temperature, WeatherType weatherType) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (GraphItem graphItem : mList) {
            if (graphItem.getType() == GraphType.GRAPH_TYPE_PATTERN) {
                switch (graphItem.getId()) {
                    case 101:
                        if (graphItem.getView() != null && graphItem.getView() instanceof GraphViewP01) {
                            GraphViewP01 graphViewP01 = (GraphViewP01) graphItem.getView();
                            graphViewP01.setTemperature(temperature);
                            graphViewP01.setWeatherType(weatherType);
                        }
                        break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same walk as updateTemperature, but it sets the position text on id 101 items holding a
     * GraphViewP01 and id 102 items holding a GraphViewP02.
     */
    public void updatePosition(String position) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (GraphItem graphItem : mList) {
            if (graphItem.getType() == GraphType.GRAPH_TYPE_PATTERN) {
                switch (graphItem.getId()) {
                    case 101:
                        if (graphItem.getView() != null && graphItem.getView() instanceof GraphViewP01) {
                            GraphViewP01 graphViewP01 = (GraphViewP01) graphItem.getView();
                            graphViewP01.setPosition(position);
                        }
                        break;
                    case 102:
                        if (graphItem.getView() != null && graphItem.getView() instanceof GraphViewP02) {
                            GraphViewP02 graphViewP02 = (GraphViewP02) graphItem.getView();
                            graphViewP02.setPosition(position);
                        }
                        break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 底部添加多张图片
     *
     * @param chooseImgPaths
     */
    public void appendPicGraphs(List<GraphItem> chooseImgPaths) {
        if (chooseImgPaths == null) return;
        if (mList == null) mList = new ArrayList<>();
        // Inserts before the current last item, so the last element stays at the end: with 5 items
        // the new ones go in at index 4. On an empty list Math.max keeps the index at 0 instead of
        // -1, which addAll would reject.
        mList.addAll(Math.max(mList.size() - 1, 0), chooseImgPaths);
        notifyDataSetChanged();
    }

    //删除单张图片
    public boolean deletePicGraph(int id) {
        int deleteIndex = -1;
        // Scans from the end, so if several items share the id only the last one is removed; when
        // nothing matches it returns false and skips the refresh.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getId() == id) {
                deleteIndex = i;
                break;
            }
        }
        if (deleteIndex >= 0) {
            mList.remove(deleteIndex);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * The page's root view is the RecyclerView itself, so the cast in the constructor requires
     * graph_grid_page to have a RecyclerView as its root.
     */
    class ViewHolder extends RecycleAdapter.ViewHolder {
        RecyclerView recyclerView;

        protected ViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView;
        }
    }
}
