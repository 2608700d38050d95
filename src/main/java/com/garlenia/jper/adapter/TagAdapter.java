/*
 * Supplies tag views for a flow layout from a list of any element type. Each view shows the
 * element's String.valueOf text and an optional hot icon. Views are reused through a holder kept
 * in the view's tag, and the layout calls isSelectedPosition to find the starting selection.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.view.flowtablayout.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of a FlowTagLayout, each shown as its text in the given item layout. The initial position
 * is the tag the layout selects when the data is loaded.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private Context mContext;
    private int mLayoutId;
    private List<T> mList = new ArrayList<>();
    private boolean mShowHotLabel;
    private int mInitialPosition = -1;

    /**
     * A custom layout passed to the other constructor must contain the tag_text and tag_hot views,
     * or binding the holder throws.
     */
    public TagAdapter(Context context) {
        this(context, R.layout.tag_item);
    }

    public TagAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change meaning whenever onlyAddAll replaces the tags.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view is assumed to come from this adapter, so its tag holds a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // A null element shows as "null", and any other element shows its toString.
        holder.text.setText(String.valueOf(mList.get(position)));
        // The hot flag applies to every tag alike. showHotLabel does not notify, so a change shows
        // only when getView runs again, for example after onlyAddAll.
        holder.hot.setVisibility(mShowHotLabel ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Replaces all tags.
     */
    public void onlyAddAll(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void showHotLabel(boolean show) {
        mShowHotLabel = show;
    }

    /**
     * -1 selects no tag.
     */
    public void setInitialPosition(int position) {
        mInitialPosition = position;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Positions start at 0, so -1 matches none, and at most one position matches.
        return position == mInitialPosition;
    }

    static class ViewHolder {
        @BindView(R.id.tag_text)
        TextView text;
        @BindView(R.id.tag_hot)
        ImageView hot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
