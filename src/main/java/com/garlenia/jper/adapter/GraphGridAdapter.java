/*
 * Shows graph items in a grid, each row in one of three layouts chosen by the item type. These are
 * a pattern or resource image, a picture thumbnail with a delete button, or an online thumbnail
 * with download state. Each holder keeps the id of the item it shows and forwards clicks, as
 * either an item click or a delete request, to a listener held in a static field. Callers replace
 * or extend the list with the update and append methods. Download feedback goes through
 * updateDownloadState and updateDownloadProgress, which edit the item in place and refresh that
 * one row.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.material.graph.GraphType;
import com.garlenia.jper.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class GraphGridAdapter extends RecyclerView.Adapter<GraphGridAdapter.ViewHolder> {

    /**
     * Static, so it is shared by every GraphGridAdapter; whichever instance set it last receives
     * clicks from all of them, and the static ViewHolder can reach it.
     */
    private static OnItemClickListener mOnItemClickListener;

    private Context mContext;

    private List<GraphItem> mList = new ArrayList<>();


    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.graph)
        ImageView graph;
        @BindView(R.id.layout_pic_graph)
        RelativeLayout picGraphLayout;
        @BindView(R.id.pic_graph)
        ImageView picGraph;
        @BindView(R.id.delete)
        ImageView delete;
        @BindView(R.id.layout_online_graph)
        RelativeLayout onlineGraphLayout;
        @BindView(R.id.online_graph)
        ImageView onlineGraph;
        @BindView(R.id.download)
        ImageView download;
        @BindView(R.id.download_progress_bar)
        CircleProgressBar downloadProgressBar;

        /**
         * Id of the bound item, not its position, so click callbacks identify items by id.
         */
        int mGraphId;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item view and the delete button share this handler; the view id tells them
            // apart.
            if (v.getId() != R.id.delete) {
                mOnItemClickListener.onItemClick(mGraphId);
            } else {
                mOnItemClickListener.onDeletePicGraph(mGraphId);
            }
        }

        public void setGraphId(int id) {
            mGraphId = id;
        }
    }

    public GraphGridAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public GraphGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graph_view, parent, false);
        GraphGridAdapter.ViewHolder holder = new GraphGridAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GraphGridAdapter.ViewHolder holder, int position) {
        GraphItem item = mList.get(position);
        holder.setGraphId(item.getId());
        // Resets all three layouts to the plain-graph default first, since a recycled holder may
        // still show another type's layout.
        holder.graph.setVisibility(View.VISIBLE);
        holder.picGraphLayout.setVisibility(View.GONE);
        holder.onlineGraphLayout.setVisibility(View.GONE);
        if (item.getType() == GraphType.GRAPH_TYPE_PATTERN) {
            // Only ids 101, 102 and 103 load a pattern icon, resized by Glide to 220 by 120; any
            // other pattern id sets no image.
            if (item.getId() == 101) {
                Glide.with(mContext)
                        .load(R.mipmap.ic_graph_g_a)
                        .override(220, 120)
                        .into(holder.graph);
            } else if (item.getId() == 102) {
                Glide.with(mContext)
                        .load(R.mipmap.ic_graph_g_b)
                        .override(220, 120)
                        .into(holder.graph);
            } else if (item.getId() == 103) {
                Glide.with(mContext)
                        .load(R.mipmap.ic_graph_g_c)
                        .override(220, 120)
                        .into(holder.graph);
            }
        } else if (item.getType() == GraphType.GRAPH_TYPE_PICTURE) {
            Glide.with(mContext)
                    .load(item.getThumbPath())
                    .into(holder.picGraph);
            holder.graph.setVisibility(View.GONE);
            holder.picGraphLayout.setVisibility(View.VISIBLE);
        } else if (item.getType() == GraphType.GRAPH_TYPE_ONLINE) {
            Glide.with(mContext)
                    .load(item.getThumbPath())
                    .into(holder.onlineGraph);
            holder.graph.setVisibility(View.GONE);
            holder.onlineGraphLayout.setVisibility(View.VISIBLE);
            // GRAPH_STATE_DOWNLOADED hides both indicators, GRAPH_STATE_DOWNLOADING shows the
            // progress bar with the stored progress, and any other state shows the download icon.
            if (item.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADED) {
                holder.download.setVisibility(View.GONE);
                holder.downloadProgressBar.setVisibility(View.GONE);
            } else if (item.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADING) {
                holder.download.setVisibility(View.GONE);
                holder.downloadProgressBar.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setProgress(item.getDownloadProgress());
            } else {
                holder.download.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setVisibility(View.GONE);
            }
        } else {
            // Types other than the three above show their resource id in the plain graph view.
            holder.graph.setImageResource(item.getResId());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        GraphGridAdapter.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int id);

        void onDeletePicGraph(int id);
    }

    /**
     * update data list
     */
    public void updateGraphs(List<GraphItem> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * append data list
     */
    public void appendGraphs(List<GraphItem> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * append data list before the last item
     */
    public void appendPicGraphs(List<GraphItem> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Inserts before the current last item, so an entry kept at the end stays last; for a list
        // of 4 the new items start at index 3. The list must be non-empty, as size 0 gives index
        // -1.
        mList.addAll(mList.size() - 1, list);
        notifyDataSetChanged();
    }

    /**
     * Returns false and changes nothing when pos is outside 0 to size-1.
     */
    public boolean deleteGraph(int pos) {
        if (pos >= 0 && pos < mList.size()) {
            mList.remove(pos);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void updateDownloadState(int pos, int state) {
        if (pos >= 0 && pos < mList.size()) {
            GraphItem item = mList.get(pos);
            item.setDownloadState(state);
            // notifyItemChanged rebinds only this row, so the download icon and progress bar
            // update without redrawing the grid.
            notifyItemChanged(pos);
        }
    }

    public void updateDownloadProgress(int pos, int process) {
        if (pos >= 0 && pos < mList.size()) {
            GraphItem item = mList.get(pos);
            // Any progress update also sets the state to downloading, so the bind shows the
            // progress bar instead of the download icon.
            item.setDownloadState(GraphItem.GRAPH_STATE_DOWNLOADING);
            item.setDownloadProgress(process);
            notifyItemChanged(pos);
        }
    }
}
