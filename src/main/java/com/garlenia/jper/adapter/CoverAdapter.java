/*
 * Shows a cover picker list. Row 0 is a fixed no-cover entry, and the remaining rows map
 * one-to-one onto the CoverItem list, offset by one. Each row's image and caption come from the
 * item's cover number through getName and getRes. A click stores that number in choosedId,
 * notifies the listener and rebinds every row. onBindViewHolder then compares each row's number
 * with choosedId, so only the match shows the marker and white caption. The no-cover row uses -1,
 * the same value choosedId starts with, so it stays marked until another row is picked.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.model.CoverItem;

import java.util.ArrayList;
import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.ViewHolder>{


    /**
     * Cover number of the selected row; -1 stands for the no-cover row, which is therefore the
     * initial selection.
     */
    private int choosedId=-1;



    private Context mContext;

    private List<CoverItem> mList=new ArrayList<CoverItem>();

    private OnItemClickListener mOnItemClickListener;


    public CoverAdapter(Context context) {

        super();
        this.mContext=context;

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imag)
        ImageView imag;
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.view_choosed)
        View view_choosed;


        /**
         * Item bound to this holder, null for row 0; onClick reads it to learn which cover was
         * picked.
         */
        CoverItem graphItem;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A null graphItem means the no-cover row, so -1 is stored; the selection is saved
            // before the listener runs, and the rebind afterwards hides the old marker and shows
            // the new one.
            choosedId=graphItem!=null?graphItem.getConverPosioton():-1;
            mOnItemClickListener.onItemClick(graphItem);
            notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    public interface OnItemClickListener {
        void onItemClick(CoverItem coverItem);
    }


    /**
     * update data list
     */
    public void updateGraphs(List<CoverItem> list) {
        // A null list is ignored and leaves the current rows unchanged; an empty list clears them,
        // leaving only the no-cover row.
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

    @Override
    public CoverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cover, parent, false);
        CoverAdapter.ViewHolder holder = new CoverAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverAdapter.ViewHolder holder, int position) {
        int itemId;
        if(position==0){//第一个设置为无封面
            holder.name.setText("无封面");
            holder.graphItem=null;
            holder.imag.setImageResource(R.mipmap.cover0);
            itemId=-1;
        }else{
            // Adapter positions are one ahead of list indexes, e.g. position 3 shows mList.get(2).
            CoverItem coverItem=mList.get(position-1);
            holder.imag.setImageResource(getRes(coverItem.getConverPosioton()));
            holder.name.setText(getName(coverItem.getConverPosioton()));
            holder.graphItem=coverItem;
            itemId=coverItem.getConverPosioton();
        }
        // Selection is matched by cover number rather than position, so two items with the same
        // number would both be marked.
        holder.view_choosed.setVisibility(choosedId==itemId?View.VISIBLE:View.GONE);
        holder.name.setTextColor(choosedId!=(itemId)? Color.parseColor("#787878"):Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // One extra row for the no-cover entry, so an empty list still yields one row.
        return mList.size()+1;
    }

    /**
     * Maps cover numbers 1 to 16 to captions; 0 and any number outside that range give an empty
     * string.
     */
    private  String getName(int index){
        String str="";
        switch (index){
            case 0:
                break;
            case 1:
                str="杂志封面";
                break;
            case 2:
                str="DVD封面";
                break;
            case 3:
                str="INTERFACE";
                break;
            case 4:
                str="拍立得";
                break;
            case 5:
                str="拾光相片";
                break;
            case 6:
                str="Record MAG";
                break;
            case 7:
                str="JPER MAG";
                break;
            case 8:
                str="时间画报";
                break;
            case 9:
                str="LIVE STORY";
                break;
            case 10:
                str="MEMORIES";
                break;
            case 11:
                str="N.07 GAME";
                break;
            case 12:
                str="记忆画报";
                break;
            case 13:
                str="时间标签";
                break;
            case 14:
                str="玖月";
                break;
            case 15:
                str="STARS";
                break;
            case 16:
                str="DREAM DAY";
                break;
        }
        return str;
    }

    /**
     * Maps cover numbers 1 to 16 to the matching cover image resource; any other number returns
     * -1.
     */
    private  int getRes( int index){
        int res=-1;
        switch (index){
            case 1:
                res=R.mipmap.cover1;
                break;
            case 2:
                res=R.mipmap.cover2;
                break;
            case 3:
                res=R.mipmap.cover3;
                break;
            case 4:
                res=R.mipmap.cover4;
                break;
            case 5:
                res=R.mipmap.cover5;
                break;
            case 6:
                res=R.mipmap.cover6;
                break;
            case 7:
                res=R.mipmap.cover7;
                break;
            case 8:
                res=R.mipmap.cover8;
                break;
            case 9:
                res=R.mipmap.cover9;
                break;
            case 10:
                res=R.mipmap.cover10;
                break;
            case 11:
                res=R.mipmap.cover11;
                break;
            case 12:
                res=R.mipmap.cover12;
                break;
            case 13:
                res=R.mipmap.cover13;
                break;
            case 14:
                res=R.mipmap.cover14;
                break;
            case 15:
                res=R.mipmap.cover15;
                break;
            case 16:
                res=R.mipmap.cover16;
                break;
        }
        return res;
    }

}
