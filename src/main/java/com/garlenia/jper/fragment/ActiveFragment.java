/*
 * Shows a horizontally paged list of activities loaded from the network, with a frame animation
 * covering the pager until the request ends. onCreateView binds the views and runs init, which
 * hands the mDatas list to the adapter, starts the loading animation and sends the request with
 * this fragment as its listener. The answer arrives through onSuccess or onFailure, and both stop
 * the animation. Only a non-empty result refills mDatas, adds a page indicator and refreshes the
 * adapter. onDestroyView cancels any pending call before unbinding the views.
 */
package com.garlenia.jper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.ActiveViewPagerAdapter;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.ActiveItem;
import com.garlenia.jper.model.Response.ActiveResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.view.ViewPagerIndicator;
import com.garlenia.jper.view.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ActiveFragment extends Fragment implements ResponseListener {

    @BindView(R.id.active_view_pager)
    ViewPager mActiveViewPager;
    @BindView(R.id.loading_layout)
    RelativeLayout mLoadingLayout;
    @BindView(R.id.loading)
    ImageView mLoading;
    @BindView(R.id.indicator_layout)
    LinearLayout mIndicatorLayout;
    @BindView(R.id.tv_active_title)
    TextView mTvActiveTitle;

    /**
     * Item list given to the adapter in init; onSuccess clears and refills this same instance
     * rather than replacing it, then notifies the adapter.
     */
    private List<ActiveItem> mDatas = new ArrayList<>();
    private ActiveViewPagerAdapter mAdapter;
    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    /**
     * Pending request, kept so onDestroyView can cancel it; null once cancelled.
     */
    private Call<ActiveResponse> call;
    private Unbinder mBind;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_active, container, false);
        mBind = ButterKnife.bind(this, layout);
        init();
        return layout;
    }

    private void init() {
        mAdapter = new ActiveViewPagerAdapter(getChildFragmentManager(), mDatas);
        mActiveViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, so their child fragments
        // are not torn down while paging nearby.
        mActiveViewPager.setOffscreenPageLimit(3);
        mActiveViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        startLoadingAnimation();
        // The request is sent after the adapter and animation are in place, since its callbacks
        // use both.
        call = NetClient.getInstance().getHomeActive(this);
    }

    private void startLoadingAnimation() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15).createProgressDialogAnim(mLoading);
        mAnimation.start();
    }

    private void stopLoadingAnimation() {
        mLoadingLayout.setVisibility(View.GONE);
        // Because of the null check, a repeated call only hides the layout again.
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    @Override
    public void onFailure(String url, String errorMsg) {
        stopLoadingAnimation();
    }

    @Override
    public void onSuccess(String url, Object object) {
        stopLoadingAnimation();
        ActiveResponse response = (ActiveResponse) object;
        // A null or empty row list leaves the previous items, adapter and indicator untouched; the
        // loading layout is still hidden above.
        if(response.getRows() != null && response.getRows().size() != 0){
            mDatas.clear();
            mDatas.addAll(response.getRows());

            initIndicator();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initIndicator() {
        // The indicator gets the count just loaded, so five rows pass 5.
        mActiveViewPager.addOnPageChangeListener(new ViewPagerIndicator(mContext, mIndicatorLayout, mDatas.size()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (mBind != null) {
            mBind.unbind();
        }
    }
}
