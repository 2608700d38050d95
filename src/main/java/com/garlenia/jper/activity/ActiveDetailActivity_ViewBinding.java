/*
 * Binds the detail activity's views with ButterKnife. The constructor looks up each required view
 * in the source view and stores it in the matching activity field. It also wires click listeners
 * that forward to the activity's click or onClickShareBtn handlers. Views that only carry a
 * listener are kept in the private view fields so unbind can detach them later. unbind clears
 * every activity field, every listener and then this binding's target, so it must run once after
 * the constructor; a second call throws.
 */
package com.garlenia.jper.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActiveDetailActivity_ViewBinding<T extends ActiveDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these fields holds one view that got a click listener in the constructor, kept only so
   * unbind can remove that listener.
   */
  private View view2131296362;

  private View view2131296874;

  private View view2131296574;

  private View view2131296586;

  private View view2131296585;

  private View view2131297206;

  private View view2131296745;

  private View view2131297214;

  /**
   * target is final because the anonymous listeners below capture it and call its handlers. Every
   * lookup is required: when an ID is missing from source, ButterKnife's Utils throws an
   * IllegalStateException whose message includes the quoted field or method description, so the
   * layout must contain all of these IDs.
   */
  public ActiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for views that need both a field and a listener, or only a listener.
    View view;
    target.mActiveRecyclerView = Utils.findRequiredViewAsType(source, R.id.active_recycler_view, "field 'mActiveRecyclerView'", RecyclerView.class);
    target.mIvActiveDetailHeader = Utils.findRequiredViewAsType(source, R.id.iv_active_detail_header, "field 'mIvActiveDetailHeader'", ImageView.class);
    target.mTvActiveDetailSubject = Utils.findRequiredViewAsType(source, R.id.tv_active_detail_subject, "field 'mTvActiveDetailSubject'", TextView.class);
    target.mTvActiveDetailWorksNum = Utils.findRequiredViewAsType(source, R.id.tv_active_works_num, "field 'mTvActiveDetailWorksNum'", TextView.class);
    target.mTvActiveDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_active_detail_desc, "field 'mTvActiveDetailDesc'", TextView.class);
    target.mRlActiveHeaderToolbar = Utils.findRequiredViewAsType(source, R.id.rl_active_header_toolbar, "field 'mRlActiveHeaderToolbar'", RelativeLayout.class);
    target.mIvActiveDetailIcon = Utils.findRequiredViewAsType(source, R.id.iv_active_detail_icon, "field 'mIvActiveDetailIcon'", ImageView.class);
    target.mTvActiveDetailCountdownTime = Utils.findRequiredViewAsType(source, R.id.tv_active_detail_countdown_time, "field 'mTvActiveDetailCountdownTime'", TextView.class);
    // The join button is looked up once as a plain View and cast to Button for the field. The same
    // instance then gets the listener, so one lookup serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_active_detail_join, "field 'mBtnActiveDetailJoin' and method 'click'");
    target.mBtnActiveDetailJoin = Utils.castView(view, R.id.btn_active_detail_join, "field 'mBtnActiveDetailJoin'", Button.class);
    view2131296362 = view;
    // ButterKnife's DebouncingOnClickListener forwards to doClick and drops further clicks until a
    // re-enable it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTvActiveDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_detail_title, "field 'mTvActiveDetailTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.active_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mActiveSelectionLayout = Utils.findRequiredViewAsType(source, R.id.ll_active_selection, "field 'mActiveSelectionLayout'", LinearLayout.class);
    target.mTvActiveSelection = Utils.findRequiredViewAsType(source, R.id.tv_active_selection, "field 'mTvActiveSelection'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.active_appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    // shareLayout is handled like the join button, with a field plus a listener into click, so the
    // activity's click method must tell its sources apart by view ID.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'click'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    // The back, share icon and prompt views have no field in the activity; their only binding is
    // the listener, which routes into the same click method.
    view = Utils.findRequiredView(source, R.id.iv_active_back, "method 'click'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_active_share, "method 'click'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_active_prompt, "method 'click'");
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The three share targets route to onClickShareBtn instead of click, and that method receives
    // the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onClickShareBtn'");
    view2131297206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'onClickShareBtn'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClickShareBtn'");
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the null check and the clearing use one reference, even though
    // this.target is nulled at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity stops referencing these views after unbinding.
    target.mActiveRecyclerView = null;
    target.mIvActiveDetailHeader = null;
    target.mTvActiveDetailSubject = null;
    target.mTvActiveDetailWorksNum = null;
    target.mTvActiveDetailDesc = null;
    target.mRlActiveHeaderToolbar = null;
    target.mIvActiveDetailIcon = null;
    target.mTvActiveDetailCountdownTime = null;
    target.mBtnActiveDetailJoin = null;
    target.mTvActiveDetailTitle = null;
    target.mRefreshLayout = null;
    target.mActiveSelectionLayout = null;
    target.mTvActiveSelection = null;
    target.mAppBarLayout = null;
    target.shareLayout = null;
    target.mLoadingLayout = null;
    target.mLoading = null;

    // Each listener captured target, so clearing it on the view breaks the view-to-activity
    // reference, and the view field is then nulled too. These calls expect the constructor to have
    // completed and set every field.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;

    // Nulled last so that a second unbind hits the IllegalStateException above.
    this.target = null;
  }
}
