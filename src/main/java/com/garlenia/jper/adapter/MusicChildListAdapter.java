/*
 * Shows a list of downloadable music entries; each row has its index, its name, a download state
 * icon and a mark on the chosen track. Rows read their state from MusicDownItem objects that are
 * also reachable through musicDownItemHashMap. Download callbacks find the item through that map,
 * change its state or progress and refresh its row by the item's own position. Tapping the
 * download icon starts a download through MaterialDownloadManager; tapping the ok icon plays the
 * track through IPlayMusci and moves the chosen mark.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.material.MaterialDownloadListener;
import com.garlenia.jper.material.MaterialDownloadManager;
import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.MusicDownItem;
import com.garlenia.jper.material.graph.GraphItem;
import com.garlenia.jper.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicChildListAdapter extends RecyclerView.Adapter<MusicChildListAdapter.ViewHolder> {
    private List<MusicDownItem> mList = new ArrayList<>();
    /**
     * Created on the constructing thread's Looper; the download callbacks post their row updates
     * here so rows change on that thread.
     */
    Handler handler = new Handler();
    /**
     * Keyed by mid followed by materialId as concatenated strings, e.g. mid 12 and materialId 3
     * give "123". It must hold the same MusicDownItem objects as mList, or callback changes will
     * not reach the displayed rows.
     */
    private HashMap<String, MusicDownItem> musicDownItemHashMap;

    private Context context;
    IPlayMusci iPlayMusci;

    /**
     * Key of the chosen track in MaterialItem.getKey form; null means no row is marked.
     */
    private String choosedKey;
    /**
     * Row that currently shows the chosen mark, so it can be refreshed when another track is
     * chosen; -1 means none is known yet.
     */
    private int lastChoosePostion = -1;

    public MusicChildListAdapter(List<MusicDownItem> mList, HashMap<String, MusicDownItem> musicDownItemHashMap, Context context, IPlayMusci iPlayMusci, String choosedKey) {
        this.mList = mList;
        this.musicDownItemHashMap = musicDownItemHashMap;
        this.context = context;

        this.iPlayMusci = iPlayMusci;
        this.choosedKey = choosedKey;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_child_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder and read the bound item from the view tag, which
        // onBindViewHolder sets on every bind.
        viewHolder.imgDown.setOnClickListener(downOnlick);
        viewHolder.imgOk.setOnClickListener(okOnlick);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicDownItem musicDownItem = mList.get(position);
        // Shows the zero-based adapter position, so the first row reads 0.
        holder.txtMusciChildNum.setText(String.valueOf(position));
        holder.txtMusciChildName.setText(musicDownItem.getMaterialItem().getMaterialName());

        // For the three known states exactly one state view is visible; any other state leaves the
        // visibility from the holder's previous bind.
        if (musicDownItem.getDownloadState() == GraphItem.GRAPH_STATE_NOT_DOWNLOAD) {
            holder.imgDown.setVisibility(View.VISIBLE);
            holder.downloadProgressBar.setVisibility(View.GONE);
            holder.imgOk.setVisibility(View.GONE);
        } else if (musicDownItem.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADING) {
            holder.imgDown.setVisibility(View.GONE);
            holder.downloadProgressBar.setVisibility(View.VISIBLE);
            holder.imgOk.setVisibility(View.GONE);
            holder.downloadProgressBar.setProgress(musicDownItem.getDownloadProgress());
        } else if (musicDownItem.getDownloadState() == GraphItem.GRAPH_STATE_DOWNLOADED) {
            holder.imgDown.setVisibility(View.GONE);
            holder.downloadProgressBar.setVisibility(View.GONE);
            holder.imgOk.setVisibility(View.VISIBLE);
        }

        //是否是已选择的音乐
        holder.img_choosed.setVisibility(View.GONE);
        if (choosedKey != null) {
            MaterialItem materialItem = musicDownItem.getMaterialItem();
            if (choosedKey.equals(MaterialItem.getKey(materialItem.getMaterialId(),materialItem.getMaterialTypeId(),materialItem.getMid()))) {
                holder.imgDown.setVisibility(View.GONE);
                holder.downloadProgressBar.setVisibility(View.GONE);
                holder.imgOk.setVisibility(View.GONE);
                holder.img_choosed.setVisibility(View.VISIBLE);
                // The chosen row is recorded as a side effect of binding, so lastChoosePostion is
                // known only once that row has been bound.
                lastChoosePostion = position;
            }
        }

        // The click listeners read the item from these tags.
        holder.imgDown.setTag(musicDownItem);
        holder.imgOk.setTag(musicDownItem);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMusciChildNum;
        TextView txtMusciChildName;
        ImageView imgDown;
        ImageView imgOk;

        CircleProgressBar downloadProgressBar;

        ImageView img_choosed;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    View.OnClickListener downOnlick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MusicDownItem musicDownItem = (MusicDownItem) view.getTag();
            // Pending, progress, finish and error callbacks arrive through mGraphDownloadListener,
            // which updates this item's row.
            MaterialDownloadManager.getInstance(context.getApplicationContext()).downloadMusic2(musicDownItem.getMaterialItem(), mGraphDownloadListener);//下载音乐
        }
    };

    View.OnClickListener okOnlick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a play callback a tap does nothing, not even moving the chosen mark.
            if (iPlayMusci != null) {
                MusicDownItem musicDownItem = (MusicDownItem) view.getTag();
                iPlayMusci.play(musicDownItem);

                MaterialItem materialItem = musicDownItem.getMaterialItem();
                choosedKey = MaterialItem.getKey(materialItem.getMaterialId(),materialItem.getMaterialTypeId(),materialItem.getMid());

                // Refreshes the old chosen row so its mark clears, then the new one; both steps
                // rely on each item's getPosition() matching its index in mList.
                if (lastChoosePostion != -1) {
                    notifyItemChanged(lastChoosePostion);
                }
                lastChoosePostion = musicDownItem.getPosition();
                notifyItemChanged(musicDownItem.getPosition());
            }
        }
    };

    private MaterialDownloadListener mGraphDownloadListener = new MaterialDownloadListener() {
        @Override
        public void onPending(MaterialItem mMaterialItem) {
            // Marks the item as downloading from 0, so the progress bar appears before the first
            // progress report.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("test", "MaterialDownloadListener--onPending");
                    MusicDownItem mMusicDownItem = musicDownItemHashMap.get(String.valueOf(mMaterialItem.getMid())+String.valueOf(mMaterialItem.getMaterialId()));
                    mMusicDownItem.setDownloadState(GraphItem.GRAPH_STATE_DOWNLOADING);
                    mMusicDownItem.setDownloadProgress(0);
                    notifyItemChanged(mMusicDownItem.getPosition());
                }
            });
        }

        @Override
        public void onProgress(MaterialItem mMaterialItem, int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("test", "MaterialDownloadListener--onProgress:" + progress);
                    MusicDownItem mMusicDownItem = musicDownItemHashMap.get(String.valueOf(mMaterialItem.getMid())+String.valueOf(mMaterialItem.getMaterialId()));
                    mMusicDownItem.setDownloadProgress(progress);
                    notifyItemChanged(mMusicDownItem.getPosition());

                }
            });
        }

        @Override
        public void onFinished(final MaterialItem mMaterialItem) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("test", "MaterialDownloadListener--onFinished:");
                    // Only a successful saveThrows marks the item as downloaded; if saving throws,
                    // the row goes back to showing the download icon.
                    try {
                        mMaterialItem.saveThrows();
                        updateGraphDownloadState(mMaterialItem, GraphItem.GRAPH_STATE_DOWNLOADED);//完成后更新为已经下载
                    } catch (Exception e) {
                        updateGraphDownloadState(mMaterialItem, GraphItem.GRAPH_STATE_NOT_DOWNLOAD);
                    }
                }
            });
        }

        @Override
        public void onError(final MaterialItem mMaterialItem) {
            // Logged on the calling thread; only the state change is posted.
            Log.d("test", "MaterialDownloadListener--onError:");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateGraphDownloadState(mMaterialItem, GraphItem.GRAPH_STATE_NOT_DOWNLOAD);
                }
            });
        }
    };

    /**
     * Shared by onFinished and onError: finds the item by the same mid-plus-materialId key and
     * refreshes only its row.
     */
    private void updateGraphDownloadState(final MaterialItem mMaterialItem, int graphState) {//更新下载状态
        MusicDownItem mMusicDownItem = musicDownItemHashMap.get(String.valueOf(mMaterialItem.getMid())+String.valueOf(mMaterialItem.getMaterialId()));
        mMusicDownItem.setDownloadState(graphState);
        notifyItemChanged(mMusicDownItem.getPosition());
    }

    /**
     * Implemented by the owner to play a track when its ok icon is tapped.
     */
    public interface IPlayMusci {
        void play(MusicDownItem musicDownItem);
    }
}
