/*
 * Lets DiffUtil work out the update from one list of ActiveDetailItem to another, holding both
 * lists by reference while the diff runs.
 */
package com.garlenia.jper.utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.garlenia.jper.model.ActiveDetailItem;

import java.util.List;

/**
 * Items are the same video when their uuid matches; their content is the same while the praise
 * count and the viewer's praise mark are.
 */
public class DiffCallBack extends DiffUtil.Callback {

    private final List<ActiveDetailItem> mOldItems;
    private final List<ActiveDetailItem> mNewItems;

    public DiffCallBack(List<ActiveDetailItem> oldItems, List<ActiveDetailItem> newItems) {
        mOldItems = oldItems;
        mNewItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return mOldItems.size();
    }

    @Override
    public int getNewListSize() {
        return mNewItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null uuids as equal, so items without a uuid match each
        // other.
        return TextUtils.equals(mOldItems.get(oldItemPosition).getUuid(), mNewItems.get(newItemPosition).getUuid());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ActiveDetailItem oldItem = mOldItems.get(oldItemPosition);
        ActiveDetailItem newItem = mNewItems.get(newItemPosition);
        // Comparing the String.valueOf forms means two null values both become "null" and count as
        // equal, and equals is never called on a null field.
        return String.valueOf(oldItem.getPraise()).equals(String.valueOf(newItem.getPraise()))
                && String.valueOf(oldItem.getIs_praise()).equals(String.valueOf(newItem.getIs_praise()));
    }
}
