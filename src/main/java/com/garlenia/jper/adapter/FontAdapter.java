/*
 * Lists font previews and frames the one at mSelectedPos through the item view's selected state;
 * taps go to the listener as adapter positions. The screen replaces the list through update and
 * sets the selection by position or by font type, and both redraw every row. getFontType maps a
 * tapped position back to its type.
 */
package com.garlenia.jper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.material.font.FontItem;
import com.garlenia.jper.material.font.FontType;

import java.util.ArrayList;
import java.util.List;

/**
 * Font previews; the selected one is framed. A click only reports the position, the screen then
 * selects it.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    private OnItemClickListener mListener;
    private List<FontItem> mList = new ArrayList<>();
    /**
     * Starts at the first row. -1, set when a type is not listed, matches no row.
     */
    private int mSelectedPos = 0;

    public FontAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder whose row was removed but is still on screen reports NO_POSITION, and
                // such taps are dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.OnItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fontImage.setImageResource(mList.get(position).getResId());
        // Selection is shown through the view's selected state, so rebinding a recycled row also
        // clears a stale frame.
        holder.itemView.setSelected(position == mSelectedPos);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<FontItem> list) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void updateSelectedFont(int position) {
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * Selects the item of this type; a type not listed selects nothing.
     */
    public void updateSelectedFont(FontType fontType) {
        int pos = -1;
        for (int i = 0; i < mList.size(); i++) {
            // There is no break, so with duplicate types the last match wins.
            if (mList.get(i).getFontType() == fontType) pos = i;
        }
        updateSelectedFont(pos);
    }

    public FontType getFontType(int position) {
        return mList.get(position).getFontType();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.font_image)
        ImageView fontImage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
