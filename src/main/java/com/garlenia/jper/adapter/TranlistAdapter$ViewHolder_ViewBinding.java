/*
 * Binds the tip view and transition image of a transition list cell to TranlistAdapter.ViewHolder
 * by resource id, and clears both fields on unbind.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.TipView2;

public class TranlistAdapter$ViewHolder_ViewBinding<T extends TranlistAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TranlistAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks tip_img or that view is not a TipView2.
    target.tipImg = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'tipImg'", TipView2.class);
    target.imgTran = Utils.findRequiredViewAsType(source, R.id.img_tran, "field 'imgTran'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tipImg = null;
    target.imgTran = null;

    this.target = null;
  }
}
