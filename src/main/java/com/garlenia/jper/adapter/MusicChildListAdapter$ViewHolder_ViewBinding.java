/*
 * Binds the six views of a music list row to the matching MusicChildListAdapter.ViewHolder fields
 * by resource id, and clears them again on unbind.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.CircleProgressBar;

public class MusicChildListAdapter$ViewHolder_ViewBinding<T extends MusicChildListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MusicChildListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type, so the
    // layout and these fields must change together.
    target.txtMusciChildNum = Utils.findRequiredViewAsType(source, R.id.txt_musci_child_num, "field 'txtMusciChildNum'", TextView.class);
    target.txtMusciChildName = Utils.findRequiredViewAsType(source, R.id.txt_musci_child_name, "field 'txtMusciChildName'", TextView.class);
    target.imgDown = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'imgDown'", ImageView.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", ImageView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'downloadProgressBar'", CircleProgressBar.class);
    target.img_choosed = Utils.findRequiredViewAsType(source, R.id.img_choosed, "field 'img_choosed'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtMusciChildNum = null;
    target.txtMusciChildName = null;
    target.imgDown = null;
    target.imgOk = null;
    target.downloadProgressBar = null;
    target.img_choosed = null;

    this.target = null;
  }
}
