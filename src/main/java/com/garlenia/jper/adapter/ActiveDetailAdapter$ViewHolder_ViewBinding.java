/*
 * Fills each view field of an ActiveDetailAdapter row holder from the row's root view; unbind sets
 * those fields back to null and drops target. The holder's constructor triggers this through
 * ButterKnife.bind, so every field is set once the holder exists.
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

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class ActiveDetailAdapter$ViewHolder_ViewBinding<T extends ActiveDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the inflated row. The player view is looked up as a SimpleExoPlayerView, which the
   * adapter later hands a SimpleExoPlayer through setPlayer.
   */
  public ActiveDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.active_item_player, "field 'mPlayerView'", SimpleExoPlayerView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_active_header_frame, "field 'mIvCover'", ImageView.class);
    target.mFlVideoLayout = Utils.findRequiredViewAsType(source, R.id.fl_active_header_layout, "field 'mFlVideoLayout'", FrameLayout.class);
    target.mOverlayLayout = Utils.findRequiredViewAsType(source, R.id.include_active_overlay_layout, "field 'mOverlayLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_active_video_title, "field 'mTvTitle'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_active_item_head, "field 'mIvHead'", ImageView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_active_item_nick, "field 'mTvNick'", TextView.class);
    target.mTvView = Utils.findRequiredViewAsType(source, R.id.tv_active_item_view, "field 'mTvView'", TextView.class);
    target.mTvPraise = Utils.findRequiredViewAsType(source, R.id.tv_active_item_praise, "field 'mTvPraise'", TextView.class);
    target.mIvHeart = Utils.findRequiredViewAsType(source, R.id.iv_active_item_heart, "field 'mIvHeart'", ImageView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_active_item_share, "field 'mIvShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayerView = null;
    target.mIvCover = null;
    target.mFlVideoLayout = null;
    target.mOverlayLayout = null;
    target.mTvTitle = null;
    target.mIvHead = null;
    target.mTvNick = null;
    target.mTvView = null;
    target.mTvPraise = null;
    target.mIvHeart = null;
    target.mIvShare = null;

    // Dropping target releases the holder from this binding and marks the binding as cleared.
    this.target = null;
  }
}
