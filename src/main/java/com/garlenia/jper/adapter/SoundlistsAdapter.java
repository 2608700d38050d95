/*
 * Shows sound effects as one flat mixed list: SoundName entries become heading rows, and the other
 * entries reuse MusicChildListAdapter's child row. A download tap passes the row's material to
 * MaterialDownloadManager with this adapter's listener. Each callback goes through update, which
 * runs on the handler, changes the row's state and progress, and redraws the row by the position
 * stored on the item. A tap on the ready icon plays the item through the IPlayMusci callback and
 * makes it the chosen row, which then hides its download controls.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.material.MaterialDownloadListener;
import com.garlenia.jper.material.MaterialDownloadManager;
import com.garlenia.jper.material.MaterialItem;
import com.garlenia.jper.material.MusicDownItem;
import com.garlenia.jper.material.graph.GraphItem;

import java.util.HashMap;
import java.util.List;

/**
 * Sound effects grouped under their names: a SoundName row heads each group, MusicDownItem rows
 * follow with the download and chosen markers of the music list. Download callbacks find rows
 * through the map, keyed by mid followed by material id.
 */
public class SoundlistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type comes only from the entry's class. Any entry that is not a SoundName is cast
     * to MusicDownItem when bound.
     */
    private static final int NAME = 0;
    private static final int SOUND = 1;

    /**
     * mList and mItems are the caller's own collections, not copies. Every MusicDownItem in mList
     * needs an mItems entry under its key, because update uses the lookup result directly.
     */
    private List<Object> mList;
    private HashMap<String, MusicDownItem> mItems;
    private Context mContext;
    private MusicChildListAdapter.IPlayMusci mPlay;
    private Handler mHandler = new Handler();
    /**
     * This holds the MaterialItem.getKey value of the chosen sound, built from material id, type
     * id and mid. Null means no row is chosen.
     */
    private String mChoosedKey;

    public SoundlistsAdapter(List<Object> list, HashMap<String, MusicDownItem> items, Context context, MusicChildListAdapter.IPlayMusci play) {
        mList = list;
        mItems = items;
        mContext = context;
        mPlay = play;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) instanceof SoundName ? NAME : SOUND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == NAME) {
            return new SoundNameHolder(inflater.inflate(R.layout.sound_name_item, parent, false));
        }
        MusicChildListAdapter.ViewHolder holder = new MusicChildListAdapter.ViewHolder(inflater.inflate(R.layout.music_list_child_item, parent, false));
        // The number column of the shared child row is hidden in this list.
        holder.txtMusciChildNum.setVisibility(View.GONE);
        // One listener serves every row, and it finds its item in the view tag that
        // onBindViewHolder sets.
        holder.imgDown.setOnClickListener(mDownClick);
        holder.imgOk.setOnClickListener(mOkClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SoundNameHolder) {
            ((SoundNameHolder) viewHolder).name.setText(((SoundName) mList.get(position)).getName());
            return;
        }
        MusicChildListAdapter.ViewHolder holder = (MusicChildListAdapter.ViewHolder) viewHolder;
        MusicDownItem item = (MusicDownItem) mList.get(position);
        MaterialItem material = item.getMaterialItem();
        holder.txtMusciChildName.setText(material.getMaterialName());
        int state = item.getDownloadState();
        // A chosen row shows only img_choosed. Otherwise the state picks at most one of the
        // download icon, progress bar and ok icon. For example, GRAPH_STATE_DOWNLOADING on an
        // unchosen row shows only the bar.
        boolean chosen = MaterialItem.getKey(material.getMaterialId(), material.getMaterialTypeId(), material.getMid()).equals(mChoosedKey);
        holder.imgDown.setVisibility(!chosen && state == GraphItem.GRAPH_STATE_NOT_DOWNLOAD ? View.VISIBLE : View.GONE);
        holder.downloadProgressBar.setVisibility(!chosen && state == GraphItem.GRAPH_STATE_DOWNLOADING ? View.VISIBLE : View.GONE);
        holder.downloadProgressBar.setProgress(item.getDownloadProgress());
        holder.imgOk.setVisibility(!chosen && state == GraphItem.GRAPH_STATE_DOWNLOADED ? View.VISIBLE : View.GONE);
        holder.img_choosed.setVisibility(chosen ? View.VISIBLE : View.GONE);
        // The tags are set on every bind because recycled holders change items.
        holder.imgDown.setTag(item);
        holder.imgOk.setTag(item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears the chosen marker, e.g. after the playing sound was removed.
     */
    public void resetChooseNone() {
        mChoosedKey = null;
        notifyDataSetChanged();
    }

    private View.OnClickListener mDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MusicDownItem item = (MusicDownItem) view.getTag();
            // Start, progress, finish and error come back through mDownloadListener, which routes
            // each one into update.
            MaterialDownloadManager.getInstance(mContext.getApplicationContext()).downloadMusic2(item.getMaterialItem(), mDownloadListener);
        }
    };

    private View.OnClickListener mOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MusicDownItem item = (MusicDownItem) view.getTag();
            mPlay.play(item);
            MaterialItem material = item.getMaterialItem();
            // The key is set after play, and every row is redrawn, so the marker leaves the
            // previously chosen row and lands on this one.
            mChoosedKey = MaterialItem.getKey(material.getMaterialId(), material.getMaterialTypeId(), material.getMid());
            notifyDataSetChanged();
        }
    };

    /**
     * Row changes are posted to the thread that made the adapter.
     */
    private void update(final MaterialItem material, final int state, final int progress, final boolean save) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The map key joins mid and material id as text, so mid 3 with id 45 gives "345".
                MusicDownItem item = mItems.get(material.getMid() + "" + material.getMaterialId());
                int newState = state;
                if (save) {
                    try {
                        // A finished download is saved before the row is marked. If the save
                        // throws, the row returns to not downloaded and its download icon shows
                        // again.
                        material.saveThrows();
                    } catch (Exception e) {
                        newState = GraphItem.GRAPH_STATE_NOT_DOWNLOAD;
                    }
                }
                item.setDownloadState(newState);
                item.setDownloadProgress(progress);
                // The stored position must equal the item's index in mList, or another row is
                // redrawn.
                notifyItemChanged(item.getPosition());
            }
        });
    }

    /**
     * Pending and progress show the bar. Finish shows the ok icon at 100 and saves. Error shows
     * the download icon again with progress 0.
     */
    private MaterialDownloadListener mDownloadListener = new MaterialDownloadListener() {
        @Override
        public void onPending(MaterialItem item) {
            update(item, GraphItem.GRAPH_STATE_DOWNLOADING, 0, false);
        }

        @Override
        public void onFinished(MaterialItem item) {
            update(item, GraphItem.GRAPH_STATE_DOWNLOADED, 100, true);
        }

        @Override
        public void onProgress(MaterialItem item, int progress) {
            update(item, GraphItem.GRAPH_STATE_DOWNLOADING, progress, false);
        }

        @Override
        public void onError(MaterialItem item) {
            update(item, GraphItem.GRAPH_STATE_NOT_DOWNLOAD, 0, false);
        }
    };

    /**
     * The name heading one group of sounds.
     */
    public static class SoundName {
        /**
         * The name becomes the heading row's text as it is. A null name is passed to setText
         * unchanged.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    static class SoundNameHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sound_name)
        TextView name;

        SoundNameHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
