/*
 * Shows tag names prefixed with # and keeps the selected positions in a separate list that sets
 * each row's selected state. update resets the selection along with the labels, and setSelectedPos
 * redraws every row after each toggle. getSelectedPosList returns the adapter's own list, not a
 * copy.
 */
package com.garlenia.jper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.model.Response.LabelResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot labels. A click only reports the position; setSelectedPos then toggles it, and at most
 * maxSelected labels are selected at once (a further one is ignored until one is cleared).
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {

    private OnLabelClickListener mListener;
    /**
     * A maximum of 0 or less means nothing can ever be selected, because the size check never
     * passes.
     */
    private int mMaxSelected;
    private List<LabelResponse.RowsBean> mList = new ArrayList<>();
    /**
     * These are indexes into mList, so update clears them; they would otherwise point at different
     * labels.
     */
    private List<Integer> mSelectedPosList = new ArrayList<>();

    public LabelAdapter(OnLabelClickListener listener, int maxSelected) {
        mListener = listener;
        mMaxSelected = maxSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.label_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a holder that has no adapter position is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.OnLabelClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText("#" + mList.get(position).getTag_name());
        // The selected flag lets the row's background or text show the selection.
        holder.itemView.setSelected(mSelectedPosList.contains(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<LabelResponse.RowsBean> list) {
        mList.clear();
        mList.addAll(list);
        mSelectedPosList.clear();
        notifyDataSetChanged();
    }

    public void setSelectedPos(int position) {
        if (mSelectedPosList.contains(position)) {
            // Integer.valueOf makes remove drop that value, not the element at that index: with
            // [5, 2], removing 2 leaves [5].
            mSelectedPosList.remove(Integer.valueOf(position));
        } else if (mSelectedPosList.size() < mMaxSelected) {
            mSelectedPosList.add(position);
        }
        // Redraws all rows, because one toggle changes only one row but the adapter does not track
        // which holder shows it.
        notifyDataSetChanged();
    }

    /**
     * Selected positions in the order they were picked.
     */
    public List<Integer> getSelectedPosList() {
        return mSelectedPosList;
    }

    public interface OnLabelClickListener {
        void OnLabelClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_name)
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
