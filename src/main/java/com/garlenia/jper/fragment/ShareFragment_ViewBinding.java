/*
 * Connects a ShareFragment to the views of an already built layout and sends their clicks to three
 * handler methods on that fragment. The constructor looks up each view by its R.id inside the
 * given source view and stores a typed reference in a fragment field. For 25 of those views it
 * also installs a debouncing click listener that forwards to onClick, onClickShareBtn or
 * onClickShareProgressBar, and keeps the view in a private field of this object. unbind later uses
 * those fields to detach every listener, then nulls the fragment fields and drops the fragment,
 * and it may run only once after a constructor that completed.
 */
package com.garlenia.jper.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.ShareProgressBar;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;

/**
 * As a butterknife Unbinder, this object is handed back to whoever created it, and that owner
 * releases all bindings by calling unbind. The type parameter lets the same binding serve a
 * ShareFragment or any subclass of it.
 */
public class ShareFragment_ViewBinding<T extends ShareFragment> implements Unbinder {
  /**
   * Non-null from the end of the constructor until unbind finishes; unbind treats null here as the
   * sign that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each view2131... field holds one view that received a click listener and is assigned right
   * after that view's lookup in the constructor. unbind reads all 25 of them to remove their
   * listeners. For the last 13 bound views, which have no matching fragment field, this field is
   * the only reference to the view that this object keeps.
   */
  private View view2131296483;

  private View view2131296769;

  private View view2131296770;

  private View view2131296669;

  private View view2131296714;

  private View view2131296736;

  private View view2131296793;

  private View view2131296795;

  private View view2131296789;

  private View view2131297200;

  private View view2131297195;

  private View view2131297191;

  private View view2131296745;

  private View view2131297214;

  private View view2131296708;

  private View view2131297206;

  private View view2131296798;

  private View view2131296560;

  private View view2131296400;

  private View view2131296984;

  private View view2131296562;

  private View view2131296346;

  private View view2131296786;

  private View view2131296792;

  private View view2131297199;

