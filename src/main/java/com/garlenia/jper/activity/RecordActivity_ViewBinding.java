/*
 * Connects a RecordActivity to the views of its layout and routes their events back into it. The
 * constructor looks up each view in the source view by id, casts it to the field's type and stores
 * it straight into the activity's fields. Buttons also get listeners that forward to one of five
 * activity methods: onClick, onClickToolBar, onSelectScreen, onSelectRecordType and onTouch. Each
 * view that receives a listener is also kept in a private field here. unbind later clears the
 * activity's fields, detaches those listeners and marks the binding as spent, so it must be called
 * once after the constructor and never again.
 */
package com.garlenia.jper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.FocusImageView;
import com.garlenia.jper.view.RecordingButton;
import com.garlenia.jper.view.TipText;
import com.garlenia.jper.view.TipView;

/**
 * Generic over RecordActivity subclasses so the same binding fills their inherited fields. Those
 * fields are assigned directly, so they cannot be private in RecordActivity.
 */
public class RecordActivity_ViewBinding<T extends RecordActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Each bound... field keeps one view that received a listener. unbind needs it because the
   * matching activity field has already been nulled by the time listeners are detached. Views that
   * only fill a field get no such copy.
   */
  private View boundLeftBtn;

  private View boundRightBtn;

  private View boundRecordType;

  private View boundCameraFlip;

  private View boundFilter;

  private View boundFlash;

  private View boundScreenType;

  private View boundScreenLandscape;

  private View boundScreenPortrait;

  private View boundScreenSquare;

  private View boundScreen4to3;

  private View boundRecordBtn;

  private View boundAddMedia;

  private View boundRecordTypeNormal;

  private View boundRecordTypeSlow;

  private View boundRecordTypeFast;

  /**
   * Every lookup is a required one: a missing id or a view of the wrong class throws, and the
   * quoted text names the field and method so the failure points at the binding. The activity's
   * fields are therefore never left null after construction succeeds.
   */
  public RecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // Reused for each view that needs both a field and a listener. It is looked up once, cast into
    // the field, remembered in a bound field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", ImageView.class);
    boundLeftBtn = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been re-enabled, which guards against double taps firing the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves left, right and add-media, so it receives the clicked View to
        // tell them apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    boundRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views from here down to toolBar are only read by the activity and get no listener or bound
    // field.
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", RelativeLayout.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", SurfaceView.class);
    target.focusImageView = Utils.findRequiredViewAsType(source, R.id.focus_image_view, "field 'focusImageView'", FocusImageView.class);
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filter_bar, "field 'filterBar'", RecyclerView.class);
    target.filterInfoLayout = Utils.findRequiredViewAsType(source, R.id.filtername_layout, "field 'filterInfoLayout'", LinearLayout.class);
    target.filterNum = Utils.findRequiredViewAsType(source, R.id.filter_num, "field 'filterNum'", TextView.class);
    target.filterEngName = Utils.findRequiredViewAsType(source, R.id.filter_eng_name, "field 'filterEngName'", TextView.class);
    target.filterChnName = Utils.findRequiredViewAsType(source, R.id.filter_chn_name, "field 'filterChnName'", TextView.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", LinearLayout.class);
    target.lineItemLayout = Utils.findRequiredViewAsType(source, R.id.line_item_layout, "field 'lineItemLayout'", LinearLayout.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'timeProgress'", ProgressBar.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    // The five tool-bar icons, from recordType through screenType, all route to onClickToolBar
    // with the clicked View as the only way to tell which icon fired.
    view = Utils.findRequiredView(source, R.id.record_type, "field 'recordType' and method 'onClickToolBar'");
    target.recordType = Utils.castView(view, R.id.record_type, "field 'recordType'", ImageView.class);
    boundRecordType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flip, "field 'cameraFlip' and method 'onClickToolBar'");
    target.cameraFlip = Utils.castView(view, R.id.camera_flip, "field 'cameraFlip'", ImageView.class);
    boundCameraFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'onClickToolBar'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", ImageView.class);
    boundFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flash, "field 'flash' and method 'onClickToolBar'");
    target.flash = Utils.castView(view, R.id.flash, "field 'flash'", ImageView.class);
    boundFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBar(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_type, "field 'screenType' and method 'onClickToolBar'");
    target.screenType = Utils.castView(view, R.id.screen_type, "field 'screenType'", ImageView.class);
    boundScreenType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBar(v);
      }
    });
    target.recordTypeLayout = Utils.findRequiredViewAsType(source, R.id.record_type_layout, "field 'recordTypeLayout'", LinearLayout.class);
    target.screenSelectLayout = Utils.findRequiredViewAsType(source, R.id.screen_layout, "field 'screenSelectLayout'", LinearLayout.class);
    // The four aspect-ratio options, landscape, portrait, square and 4to3, share onSelectScreen,
    // again distinguished by the View passed in.
    view = Utils.findRequiredView(source, R.id.screen_landscape, "field 'screenLandscape' and method 'onSelectScreen'");
    target.screenLandscape = Utils.castView(view, R.id.screen_landscape, "field 'screenLandscape'", ImageView.class);
    boundScreenLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectScreen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_portrait, "field 'screenPortrait' and method 'onSelectScreen'");
    target.screenPortrait = Utils.castView(view, R.id.screen_portrait, "field 'screenPortrait'", ImageView.class);
    boundScreenPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectScreen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_square, "field 'screenSquare' and method 'onSelectScreen'");
    target.screenSquare = Utils.castView(view, R.id.screen_square, "field 'screenSquare'", ImageView.class);
    boundScreenSquare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectScreen(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_4to3, "field 'screen4to3' and method 'onSelectScreen'");
    target.screen4to3 = Utils.castView(view, R.id.screen_4to3, "field 'screen4to3'", ImageView.class);
    boundScreen4to3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectScreen(v);
      }
    });
    // The record button is the one view bound to a touch listener instead of a click listener. It
    // is not debounced, so every MotionEvent (down, move, up) reaches the activity.
    view = Utils.findRequiredView(source, R.id.record_btn, "field 'recordBtn' and method 'onTouch'");
    target.recordBtn = Utils.castView(view, R.id.record_btn, "field 'recordBtn'", RecordingButton.class);
    boundRecordBtn = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value is passed through unchanged. True consumes the event, while
        // false lets the button's own touch handling run as well.
        return target.onTouch(v, event);
      }
    });
    target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    // Add-media shares onClick with the title buttons even though it sits in the bottom area.
    view = Utils.findRequiredView(source, R.id.add_media, "field 'addMediaBtn' and method 'onClick'");
    target.addMediaBtn = Utils.castView(view, R.id.add_media, "field 'addMediaBtn'", ImageView.class);
    boundAddMedia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mediaBar = Utils.findRequiredViewAsType(source, R.id.media_bar, "field 'mediaBar'", RecyclerView.class);
    // The normal, slow and fast speed labels all call onSelectRecordType, so the activity
    // distinguishes them by the View it receives.
    view = Utils.findRequiredView(source, R.id.record_type_normal, "field 'recordTypeNormalTxt' and method 'onSelectRecordType'");
    target.recordTypeNormalTxt = Utils.castView(view, R.id.record_type_normal, "field 'recordTypeNormalTxt'", TextView.class);
    boundRecordTypeNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectRecordType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_type_slow, "field 'recordTypeSlowTxt' and method 'onSelectRecordType'");
    target.recordTypeSlowTxt = Utils.castView(view, R.id.record_type_slow, "field 'recordTypeSlowTxt'", TextView.class);
    boundRecordTypeSlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectRecordType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_type_fast, "field 'recordTypeFastTxt' and method 'onSelectRecordType'");
    target.recordTypeFastTxt = Utils.castView(view, R.id.record_type_fast, "field 'recordTypeFastTxt'", TextView.class);
    boundRecordTypeFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectRecordType(v);
      }
    });
    // Looked up without a cast, so the activity's lay_tips field only needs to be a plain View.
    target.lay_tips = Utils.findRequiredView(source, R.id.lay_tips, "field 'lay_tips'");
    // The tip views get fields only. Tool-bar and import tips are TipView, while the recording tip
    // is a TipText, and a mismatch with the layout throws here.
    target.tipRecordType = Utils.findRequiredViewAsType(source, R.id.tipRecordType, "field 'tipRecordType'", TipView.class);
    target.tipCameraFlip = Utils.findRequiredViewAsType(source, R.id.tipCameraFlip, "field 'tipCameraFlip'", TipView.class);
    target.tipFilter = Utils.findRequiredViewAsType(source, R.id.tipFilter, "field 'tipFilter'", TipView.class);
    target.tipFlash = Utils.findRequiredViewAsType(source, R.id.tipFlash, "field 'tipFlash'", TipView.class);
    target.tipScreenType = Utils.findRequiredViewAsType(source, R.id.tipScreenType, "field 'tipScreenType'", TipView.class);
    target.tip_import_media = Utils.findRequiredViewAsType(source, R.id.tip_import_media, "field 'tip_import_media'", TipView.class);
    target.tip_recordmedia = Utils.findRequiredViewAsType(source, R.id.tip_recordmedia, "field 'tip_recordmedia'", TipText.class);
  }

  /**
   * Releases everything the constructor attached. Calling it a second time throws instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    // Copied to a local so the null check and all the field clears below act on the same target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field the constructor filled is cleared, including those without listeners, so the
    // activity holds no view references afterwards.
    target.titleLayout = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.cameraLayout = null;
    target.cameraView = null;
    target.focusImageView = null;
    target.filterBar = null;
    target.filterInfoLayout = null;
    target.filterNum = null;
    target.filterEngName = null;
    target.filterChnName = null;
    target.lineLayout = null;
    target.lineItemLayout = null;
    target.timeProgress = null;
    target.bottomLayout = null;
    target.toolBar = null;
    target.recordType = null;
    target.cameraFlip = null;
    target.filter = null;
    target.flash = null;
    target.screenType = null;
    target.recordTypeLayout = null;
    target.screenSelectLayout = null;
    target.screenLandscape = null;
    target.screenPortrait = null;
    target.screenSquare = null;
    target.screen4to3 = null;
    target.recordBtn = null;
    target.recordTime = null;
    target.addMediaBtn = null;
    target.mediaBar = null;
    target.recordTypeNormalTxt = null;
    target.recordTypeSlowTxt = null;
    target.recordTypeFastTxt = null;
    target.lay_tips = null;
    target.tipRecordType = null;
    target.tipCameraFlip = null;
    target.tipFilter = null;
    target.tipFlash = null;
    target.tipScreenType = null;
    target.tip_import_media = null;
    target.tip_recordmedia = null;

    // Listeners are removed through the bound copies because the activity fields are already null.
    // Each bound field is then dropped so the binding no longer references the views.
    boundLeftBtn.setOnClickListener(null);
    boundLeftBtn = null;
    boundRightBtn.setOnClickListener(null);
    boundRightBtn = null;
    boundRecordType.setOnClickListener(null);
    boundRecordType = null;
    boundCameraFlip.setOnClickListener(null);
    boundCameraFlip = null;
    boundFilter.setOnClickListener(null);
    boundFilter = null;
    boundFlash.setOnClickListener(null);
    boundFlash = null;
    boundScreenType.setOnClickListener(null);
    boundScreenType = null;
    boundScreenLandscape.setOnClickListener(null);
    boundScreenLandscape = null;
    boundScreenPortrait.setOnClickListener(null);
    boundScreenPortrait = null;
    boundScreenSquare.setOnClickListener(null);
    boundScreenSquare = null;
    boundScreen4to3.setOnClickListener(null);
    boundScreen4to3 = null;
    // The record button's touch listener is cleared with setOnTouchListener, matching how it was
    // attached.
    boundRecordBtn.setOnTouchListener(null);
    boundRecordBtn = null;
    boundAddMedia.setOnClickListener(null);
    boundAddMedia = null;
    boundRecordTypeNormal.setOnClickListener(null);
    boundRecordTypeNormal = null;
    boundRecordTypeSlow.setOnClickListener(null);
    boundRecordTypeSlow = null;
    boundRecordTypeFast.setOnClickListener(null);
    boundRecordTypeFast = null;

    // Clearing target last marks the binding as spent, so the check at the top of unbind rejects
    // any later call.
    this.target = null;
  }
}
