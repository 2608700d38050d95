/*
 * Lists transition choices and tracks the selected one by id in transitionType. Binding draws each
 * item's chosen or plain image and its tip. A tap on an image selects that transition and records
 * the tip as clicked. The same tap hides all tips from then on, redraws the list and passes the
 * new id to iVideoTimeLineControlView if one is set.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.model.TranItem;
import com.garlenia.jper.view.TipView2;
import com.garlenia.jper.view.VideoTimeLineControlView;

import java.util.List;

public class TranlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TranItem> list;
    private Context mContext;
    VideoTimeLineControlView.IVideoTimeLineControlView iVideoTimeLineControlView;

    /**
     * Id of the selected transition; it starts at 0, so an item with id 0 is drawn as chosen from
     * the start.
     */
    int transitionType = 0;
    /**
     * Turns false after the first tap that changes the selection and is never set back to true
     * here.
     */
    boolean isShowTip = true;

    public int getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public TranlistAdapter(List<TranItem> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setiVideoTimeLineControlView(VideoTimeLineControlView.IVideoTimeLineControlView iVideoTimeLineControlView) {
        this.iVideoTimeLineControlView = iVideoTimeLineControlView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tran, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.imgTran.setOnClickListener(imgtranClick);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TranItem record = list.get(position);
        viewHolder.tranItem = record;
        // The holder is put on the image so the shared click listener can reach the item bound to
        // it.
        viewHolder.imgTran.setTag(viewHolder);

        viewHolder.tipImg.setTxtName(record.getName());
        if (record.getId() == transitionType) {//被选中
            viewHolder.imgTran.setImageResource(record.getImg_choosed());
        } else {
            viewHolder.imgTran.setImageResource(record.getImg_notchosed());
        }
        if (isShowTip) {
            viewHolder.tipImg.setKeyname(record.getKeyname());
        } else {
            // Binding never makes a hidden tip visible again, which matches isShowTip never
            // returning to true.
            viewHolder.tipImg.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TipView2 tipImg;
        ImageView imgTran;
        TranItem tranItem;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private View.OnClickListener imgtranClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Tapping the already selected item does nothing.
            if (transitionType != holder.tranItem.getId()) {
                transitionType = holder.tranItem.getId();
                holder.tipImg.SaveClicked();
                isShowTip = false;
                // A full refresh redraws both the old and the new selected images and hides every
                // tip.
                notifyDataSetChanged();
                if (iVideoTimeLineControlView != null) {
                    iVideoTimeLineControlView.transition(transitionType);
                }
            }
        }
    };
}