  /**
   * source must be a view whose hierarchy contains every R.id used below. A missing id or a view
   * of the wrong class makes the lookup throw IllegalStateException partway through, which leaves
   * some fragment fields set and returns no Unbinder that could clear them.
   */
  public ShareFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for every view that needs both a fragment field and a
    // listener, or a listener only; its value is copied into a view2131... field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws if the id is absent. The description string names both the field and
    // the handler method, so the exception message says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    // castView checks that the found view is a TextView before assigning it, throwing
    // IllegalStateException with the field description if the layout holds some other class under
    // this id.
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", TextView.class);
    view2131296483 = view;
    // The butterknife debouncing listener drops a click that arrives before it re-enables itself
    // after an earlier one, so a fast double tap reaches the handler once. The anonymous class
    // captures the final constructor parameter target rather than this.target, so the fragment
    // stays reachable from the view until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views bound only as fields use findRequiredViewAsType, which finds the view and checks its
    // class in one call. They get no listener, so no view2131... field is kept for them and unbind
    // only nulls the fragment field.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", JPVideoSurfaceView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", RelativeLayout.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.flowTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowTagLayout'", FlowTagLayout.class);
    // privacy and privacyImg are separate views with separate listeners that both reach onClick.
    // The handler receives the clicked view, which is the only thing that tells it which of its
    // eleven sources fired.
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_img, "field 'privacyImg' and method 'onClick'");
    target.privacyImg = Utils.castView(view, R.id.privacy_img, "field 'privacyImg'", ImageView.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", TextView.class);
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.pushLayout = Utils.findRequiredViewAsType(source, R.id.push_layout, "field 'pushLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mergePercent = Utils.findRequiredViewAsType(source, R.id.merge_percent, "field 'mergePercent'", TextView.class);
    target.uploadTips = Utils.findRequiredViewAsType(source, R.id.upload_tips, "field 'uploadTips'", LinearLayout.class);
    target.uploadPercent = Utils.findRequiredViewAsType(source, R.id.upload_percent, "field 'uploadPercent'", TextView.class);
    // moreShare sends its clicks to the general onClick handler, not to onClickShareBtn like the
    // share buttons bound below.
    view = Utils.findRequiredView(source, R.id.more_share, "field 'moreShare' and method 'onClick'");
    target.moreShare = Utils.castView(view, R.id.more_share, "field 'moreShare'", TextView.class);
    view2131296714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // oneKeyShare is the only view that is bound to both a fragment field and onClickShareBtn. The
    // nine other views routed to that handler are bound further down as listeners only, which
    // gives onClickShareBtn ten sources in all.
    view = Utils.findRequiredView(source, R.id.one_key_share, "field 'oneKeyShare' and method 'onClickShareBtn'");
    target.oneKeyShare = Utils.castView(view, R.id.one_key_share, "field 'oneKeyShare'", RelativeLayout.class);
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    // These image views and the three bind labels below are looked up only so the fragment can
    // read or change them. Taps on them are not wired here, so unless the fragment adds listeners
    // of its own, they do nothing by themselves.
    target.pengyouquanImg = Utils.findRequiredViewAsType(source, R.id.pengyouquan_img, "field 'pengyouquanImg'", ImageView.class);
    target.weixinImg = Utils.findRequiredViewAsType(source, R.id.weixin_img, "field 'weixinImg'", ImageView.class);
    target.meipaiImg = Utils.findRequiredViewAsType(source, R.id.meipai_img, "field 'meipaiImg'", ImageView.class);
    target.weiboImg = Utils.findRequiredViewAsType(source, R.id.weibo_img, "field 'weiboImg'", ImageView.class);
    target.qzoneImg = Utils.findRequiredViewAsType(source, R.id.qzone_img, "field 'qzoneImg'", ImageView.class);
    target.instagramImg = Utils.findRequiredViewAsType(source, R.id.instagram_img, "field 'instagramImg'", ImageView.class);
    target.copyLinkImg = Utils.findRequiredViewAsType(source, R.id.copy_link_img, "field 'copyLinkImg'", ImageView.class);
    target.weiboBind = Utils.findRequiredViewAsType(source, R.id.weibo_bind, "field 'weiboBind'", TextView.class);
    target.toutiaoBind = Utils.findRequiredViewAsType(source, R.id.toutiao_bind, "field 'toutiaoBind'", TextView.class);
    target.iqiyiBind = Utils.findRequiredViewAsType(source, R.id.iqiyi_bind, "field 'iqiyiBind'", TextView.class);
    // Both share-layout views, this one and wbShareLayout, report to onClick, while the four
    // ShareProgressBar views report to onClickShareProgressBar. A tap on a layout and a tap on a
    // progress bar therefore reach different handlers.
    view = Utils.findRequiredView(source, R.id.pyq_share_layout, "field 'pyqShareLayout' and method 'onClick'");
    target.pyqShareLayout = Utils.castView(view, R.id.pyq_share_layout, "field 'pyqShareLayout'", RelativeLayout.class);
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pyqVideoShareTxt = Utils.findRequiredViewAsType(source, R.id.pyq_video_share_txt, "field 'pyqVideoShareTxt'", TextView.class);
    // The first of four ShareProgressBar views, all routed to onClickShareProgressBar. Each one is
    // cast to ShareProgressBar, so the layout must use that exact class or a subclass of it under
    // this id.
    view = Utils.findRequiredView(source, R.id.pyq_video_progress_bar, "field 'pyqVideoProgressBar' and method 'onClickShareProgressBar'");
    target.pyqVideoProgressBar = Utils.castView(view, R.id.pyq_video_progress_bar, "field 'pyqVideoProgressBar'", ShareProgressBar.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareProgressBar(clicked);
      }
    });
    target.pyqVideoProgressLayout = Utils.findRequiredViewAsType(source, R.id.pyq_video_progress_layout, "field 'pyqVideoProgressLayout'", LinearLayout.class);
    target.pyqVideoProgress = Utils.findRequiredViewAsType(source, R.id.pyq_video_progress, "field 'pyqVideoProgress'", TextView.class);
    target.pyqH5ShareTxt = Utils.findRequiredViewAsType(source, R.id.pyq_h5_share_txt, "field 'pyqH5ShareTxt'", TextView.class);
    // Binds the same pair of fields as the block above: a share text and a progress bar with its
    // own listener, followed by a progress layout and a progress label for a second entry.
    view = Utils.findRequiredView(source, R.id.pyq_h5_progress_bar, "field 'pyqH5ProgressBar' and method 'onClickShareProgressBar'");
    target.pyqH5ProgressBar = Utils.castView(view, R.id.pyq_h5_progress_bar, "field 'pyqH5ProgressBar'", ShareProgressBar.class);
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareProgressBar(clicked);
      }
    });
    target.pyqH5ProgressLayout = Utils.findRequiredViewAsType(source, R.id.pyq_h5_progress_layout, "field 'pyqH5ProgressLayout'", LinearLayout.class);
    target.pyqH5Progress = Utils.findRequiredViewAsType(source, R.id.pyq_h5_progress, "field 'pyqH5Progress'", TextView.class);
    // Starts a second group of share-layout fields whose bars and labels follow the same pattern
    // as the group above.
    view = Utils.findRequiredView(source, R.id.wb_share_layout, "field 'wbShareLayout' and method 'onClick'");
    target.wbShareLayout = Utils.castView(view, R.id.wb_share_layout, "field 'wbShareLayout'", RelativeLayout.class);
    view2131297200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.wbH5ShareTxt = Utils.findRequiredViewAsType(source, R.id.wb_h5_share_txt, "field 'wbH5ShareTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wb_h5_progress_bar, "field 'wbH5ProgressBar' and method 'onClickShareProgressBar'");
    target.wbH5ProgressBar = Utils.castView(view, R.id.wb_h5_progress_bar, "field 'wbH5ProgressBar'", ShareProgressBar.class);
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareProgressBar(clicked);
      }
    });
    // The suffixes 1 and 2 mark two separate ids, each with its own layout and label. Mixing the
    // two up in the fragment would update the wrong row.
    target.wbH5ProgressLayout1 = Utils.findRequiredViewAsType(source, R.id.wb_h5_progress_layout1, "field 'wbH5ProgressLayout1'", LinearLayout.class);
    target.wbH5Progress1 = Utils.findRequiredViewAsType(source, R.id.wb_h5_progress1, "field 'wbH5Progress1'", TextView.class);
    target.wbBindShareTxt = Utils.findRequiredViewAsType(source, R.id.wb_bind_share_txt, "field 'wbBindShareTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wb_bind_progress_bar, "field 'wbBindProgressBar' and method 'onClickShareProgressBar'");
    target.wbBindProgressBar = Utils.castView(view, R.id.wb_bind_progress_bar, "field 'wbBindProgressBar'", ShareProgressBar.class);
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareProgressBar(clicked);
      }
    });
    target.wbH5ProgressLayout2 = Utils.findRequiredViewAsType(source, R.id.wb_h5_progress_layout2, "field 'wbH5ProgressLayout2'", LinearLayout.class);
    target.wbH5Progress2 = Utils.findRequiredViewAsType(source, R.id.wb_h5_progress2, "field 'wbH5Progress2'", TextView.class);
    // From here on, views are found only to attach listeners. The description names only the
    // method, no castView call is made and no fragment field is set, so the view's class is never
    // checked, because setOnClickListener exists on every View.
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'onClickShareBtn'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClickShareBtn'");
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.meipai, "method 'onClickShareBtn'");
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onClickShareBtn'");
    view2131297206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzone, "method 'onClickShareBtn'");
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "method 'onClickShareBtn'");
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    // The copy-link button goes to the same onClickShareBtn handler as the share buttons around
    // it.
    view = Utils.findRequiredView(source, R.id.copy_link, "method 'onClickShareBtn'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.toutiao, "method 'onClickShareBtn'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    // The ninth and last listener-only view routed to onClickShareBtn.
    view = Utils.findRequiredView(source, R.id.iqiyi, "method 'onClickShareBtn'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareBtn(clicked);
      }
    });
    // The last four listener-only views go to onClick, which brings its total to eleven bound
    // sources.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.push_down, "method 'onClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both share-card views, this one and wb_share_card below, go to onClick, the same handler as
    // their matching share layouts bound above.
    view = Utils.findRequiredView(source, R.id.pyq_share_card, "method 'onClick'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_share_card, "method 'onClick'");
    view2131297199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It is meant to run once, after the fragment's view
   * hierarchy is no longer used, and every view2131... field must be non-null for it to work,
   * which holds only after a constructor that completed.
   */
  @Override
  public void unbind() {
    // Reads the field once into a local and checks it, so that later lines in this method work on
    // that one reference while this.target is still set.
    T target = this.target;
    // A second call finds the null left by the last line of the previous call and throws, so the
    // owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 46 fields the constructor set, in the same order, so the fragment keeps no
    // references to views from a released layout. Fragment code that reads any of them after
    // unbind gets null.
    target.finish = null;
    target.playerView = null;
    target.playerLayout = null;
    target.editTitle = null;
    target.flowTagLayout = null;
    target.privacy = null;
    target.privacyImg = null;
    target.location = null;
    target.infoLayout = null;
    target.progressLayout = null;
    target.shareLayout = null;
    target.pushLayout = null;
    target.progressBar = null;
    target.mergePercent = null;
    target.uploadTips = null;
    target.uploadPercent = null;
    target.moreShare = null;
    target.oneKeyShare = null;
    target.pengyouquanImg = null;
    target.weixinImg = null;
    target.meipaiImg = null;
    target.weiboImg = null;
    target.qzoneImg = null;
    target.instagramImg = null;
    target.copyLinkImg = null;
    target.weiboBind = null;
    target.toutiaoBind = null;
    target.iqiyiBind = null;
    target.pyqShareLayout = null;
    target.pyqVideoShareTxt = null;
    target.pyqVideoProgressBar = null;
    target.pyqVideoProgressLayout = null;
    target.pyqVideoProgress = null;
    target.pyqH5ShareTxt = null;
    target.pyqH5ProgressBar = null;
    target.pyqH5ProgressLayout = null;
    target.pyqH5Progress = null;
    target.wbShareLayout = null;
    target.wbH5ShareTxt = null;
    target.wbH5ProgressBar = null;
    target.wbH5ProgressLayout1 = null;
    target.wbH5Progress1 = null;
    target.wbBindShareTxt = null;
    target.wbBindProgressBar = null;
    target.wbH5ProgressLayout2 = null;
    target.wbH5Progress2 = null;

    // Each listener is removed before its view reference is dropped. The listeners capture the
    // fragment, so leaving them in place would keep it reachable from any view that outlives the
    // binding.
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296714.setOnClickListener(null);
    view2131296714 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131297200.setOnClickListener(null);
    view2131297200 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131297199.setOnClickListener(null);
    view2131297199 = null;

    // Cleared last, so if any step above throws, a later call still passes the check at the top
    // instead of failing with the "already cleared" message.
    this.target = null;
  }
}
