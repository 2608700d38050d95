/*
 * Binds the ad activity's seven views by ID into its fields with ButterKnife and clears them again
 * on unbind. No listeners are wired here, because the activity sets its own in init. unbind must
 * run once after construction; a second call finds target null and throws.
 */
package com.garlenia.jper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.FixedTextureVideoView;
import com.garlenia.jper.view.resize.RelativeLayoutHByW;

public class ActivityAdActivity_ViewBinding<T extends ActivityAdActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a layout missing one of these IDs makes the constructor throw an
   * IllegalStateException that names the field.
   */
  public ActivityAdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.txtActivitName = Utils.findRequiredViewAsType(source, R.id.txt_activit_name, "field 'txtActivitName'", TextView.class);
    target.layTo = Utils.findRequiredViewAsType(source, R.id.lay_to, "field 'layTo'", RelativeLayout.class);
    target.layAd = Utils.findRequiredViewAsType(source, R.id.lay_ad, "field 'layAd'", RelativeLayoutHByW.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FixedTextureVideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAd = null;
    target.txtActivitName = null;
    target.layTo = null;
    target.layAd = null;
    target.txtName = null;
    target.skip = null;
    target.videoView = null;

    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;
  }
}
