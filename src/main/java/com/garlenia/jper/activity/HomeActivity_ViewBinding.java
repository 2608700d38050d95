/*
 * Looks up the home screen's views in a given root view, assigns them to fields of the target
 * activity, and wires click listeners that forward to the activity's Click and onClickShareBtn
 * methods. The constructor does every lookup at once, so each listed id must exist in the layout
 * passed as source, or the required-view lookup throws. Each view that gets a listener is also
 * kept in a private field so unbind can detach that listener later. unbind reverses the
 * constructor and may run only once per instance; after it the target's view fields are null.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null and uses that null to detect bindings
   * that were already cleared.
   */
  protected T target;

  /**
   * One field per view that carries a listener; several of these views (tab_camera and the three
   * share buttons) have no field on the activity, so these are the only references unbind can use
   * to remove their listeners.
   */
  private View view2131296874;

  private View view2131296912;

  private View view2131296913;

  private View view2131296914;

  private View view2131296915;

  private View view2131296916;

  private View view2131297206;

  private View view2131296745;

  private View view2131297214;

  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", FrameLayout.class);
    // The tab_0 view is looked up twice: here as an ImageView for selectIcon, and again below only
    // to attach its click listener.
    target.selectIcon = Utils.findRequiredViewAsType(source, R.id.tab_0, "field 'selectIcon'", ImageView.class);
    target.selectText = Utils.findRequiredViewAsType(source, R.id.tab_select_text, "field 'selectText'", TextView.class);
    target.activityIcon = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'activityIcon'", ImageView.class);
    target.activityText = Utils.findRequiredViewAsType(source, R.id.tab_activity_text, "field 'activityText'", TextView.class);
    target.setIcon = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'setIcon'", ImageView.class);
    target.setText = Utils.findRequiredViewAsType(source, R.id.tab_set_text, "field 'setText'", TextView.class);
    target.personalIcon = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'personalIcon'", ImageView.class);
    target.personalText = Utils.findRequiredViewAsType(source, R.id.tab_me_text, "field 'personalText'", TextView.class);
    // One lookup serves both the shareLayout field and its listener, so the view is fetched
    // untyped and then cast, with the field name given for the error message if the type does not
    // match.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'Click'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    view2131296874 = view;
    // The debouncing listener filters out rapid repeated clicks before they reach Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    target.bottomTagLayout = Utils.findRequiredViewAsType(source, R.id.bottom_tag_layout, "field 'bottomTagLayout'", RelativeLayout.class);
    // All five tab views, including tab_camera, share the single Click handler, which receives the
    // clicked View and can tell them apart by id.
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'Click'");
    view2131296912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'Click'");
    view2131296913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_3, "method 'Click'");
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_4, "method 'Click'");
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_camera, "method 'Click'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The three share buttons route to onClickShareBtn instead of Click.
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
    T target = this.target;
    // A second call fails here with a clear message rather than later with a NullPointerException
    // on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;
    target.selectIcon = null;
    target.selectText = null;
    target.activityIcon = null;
    target.activityText = null;
    target.setIcon = null;
    target.setText = null;
    target.personalIcon = null;
    target.personalText = null;
    target.shareLayout = null;
    target.bottomTagLayout = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture target, no longer keep the activity reachable through the views.
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131296912.setOnClickListener(null);
    view2131296912 = null;
    view2131296913.setOnClickListener(null);
    view2131296913 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;

    // Clearing target last makes any further unbind call hit the check at the top.
    this.target = null;
  }
}
