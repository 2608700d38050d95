/*
 * Pages are views held by ViewHolder objects. instantiateItem takes a pooled holder or creates
 * one, binds it to the position and adds its view. destroyItem removes the view, lets the subclass
 * clean the holder up, and pools it. The holder itself is the page key the ViewPager hands back.
 */
package com.garlenia.jper.view.looppager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * PagerAdapter that builds its pages through view holders and reuses the holders of pages that
 * were taken down. notifyDataSetChanged rebinds every page.
 */
public abstract class RecycleAdapter<VH extends RecycleAdapter.ViewHolder> extends PagerAdapter {

    /**
     * Holders of removed pages, reused oldest first: poll takes from the head and add appends to
     * the tail.
     */
    private final LinkedList<VH> mRecycled = new LinkedList<>();

    protected abstract VH onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(VH holder, int position);

    protected abstract void onRecycleViewHolder(VH holder);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = mRecycled.isEmpty() ? onCreateViewHolder(container) : mRecycled.poll();
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        onRecycleViewHolder(holder);
        mRecycled.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is a holder returned by instantiateItem, so its view identifies the page.
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static abstract class ViewHolder {
        public final View itemView;

        protected ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
