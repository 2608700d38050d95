/*
 * Wires a VideoDetailsActivity to its inflated layout: the constructor looks up each required view
 * by its R.id, casts it, stores it in the activity's fields and attaches touch or click listeners
 * that forward to the activity's onTouch, onClick or onClickShareBtn handlers. Each view that gets
 * a listener is also kept in a private field, so that unbind can later detach exactly those
 * listeners. The constructor must run before the activity reads its view fields, and unbind may be
 * called only once, since a second call finds target null and throws.
 */
package com.garlenia.jper.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Holds the activity to fill and the fifteen views that carry a listener; the field names are used
 * as they stand and say nothing about the views beyond their R.id lookups below.
 */
public class VideoDetailsActivity_ViewBinding<T extends VideoDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * This and the following view fields exist only so unbind can reach each view whose listener it
   * must remove; views without a listener are not stored here.
   */
  private View view2131558569;

  private View view2131558645;

  private View view2131558567;

  private View view2131558574;

  private View view2131558577;

  private View view2131558650;

  private View view2131558654;

  private View view2131558655;

  private View view2131558573;

  private View view2131558658;

  private View view2131558659;

  private View view2131558660;

  private View view2131558661;

  private View view2131558662;

  private View view2131558656;

  /**
   * Any id missing from source makes the library lookup throw, so a layout lacking even one of
   * these views fails here rather than leaving a null field in the activity. target is final
   * because every anonymous listener below captures it.
   */
  public VideoDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text is only a description used in the library's error message when the view is
    // absent or of the wrong type.
    target.blurImg = Utils.findRequiredViewAsType(source, R.id.blur_img, "field 'blurImg'", ImageView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickNameTxt'", TextView.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.thumbImg = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbImg'", ImageView.class);
    // Views that need both a field and a handler are found once as plain Views, then cast for the
    // field, and the same uncast reference gets the listener.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoPlayer' and method 'onTouch'");
    target.videoPlayer = Utils.castView(view, R.id.video_view, "field 'videoPlayer'", SimpleExoPlayerView.class);
    // Kept so unbind can reach this view after target's fields have been nulled.
    view2131558569 = view;
    // Four views share this forwarding pattern: video_view, bottom_layout, top_layout and
    // progress_layout all send their events to the single target.onTouch, which must tell them
    // apart by the View argument.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value is passed straight back to Android, so returning true there
        // consumes the event and stops it reaching other handlers for this view.
        return target.onTouch(v, event);
      }
    });
    target.praiseTotalTxt = Utils.findRequiredViewAsType(source, R.id.praiseTotal, "field 'praiseTotalTxt'", TextView.class);
    target.eyeTotalTxt = Utils.findRequiredViewAsType(source, R.id.eyeTotal, "field 'eyeTotalTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout' and method 'onTouch'");
    target.bottomLayout = Utils.castView(view, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view2131558645 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_layout, "field 'topLayout' and method 'onTouch'");
    target.topLayout = Utils.castView(view, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    view2131558567 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // From here, praise, share, pause, share_layout, delete and back all route to the one
    // target.onClick, which has to switch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.icon_praise, "field 'praiseImg' and method 'onClick'");
    target.praiseImg = Utils.castView(view, R.id.icon_praise, "field 'praiseImg'", ImageView.class);
    view2131558574 = view;
    // DebouncingOnClickListener runs doClick for the first click and drops further clicks that
    // arrive before it re-enables, so a fast double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_share, "field 'shareImg' and method 'onClick'");
    target.shareImg = Utils.castView(view, R.id.icon_share, "field 'shareImg'", ImageView.class);
    view2131558577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'pauseImg' and method 'onClick'");
    target.pauseImg = Utils.castView(view, R.id.pause, "field 'pauseImg'", ImageView.class);
    view2131558650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are only looked up and stored, with no listener, so no private field is kept for
    // them and unbind just nulls the activity's reference.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.timeNow = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'timeNow'", TextView.class);
    target.timeTotal = Utils.findRequiredViewAsType(source, R.id.time_total, "field 'timeTotal'", TextView.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowTagLayout'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout' and method 'onTouch'");
    target.progressLayout = Utils.castView(view, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    view2131558654 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onClick'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    view2131558655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteImg' and method 'onClick'");
    target.deleteImg = Utils.castView(view, R.id.delete, "field 'deleteImg'", ImageView.class);
    view2131558573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // back is bound only to a handler, not to any activity field, so the private field below is
    // the sole reference to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131558658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Five share buttons (toutiao, weibo, pengyouquan, weixin, iqiyi) all call
    // target.onClickShareBtn, which receives the clicked view and has to pick the share target
    // from it.
    view = Utils.findRequiredView(source, R.id.toutiao, "method 'onClickShareBtn'");
    view2131558659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onClickShareBtn'");
    view2131558660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'onClickShareBtn'");
    view2131558661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClickShareBtn'");
    view2131558662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iqiyi, "method 'onClickShareBtn'");
    view2131558656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareBtn(v);
      }
    });
  }

  /**
   * Releases the activity's view references and the listeners that capture the activity, so the
   * views no longer keep it reachable; must follow the constructor and may run only once.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind sees the null written at the end of the first call and throws instead of
    // repeating the cleanup on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.blurImg = null;
    target.avatarImg = null;
    target.nickNameTxt = null;
    target.locationTxt = null;
    target.titleTxt = null;
    target.playerLayout = null;
    target.thumbImg = null;
    target.videoPlayer = null;
    target.praiseTotalTxt = null;
    target.eyeTotalTxt = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.praiseImg = null;
    target.shareImg = null;
    target.pauseImg = null;
    target.seekBar = null;
    target.timeNow = null;
    target.timeTotal = null;
    target.flowTagLayout = null;
    target.progressLayout = null;
    target.shareLayout = null;
    target.loadingLayout = null;
    target.loading = null;
    target.tabLayout = null;
    target.deleteImg = null;

    // Each listener holds the final target captured in the constructor, so clearing the listener
    // drops the view's path back to the activity; the stored view field is nulled right after to
    // release the view itself.
    view2131558569.setOnTouchListener(null);
    view2131558569 = null;
    view2131558645.setOnTouchListener(null);
    view2131558645 = null;
    view2131558567.setOnTouchListener(null);
    view2131558567 = null;
    view2131558574.setOnClickListener(null);
    view2131558574 = null;
    view2131558577.setOnClickListener(null);
    view2131558577 = null;
    view2131558650.setOnClickListener(null);
    view2131558650 = null;
    view2131558654.setOnTouchListener(null);
    view2131558654 = null;
    view2131558655.setOnClickListener(null);
    view2131558655 = null;
    view2131558573.setOnClickListener(null);
    view2131558573 = null;
    view2131558658.setOnClickListener(null);
    view2131558658 = null;
    view2131558659.setOnClickListener(null);
    view2131558659 = null;
    view2131558660.setOnClickListener(null);
    view2131558660 = null;
    view2131558661.setOnClickListener(null);
    view2131558661 = null;
    view2131558662.setOnClickListener(null);
    view2131558662 = null;
    view2131558656.setOnClickListener(null);
    view2131558656 = null;

    // Cleared last, after all listeners are detached, so the null check at the top of unbind only
    // trips once the whole cleanup has run.
    this.target = null;
  }
}
