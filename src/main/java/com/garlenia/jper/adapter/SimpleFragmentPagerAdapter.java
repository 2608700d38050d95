/*
 * Pages a caller-held list of fragments in index order. Each tab's title comes from a fixed string
 * pair at the same index.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garlenia.jper.R;

import java.util.List;

/**
 * The personal page's two tabs: released works first, then the unreleased ones.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * There are titles only for positions 0 and 1. getPageTitle throws
     * ArrayIndexOutOfBoundsException for any later fragment.
     */
    private static final int[] TITLES = {R.string.my_release, R.string.unpublished};
    private Context mContext;
    private List<Fragment> mFragments;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mContext = context;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The context is read at call time, so the title follows the current locale's resources.
        return mContext.getString(TITLES[position]);
    }
}
