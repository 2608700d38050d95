/*
 * Fills the view fields of an ActiveDetailHeaderAdapter.ViewHolder with the child views of one
 * header item, and clears them again. The constructor looks up thirteen views by resource id
 * through Butterknife's Utils.findRequiredViewAsType, which fails with an exception when a view is
 * absent or has another type. unbind sets the same thirteen fields and the stored target to null.
 * The required order is to construct once per holder and unbind at most once, since a second
 * unbind throws.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class ActiveDetailHeaderAdapter$ViewHolder_ViewBinding<T extends ActiveDetailHeaderAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  public ActiveDetailHeaderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is not found in source or
    // the view does not match the class given.
    target.mExoPlayerView = Utils.findRequiredViewAsType(source, R.id.active_item_player, "field 'mExoPlayerView'", SimpleExoPlayerView.class);
    target.mIvActiveItemHead = Utils.findRequiredViewAsType(source, R.id.iv_active_item_head, "field 'mIvActiveItemHead'", ImageView.class);
    target.mTvActiveItemNick = Utils.findRequiredViewAsType(source, R.id.tv_active_item_nick, "field 'mTvActiveItemNick'", TextView.class);
    target.mTvActiveItemView = Utils.findRequiredViewAsType(source, R.id.tv_active_item_view, "field 'mTvActiveItemView'", TextView.class);
    target.mTvActiveItemPraise = Utils.findRequiredViewAsType(source, R.id.tv_active_item_praise, "field 'mTvActiveItemPraise'", TextView.class);
    target.mIvActiveItemHeart = Utils.findRequiredViewAsType(source, R.id.iv_active_item_heart, "field 'mIvActiveItemHeart'", ImageView.class);
    target.mIvActiveItemShare = Utils.findRequiredViewAsType(source, R.id.iv_active_item_share, "field 'mIvActiveItemShare'", ImageView.class);
    target.mTvActiveItemOrder = Utils.findRequiredViewAsType(source, R.id.tv_active_item_order, "field 'mTvActiveItemOrder'", TextView.class);
    target.mIvActiveHeaderFrame = Utils.findRequiredViewAsType(source, R.id.iv_active_header_frame, "field 'mIvActiveHeaderFrame'", ImageView.class);
    target.mFlActiveLayout = Utils.findRequiredViewAsType(source, R.id.fl_active_header_layout, "field 'mFlActiveLayout'", FrameLayout.class);
    target.mIvActiveHeaderBlur = Utils.findRequiredViewAsType(source, R.id.iv_active_header_blur, "field 'mIvActiveHeaderBlur'", ImageView.class);
    target.mActiveOverlayLayout = Utils.findRequiredViewAsType(source, R.id.include_active_overlay_layout, "field 'mActiveOverlayLayout'", LinearLayout.class);
    target.mTvActiveVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_video_title, "field 'mTvActiveVideoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the holder's references to the item's views, so the holder no
    // longer points at the layout after unbinding.
    target.mExoPlayerView = null;
    target.mIvActiveItemHead = null;
    target.mTvActiveItemNick = null;
    target.mTvActiveItemView = null;
    target.mTvActiveItemPraise = null;
    target.mIvActiveItemHeart = null;
    target.mIvActiveItemShare = null;
    target.mTvActiveItemOrder = null;
    target.mIvActiveHeaderFrame = null;
    target.mFlActiveLayout = null;
    target.mIvActiveHeaderBlur = null;
    target.mActiveOverlayLayout = null;
    target.mTvActiveVideoTitle = null;

    this.target = null;
  }
}
