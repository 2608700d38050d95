/*
 * Shows the material types from the list passed to the constructor, each with an icon loaded by
 * URL and a name, and reports a tap through AdapterClickListener.Click. The adapter holds that
 * list by reference and has no method to change it.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.AdapterClickListener;
import com.garlenia.jper.model.Response.MaterialTypeResponse;

import java.util.List;

/**
 * Music types with their icon and name; a click opens the type's list on the screen.
 */
public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

    private Context mContext;
    private AdapterClickListener mListener;
    private List<MaterialTypeResponse.DataBean> mList;

    public MusicListAdapter(Context context, AdapterClickListener listener, List<MaterialTypeResponse.DataBean> list) {
        mContext = context;
        mListener = listener;
        // The given list is used as is, not copied; it must not be null, since getItemCount reads
        // its size.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.music_type_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes to the listener unchecked; a tap on a holder without a
                // position passes RecyclerView.NO_POSITION, which is -1.
                mListener.Click(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaterialTypeResponse.DataBean type = mList.get(position);
        // centerCrop fills the icon view and cuts off what overflows.
        Glide.with(mContext).load(type.getMaterial_type_icon()).centerCrop().into(holder.icon);
        holder.name.setText(type.getMaterial_type_name());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.music_type_icon)
        ImageView icon;
        @BindView(R.id.music_type_name)
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
