/*
 * Binds ActiveItemFragment's twelve view fields and its three click handlers to views in an
 * inflated layout. The constructor fills each field by id and sets click listeners that call
 * toActiveDetail for the detail text and click for the share and heart images, keeping those three
 * views here as well. unbind nulls every field, removes the listeners from the kept views and
 * drops the target, so afterwards the views no longer call into the fragment. Because target is
 * cleared, unbind can run only once.
 */
package com.garlenia.jper.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class ActiveItemFragment_ViewBinding<T extends ActiveItemFragment> implements Unbinder {
  /**
   * Fragment being bound; null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held so unbind can remove their listeners after the fragment's fields are
   * cleared.
   */
  private View detailView;

  private View shareView;

  private View heartView;

  @UiThread
  public ActiveItemFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.active_player_view, "field 'mExoPlayerView'", PlayerView.class);
    target.mTvActiveOverlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_overlay_title, "field 'mTvActiveOverlayTitle'", TextView.class);
    target.mTvActiveOverlaySubtitle = Utils.findRequiredViewAsType(source, R.id.tv_active_overlay_subtitle, "field 'mTvActiveOverlaySubtitle'", TextView.class);
    target.mTvActiveOverlaySubject = Utils.findRequiredViewAsType(source, R.id.tv_active_overlay_subject, "field 'mTvActiveOverlaySubject'", TextView.class);
    target.mTvActiveOverlayCountdownTime = Utils.findRequiredViewAsType(source, R.id.tv_active_overlay_countdown_time, "field 'mTvActiveOverlayCountdownTime'", TextView.class);
    // A plain lookup is used where the view also needs a listener, and castView then checks the
    // type for the field; both throw with a message naming the field and method if the id is
    // missing or the type differs.
    view = Utils.findRequiredView(source, R.id.tv_active_overlay_detail, "field 'mTvActiveOverlayDetail' and method 'toActiveDetail'");
    target.mTvActiveOverlayDetail = Utils.castView(view, R.id.tv_active_overlay_detail, "field 'mTvActiveOverlayDetail'", TextView.class);
    detailView = view;
    // The debouncing listener filters rapid repeated clicks across bound views before calling the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toActiveDetail();
      }
    });
    target.mTvActiveDesc = Utils.findRequiredViewAsType(source, R.id.tv_active_desc, "field 'mTvActiveDesc'", TextView.class);
    target.mTvActiveView = Utils.findRequiredViewAsType(source, R.id.tv_active_view, "field 'mTvActiveView'", TextView.class);
    target.mTvActivePraise = Utils.findRequiredViewAsType(source, R.id.tv_active_praise, "field 'mTvActivePraise'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_active_share, "field 'mIvActiveShare' and method 'click'");
    target.mIvActiveShare = Utils.castView(view, R.id.iv_active_share, "field 'mIvActiveShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Share and heart both call the same click method with the tapped view, which switches on
        // its id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_active_heart, "field 'mIvActiveHeart' and method 'click'");
    target.mIvActiveHeart = Utils.castView(view, R.id.iv_active_heart, "field 'mIvActiveHeart'", ImageView.class);
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIvFirstFrame = Utils.findRequiredViewAsType(source, R.id.iv_first_frame, "field 'mIvFirstFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mExoPlayerView = null;
    target.mTvActiveOverlayTitle = null;
    target.mTvActiveOverlaySubtitle = null;
    target.mTvActiveOverlaySubject = null;
    target.mTvActiveOverlayCountdownTime = null;
    target.mTvActiveOverlayDetail = null;
    target.mTvActiveDesc = null;
    target.mTvActiveView = null;
    target.mTvActivePraise = null;
    target.mIvActiveShare = null;
    target.mIvActiveHeart = null;
    target.mIvFirstFrame = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound fragment.
    detailView.setOnClickListener(null);
    detailView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    heartView.setOnClickListener(null);
    heartView = null;

    this.target = null;
  }
}
