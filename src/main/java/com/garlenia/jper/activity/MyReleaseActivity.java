/*
 * Shows the user's productions in two tabs, released and unreleased, through an indicator bound to
 * a ViewPager. The "go_to_unreleased_page" intent extra opens the second tab straight away.
 */
package com.garlenia.jper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.fragment.ReleasedProductionFragment;
import com.garlenia.jper.fragment.UnReleasedProductionFragment;
import com.garlenia.jper.utils.DensityUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

public class MyReleaseActivity extends BaseActivity {
    ImageView next;
    TextView title;
    FixedIndicatorView indicator;
    ViewPager viewPager;
    private IndicatorViewPager mIndicatorViewPager;

    @Override
    protected void init(Bundle savedInstanceState) {

        next.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.my_release));

        // The tab underline is 2dp tall and 30dp wide, converted to pixels for the current screen
        // density.
        int colorBarHeight = DensityUtils.dip2px(this, 2);
        int width = DensityUtils.dip2px(this, 30);
        ColorBar colorBar = new ColorBar(this, getResources()
                .getColor(R.color.colorf7d518), colorBarHeight);
        colorBar.setWidth(width);
        indicator.setScrollBar(colorBar);

        // A limit of 2 keeps both tab fragments alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        mIndicatorViewPager.setAdapter(new MyAdapter(
                getSupportFragmentManager()));

        if (getIntent().getBooleanExtra("go_to_unreleased_page", false)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_release;
    }

    /**
     * Handles only the back button, by closing the screen.
     */
    void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] names = {"已发布", "未发布"};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(MyReleaseActivity.this);
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses an existing tab view when one is given and inflates one otherwise; the layout
            // root must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_my_production_indicator, container, false);
            }
            TextView indicatorText = (TextView) convertView;
            indicatorText.setText(names[position]);
            return indicatorText;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A new fragment is created on each call: index 0 gives the released list, and any
            // other index gives the unreleased list.
            return position == 0 ? new ReleasedProductionFragment() : new UnReleasedProductionFragment();
        }
    }
}
