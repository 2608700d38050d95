/*
 * Connects VideoTimeLineControlView's view fields to the children of an inflated layout and later
 * releases them. The constructor looks up each field by resource id in the source view and casts
 * it to the field's declared type, and unbind clears the same fields and drops the target
 * reference. Construction must come first, and unbind works once: a second call finds target null
 * and throws IllegalStateException.
 */
package com.garlenia.jper.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoTimeLineControlView_ViewBinding<T extends VideoTimeLineControlView> implements Unbinder {
  /**
   * Holds the bound view until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent from source or the
   * view is not of the requested class, and the quoted field name is what appears in that error
   * message.
   */
  public VideoTimeLineControlView_ViewBinding(T target, View source) {
    this.target = target;

    target.layCut = Utils.findRequiredViewAsType(source, R.id.layCut, "field 'layCut'", LinearLayout.class);
    target.layTransition = Utils.findRequiredViewAsType(source, R.id.layTransition, "field 'layTransition'", LinearLayout.class);
    target.lay_cut_cut = Utils.findRequiredViewAsType(source, R.id.lay_cut_cut, "field 'lay_cut_cut'", RelativeLayout.class);
    target.lay_cut_delete = Utils.findRequiredViewAsType(source, R.id.lay_cut_delete, "field 'lay_cut_delete'", RelativeLayout.class);
    target.imgEnlarge = Utils.findRequiredViewAsType(source, R.id.imgEnlarge, "field 'imgEnlarge'", ImageView.class);
    target.layEnlarge = Utils.findRequiredViewAsType(source, R.id.layEnlarge, "field 'layEnlarge'", RelativeLayout.class);
    target.imgNarrow = Utils.findRequiredViewAsType(source, R.id.imgNarrow, "field 'imgNarrow'", ImageView.class);
    target.layNarrow = Utils.findRequiredViewAsType(source, R.id.layNarrow, "field 'layNarrow'", RelativeLayout.class);
    target.layDeleteImg = Utils.findRequiredViewAsType(source, R.id.layDeleteImg, "field 'layDeleteImg'", RelativeLayout.class);
    target.layImg = Utils.findRequiredViewAsType(source, R.id.layImg, "field 'layImg'", LinearLayout.class);
    target.img_delete_img = Utils.findRequiredViewAsType(source, R.id.img_delete_img, "field 'img_delete_img'", ImageView.class);
    // The three tip fields below are typed as TipView, so the layout has to declare these ids with
    // that view class for the casts to succeed.
    target.tipImgBig = Utils.findRequiredViewAsType(source, R.id.tipImgBig, "field 'tipImgBig'", TipView.class);
    target.tipImgSuoxiao = Utils.findRequiredViewAsType(source, R.id.tipImgSuoxiao, "field 'tipImgSuoxiao'", TipView.class);
    target.tipImgDelete = Utils.findRequiredViewAsType(source, R.id.tipImgDelete, "field 'tipImgDelete'", TipView.class);
    target.layTipImg = Utils.findRequiredViewAsType(source, R.id.layTipImg, "field 'layTipImg'", LinearLayout.class);
    target.tipCut = Utils.findRequiredViewAsType(source, R.id.tipCut, "field 'tipCut'", TipView.class);
    target.tipCutDelete = Utils.findRequiredViewAsType(source, R.id.tipCutDelete, "field 'tipCutDelete'", TipView.class);
    target.layTipCut = Utils.findRequiredViewAsType(source, R.id.layTipCut, "field 'layTipCut'", LinearLayout.class);
    target.img_cut = Utils.findRequiredViewAsType(source, R.id.img_cut, "field 'img_cut'", ImageView.class);
    target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    target.rlv_tranlist = Utils.findRequiredViewAsType(source, R.id.rlv_tranlist, "field 'rlv_tranlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and every assignment below act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears each field set in the constructor, in the same order, so the host view no longer
    // holds these children.
    target.layCut = null;
    target.layTransition = null;
    target.lay_cut_cut = null;
    target.lay_cut_delete = null;
    target.imgEnlarge = null;
    target.layEnlarge = null;
    target.imgNarrow = null;
    target.layNarrow = null;
    target.layDeleteImg = null;
    target.layImg = null;
    target.img_delete_img = null;
    target.tipImgBig = null;
    target.tipImgSuoxiao = null;
    target.tipImgDelete = null;
    target.layTipImg = null;
    target.tipCut = null;
    target.tipCutDelete = null;
    target.layTipCut = null;
    target.img_cut = null;
    target.img_delete = null;
    target.rlv_tranlist = null;

    // Nulling the reference last is what makes any later unbind call throw.
    this.target = null;
  }
}
