/*
 * Shows one campaign's detail page from the ActiveItem passed as "active_item": a collapsing
 * header with artwork, countdown and rules, above a paged video list. init starts the loading
 * animation and requests page one. onSuccess and onFailure then stop it, append rows through
 * DiffUtil and keep the page counter in step with load-more. The share panel serves both the
 * campaign and each video: whichever opens it writes mShareUuid, mShareName, mShareThumb and
 * isEventShare, which getShareItem reads later. The join button records a statistic and goes
 * through the permission dispatcher before opening the recorder.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.ActiveDetailAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.ActiveDetailItem;
import com.garlenia.jper.model.ActiveItem;
import com.garlenia.jper.model.Response.ActiveDetailResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.ShareItem;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.share.ContentShareModule;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.BitmapUtil;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DiffCallBack;

import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.utils.SnackBarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class ActiveDetailActivity extends BaseActivity implements ResponseListener {

    @BindView(R.id.iv_active_detail_header) ImageView mIvActiveDetailHeader;
    @BindView(R.id.tv_active_detail_title) TextView mTvActiveDetailTitle;
    @BindView(R.id.tv_active_detail_subject) TextView mTvActiveDetailSubject;
    @BindView(R.id.tv_active_detail_countdown_time) TextView mTvActiveDetailCountdownTime;
    @BindView(R.id.btn_active_detail_join) Button mBtnActiveDetailJoin;
    @BindView(R.id.iv_active_detail_icon) ImageView mIvActiveDetailIcon;
    @BindView(R.id.tv_active_detail_desc) TextView mTvActiveDetailDesc;
    @BindView(R.id.active_appbar_layout) AppBarLayout mAppBarLayout;
    @BindView(R.id.active_refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.active_recycler_view) RecyclerView mActiveRecyclerView;
    @BindView(R.id.tv_active_works_num) TextView mTvActiveDetailWorksNum;
    @BindView(R.id.ll_active_selection) LinearLayout mActiveSelectionLayout;
    @BindView(R.id.tv_active_selection) TextView mTvActiveSelection;
    @BindView(R.id.rl_active_header_toolbar) RelativeLayout mRlActiveHeaderToolbar;
    @BindView(R.id.loading_layout) RelativeLayout mLoadingLayout;
    @BindView(R.id.loading) ImageView mLoading;
    @BindView(R.id.share_layout) RelativeLayout shareLayout;

    /**
     * Required: init reads its uuid with no null check, so the activity must be started with an
     * "active_item" extra.
     */
    private ActiveItem mActiveItem;
    private ShareItem mShareItem;
    private ActiveDetailAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * page is one-based; load-more advances it before each request, and onFailure steps it back
     * while it is above 1.
     */
    private int page = 1, pageSize = 10;
    /**
     * Until a successful response sets the server's total, the size check in load-more never stops
     * paging.
     */
    private int totalSize = Integer.MAX_VALUE;
    private List<ActiveDetailItem> mItems = new ArrayList<>();
    /**
     * Gathers every row received so far; each success diffs it against mItems.
     */
    private List<ActiveDetailItem> newItems = new ArrayList<>();
    private AnimationsContainer.FramesSequenceAnimation mAnimation;
    /**
     * Set by updateActiveHeader from rest_day and handed to the adapter at construction.
     */
    private boolean mIsActiveFinish = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActiveItem = getIntent().getParcelableExtra("active_item");
        startLoadingAnimation();
        NetClient.getInstance().getActiveList(mActiveItem.getUuid(), page, pageSize, this);

        // Must run before the adapter is built, because it sets mIsActiveFinish, which the adapter
        // receives.
        updateActiveHeader();

        mAdapter = new ActiveDetailAdapter(this, mItems, mIsActiveFinish);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mActiveRecyclerView.setLayoutManager(mLayoutManager);
        mActiveRecyclerView.setAdapter(mAdapter);
        mActiveRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, playback starts on
                // the last row if it is fully visible at the list's end, otherwise on the first
                // fully visible row, so the final item can still play even though it never reaches
                // the top.
                if (newState == 0) {
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1) {
                        mAdapter.start(mLayoutManager.findLastCompletelyVisibleItemPosition());
                    } else {
                        mAdapter.start(mLayoutManager.findFirstCompletelyVisibleItemPosition());
                    }
                }
            }
        });

        mAdapter.setOnActiveShareItemClick(new ActiveDetailAdapter.OnActiveShareItemClick() {
            @Override
            public void onItemClick(ActiveDetailItem item) {
                // A tap while a share is in progress only hides the panel; otherwise the video's
                // uuid, nickname and cover become the share target and isEventShare is cleared.
                if(isSharing) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    isEventShare = false;
                    mShareUuid = item.getUuid();
                    mShareName = item.getNickname();
                    mShareThumb = item.getCover();
                    shareLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Once the list holds the server's total, load-more is marked finished and its
                // spinner closed with no request; e.g. a total of 23 stops after pages of 10, 10
                // and 3 rows.
                if (mItems.size() >= totalSize) {
                    mRefreshLayout.setLoadmoreFinished(true);
                    mRefreshLayout.finishLoadmore();
                } else {
                    page += 1;
                    NetClient.getInstance().getActiveList(mActiveItem.getUuid(), page, pageSize, ActiveDetailActivity.this);
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int totalRange = appBarLayout.getTotalScrollRange();

                // alpha runs from 1 fully expanded to 0 fully collapsed; e.g. range 200 and offset
                // -50 give 150 / 200 = 0.75, so the header image gets 0.375 and the subject and
                // works count scale to 0.75.
                float alpha = (totalRange - Math.abs(i)) * 1.0F / totalRange;
                // Only the fully expanded state keeps the image opaque; any scroll halves the
                // value at once, so opacity drops from 1 to just under 0.5.
                if (alpha != 1) {
                    mIvActiveDetailHeader.setAlpha(alpha / 2);
                } else {
                    mIvActiveDetailHeader.setAlpha(alpha);
                }

                mTvActiveDetailSubject.setScaleX(alpha);
                mTvActiveDetailSubject.setScaleY(alpha);

                mTvActiveDetailWorksNum.setScaleX(alpha);
                mTvActiveDetailWorksNum.setScaleY(alpha);
            }

        });

        mAdapter.setOnActiveVideoItemClick(new ActiveDetailAdapter.OnActiveVideoItemClick() {
            @Override
            public void onItemClick(ActiveDetailItem item) {
                // Video detail reads a RowsBean under "video_info", so the campaign row is
                // converted first.
                Intent intent = new Intent(ActiveDetailActivity.this, VideoDetailsActivity.class);
                intent.putExtra("video_info", convert(item));
                startActivity(intent);
            }
        });

    }

    @OnClick({R.id.btn_active_detail_join, R.id.iv_active_back, R.id.iv_active_prompt, R.id.iv_active_share, R.id.share_layout})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_active_detail_join:
                // Records the join action for this campaign before the permission check decides
                // whether the recorder opens.
                NetClient.getInstance().activeStatistics(mActiveItem.getUuid(), 2);
                ActiveDetailActivityPermissionsDispatcher.onOpenCameraWithPermissionCheck(this);
                break;
            case R.id.iv_active_back:
                // When opened with a "FromAd" extra, HomeActivity is started before this screen
                // finishes.
                if (getIntent() != null && getIntent().hasExtra("FromAd")) {
                    Intent intent = new Intent(ActiveDetailActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_active_prompt:
                showPromptDialog(mActiveItem.getActivity_rule());
                break;
            case R.id.iv_active_share:
                // Campaign share: the target becomes the campaign itself, so getShareItem builds
                // the campaign title and page.
                isEventShare = true;
                mShareUuid = mActiveItem.getUuid();
                mShareName = mActiveItem.getActivity_name();
                mShareThumb = mActiveItem.getActivity_image();
                shareLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.share_layout:
                shareLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Blocks overlapping shares; set on a share button tap and cleared at the end of toShare.
     */
    private boolean isSharing = false;

    /**
     * A cached item that already has thumbnail bytes goes straight to toShare; otherwise the
     * thumbnail is loaded as a bitmap first, and both the ready and the failure callbacks end in
     * toShare, which clears isSharing again.
     */
    @OnClick({R.id.pengyouquan, R.id.weixin, R.id.weibo})
    void onClickShareBtn(final View v) {
        if (!isSharing) {
            isSharing = true;

            if (mShareItem != null && mShareItem.getThumbData() != null) {
                toShare(v.getId(), mShareItem);
            } else {
                Glide.with(this)
                        .load(mShareThumb)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mShareItem = getShareItem(resource);
                                toShare(v.getId(), mShareItem);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Glide passes no exception when the thumb url is null
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                // With a null bitmap, getShareItem falls back to the launcher icon
                                // for the thumbnail bytes.
                                mShareItem = getShareItem(null);
                                toShare(v.getId(), mShareItem);
                            }
                        });
            }
        }
    }

    /**
     * One share module is reused and given the new item. Each button first records the share with
     * its channel name, then starts the platform share. Clearing isSharing and mShareItem at the
     * end means the next tap rebuilds the item from the current share fields.
     */
    private void toShare(@IdRes int id, ShareItem shareItem) {
        if (mShareModule == null) {
            mShareModule = new ContentShareModule(shareItem);
        } else {
            mShareModule.setShareItem(shareItem);
        }

        switch (id) {
            case R.id.weixin:
                countShare(mShareUuid, "video", shareItem.getShareUrl(), "weixin");
                mShareModule.shareToWX();
                break;
            case R.id.pengyouquan:
                countShare(mShareUuid, "video", shareItem.getShareUrl(), "friend");
                mShareModule.shareToPYQ();
                break;
            case R.id.weibo:
                countShare(mShareUuid, "video", shareItem.getShareUrl(), "weibo");
                mShareModule.umWebShare(this, SHARE_MEDIA.SINA, mUMShareListener);
                break;
            default:
                break;
        }

        isSharing = false;
        mShareItem = null;
    }

    /**
     * Reports the outcome of the web share started in the SINA case with a toast; the start
     * callback does nothing.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_successful));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CustomToast.showToast(getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_canceled));
        }
    };

    /**
     * Current share target, written by the campaign share button or by a video row's share click.
     */
    private String mShareName, mShareUuid, mShareThumb;
    private ContentShareModule mShareModule;
    private boolean isEventShare = false;

    /**
     * Builds the title and page address from the share target. The campaign form picks one of two
     * titles by whether the campaign has any videos. The video form uses the own-production title
     * only when a logged-in user's nickname equals the shared name. Thumbnail bytes come from the
     * bitmap, or from the launcher icon when that gives null, as after a failed load.
     */
    private ShareItem getShareItem(Bitmap bitmap) {
        String title, shareUrl;
        // event share
        if (isEventShare) {
            if (mActiveItem.getVideo_nums() > 0) {
                title = "我的短视频入选了《" + mShareName + "》，快来帮我点个赞吧";
            } else {
                title =  "想看高颜值短视频？这个活动别错过！";
            }
            shareUrl = "https://cdn.shortvideo.example/h5/activity_share.html?uuid=" + mShareUuid + "&app_version=1.3.4";
        } else {
            // share video
            if (mShareName != null && UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().getNickname().equals(mShareName)) {
                title = getString(R.string.share_own_production_title, mShareName);
            } else {
                title = getString(R.string.share_others_production_title, mShareName);
            }
            shareUrl = "http://cdn.shortvideo.example/h5/share.html?uuid=" + mShareUuid;
        }
        byte[] thumbData = BitmapUtil.getZoomBitmapBytes(bitmap, 32);
        thumbData = thumbData == null ? BitmapUtil.getZoomBitmapBytes(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher), 32) : thumbData;
        ShareItem shareItem = new ShareItem();
        shareItem.setTitle(title);
        shareItem.setDescription(getString(R.string.recommend_description));
        shareItem.setShareUrl(shareUrl);
        shareItem.setThumbData(thumbData);
        return shareItem;
    }

    /**
     * Fills the header from mActiveItem. A rest_day of 0 marks the campaign finished: it shows the
     * finished label and the selection strip and hides the join button.
     */
    private void updateActiveHeader() {
        if (mActiveItem != null) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            Glide.with(this).load(mActiveItem.getActivity_image()).asBitmap().override(screenWidth, screenWidth).into(mIvActiveDetailHeader);
            mTvActiveDetailTitle.setText(mActiveItem.getActivity_name());
            mTvActiveDetailSubject.setText(mActiveItem.getActivity_large_name());
            String works_total = String.format(getString(R.string.active_works_num), mActiveItem.getActivity_videos());
            mTvActiveDetailWorksNum.setText(Html.fromHtml(works_total));
            if (mActiveItem.getRest_day() == 0) {
                mIsActiveFinish = true;
                mTvActiveDetailCountdownTime.setText("活动已结束");
                mActiveSelectionLayout.setVisibility(View.VISIBLE);
                mBtnActiveDetailJoin.setVisibility(View.GONE);
            } else {
                mIsActiveFinish = false;
                mActiveSelectionLayout.setVisibility(View.GONE);
                Spanned spanned = Html.fromHtml(String.format(getString(R.string.active_countdown_time), mActiveItem.getRest_day()));
                SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
                // Enlarges the text to 30dp from index 3 up to, but not including, the last
                // character; e.g. a 10-character text gets the span over indices 3 to 8. The
                // formatted text needs at least four characters for this range to be valid.
                builder.setSpan(new AbsoluteSizeSpan(30, true), 3, spanned.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvActiveDetailCountdownTime.setText(builder);
            }
            Glide.with(this).load(mActiveItem.getActivity_icon()).into(mIvActiveDetailIcon);
            mTvActiveDetailDesc.setText(mActiveItem.getActivity_desc());
        }
    }

    /**
     * 显示提示弹窗
     */
    private void showPromptDialog(String msg) {
        // The dialog cannot be cancelled, so only the close icon inside the layout dismisses the
        // rules.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.PromptDialog);
        View view = View.inflate(this, R.layout.dialog_active_prompt, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        TextView tv_msg = (TextView) view.findViewById(R.id.tv_prompt_msg);
        tv_msg.setText(msg);
        view.findViewById(R.id.iv_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Hides the loading overlay and ends the load-more spinner whether the failed request was the
     * first page or a later one.
     */
    @Override
    public void onFailure(String message, String exception) {
        stopLoadingAnimation();
        mRefreshLayout.finishLoadmore();
        // A failed load-more leaves the page counter where it was, so the same page is requested again.
        if (page > 1) {
            page -= 1;
        }
    }

    /**
     * A null or empty response only stops the indicators. Otherwise the rows are added to newItems
     * and diffed against mItems with move detection, totalSize is taken from the response, and the
     * rows go to the adapter before the diff is dispatched.
     */
    @Override
    public void onSuccess(String message, Object obj) {
        stopLoadingAnimation();
        mRefreshLayout.finishLoadmore();

        ActiveDetailResponse activeDetailResponse = (ActiveDetailResponse) obj;
        if (activeDetailResponse != null) {
            if (activeDetailResponse.getRows() != null && activeDetailResponse.getRows().size() != 0) {
                newItems.addAll(activeDetailResponse.getRows());
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(mItems, newItems), true);
                totalSize = activeDetailResponse.getTotal();
                mAdapter.addActiveItems(activeDetailResponse.getRows());
                result.dispatchUpdatesTo(mAdapter);
            }
        }
    }

    /**
     * Copies the fields video detail reads into a RowsBean; any field not listed keeps its
     * default.
     */
    private UserProductionResponse.RowsBean convert(ActiveDetailItem video) {
        UserProductionResponse.RowsBean rowsBean = new UserProductionResponse.RowsBean();
        rowsBean.setVideo_id(video.getVideo_id());
        rowsBean.setCover(video.getCover());
        rowsBean.setUuid(video.getUuid());
        rowsBean.setVideo_len(video.getVideo_len());
        rowsBean.setLocation(video.getLocation());
        rowsBean.setOld_title(video.getOld_title());
        rowsBean.setWidth(video.getWidth());
        rowsBean.setTag_name(video.getTag_name());
        rowsBean.setHeight(video.getHeight());
        rowsBean.setHead_image(video.getHead_image());
        rowsBean.setNickname(video.getNickname());
        rowsBean.setVideo_url(video.getVideo_url());
        rowsBean.setPraise(video.getPraise());
        rowsBean.setPlay_total(video.getPlay_total());
        return rowsBean;
    }

    /**
     * Pauses whichever row the adapter reports as playing when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pause(mAdapter.getCurrentPlayingPos());
        }
    }

    /**
     * The null check covers a destroy that comes before init has built the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.releaseAll();
        }
    }

    /**
     * 开始加载动画
     */
    private void startLoadingAnimation() {
        // Shows the overlay and starts a frame animation from the loading_animation array on
        // mLoading; stopLoadingAnimation hides it again.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15).createProgressDialogAnim(mLoading);
        mAnimation.start();
    }

    /**
     * 停止加载动画
     */
    private void stopLoadingAnimation() {
        mLoadingLayout.setVisibility(View.GONE);
        // Clearing the reference makes a repeated stop harmless, since onSuccess and onFailure
        // both call this on every response.
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    /**
     * Called by the dispatcher once camera permission is held; the recorder gets the campaign's
     * aid as a string under "event_tag".
     */
    void onOpenCamera() {
        Intent intent = new Intent(this, RecordActivity.class);
        intent.putExtra("event_tag", String.valueOf(mActiveItem.getAid()));
        startActivity(intent);
    }

    /**
     * Denied and never-ask-again both show the same snackbar text.
     */
    void onCameraDenied() {
        showMessage(getString(R.string.camera_permission_denied_tips));
    }

    void onCameraNeverAskAgain() {
        showMessage(getString(R.string.camera_permission_denied_tips));
    }

    /**
     * Passes the result to the dispatcher, which matches the request code and calls onOpenCamera,
     * onCameraDenied or onCameraNeverAskAgain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActiveDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * snackBarRootView is not declared here, so it comes from the superclass.
     */
    private void showMessage(String msg) {
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, msg);
    }
}
