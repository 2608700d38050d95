package com.garlenia.jper.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal list so that one sits in the middle with its neighbours peeking
 * in: each card is the list's width less 60dp with 15dp padding on both sides, and the first and
 * last cards get 30dp of margin on their outer side so they too can be centred.
 */
public class CardAdapterHelper {

    private static final int PAGE_PADDING = 15;
    private static final int SHOW_WIDTH = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = parent.getWidth() - DensityUtils.dip2px(itemView.getContext(), 2 * (PAGE_PADDING + SHOW_WIDTH));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = DensityUtils.dip2px(itemView.getContext(), PAGE_PADDING);
        itemView.setPadding(padding, 0, padding, 0);
        int edge = DensityUtils.dip2px(itemView.getContext(), PAGE_PADDING + SHOW_WIDTH);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.setMargins(position == 0 ? edge : 0, 0, position == itemCount - 1 ? edge : 0, 0);
        itemView.setLayoutParams(lp);
    }
}
