package com.garlenia.jper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garlenia.jper.fragment.ActiveItemFragment;
import com.garlenia.jper.model.ActiveItem;

import java.util.List;

/**
 * One ActiveItemFragment page per activity. The list is kept, so the screen appends to it and
 * notifies.
 */
public class ActiveViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<ActiveItem> mItems;

    public ActiveViewPagerAdapter(FragmentManager fm, List<ActiveItem> items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ActiveItemFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}
