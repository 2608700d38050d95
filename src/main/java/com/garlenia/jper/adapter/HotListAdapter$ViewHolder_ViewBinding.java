/*
 * Connects the seven views of a hot feed video row (player, avatar, nickname, title, praise icon,
 * praise count and share icon) to the fields of a HotListAdapter.ViewHolder. On unbind it sets
 * each of them back to null before dropping the target.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.play.VideoView;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class HotListAdapter$ViewHolder_ViewBinding<T extends HotListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public HotListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, so the first id that is missing stops the constructor before the
    // later fields are set; the quoted name only labels the error.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.hot_video, "field 'videoView'", VideoView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.hot_head, "field 'headImg'", ImageView.class);
    target.nicknameTxt = Utils.findRequiredViewAsType(source, R.id.hot_nickname, "field 'nicknameTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.hot_title, "field 'titleTxt'", TextView.class);
    target.praiseImg = Utils.findRequiredViewAsType(source, R.id.hot_praise, "field 'praiseImg'", ImageView.class);
    target.praiseTotalTxt = Utils.findRequiredViewAsType(source, R.id.hot_praise_total, "field 'praiseTotalTxt'", TextView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.hot_share, "field 'shareImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes this check; after it every bound field of the holder is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.headImg = null;
    target.nicknameTxt = null;
    target.titleTxt = null;
    target.praiseImg = null;
    target.praiseTotalTxt = null;
    target.shareImg = null;

    this.target = null;
  }
}
