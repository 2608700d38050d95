/*
 * Hands a ViewPager the fragments of a list the caller keeps, one page per element in index order.
 * The list reference is held rather than copied, so its size at each call sets the page count.
 */
package com.garlenia.jper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments in list order.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
