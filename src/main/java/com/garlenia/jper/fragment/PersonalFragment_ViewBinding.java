/*
 * Binds the views of the personal profile layout to PersonalFragment's fields and clears them
 * again. The constructor looks each view up by id and writes it straight into the target's
 * package-visible field; unbind undoes this and may be called only once.
 */
package com.garlenia.jper.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is of another
    // type, naming the field in the message.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImg'", ImageView.class);
    target.nickNameTxt = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickNameTxt'", TextView.class);
    target.sourceTxt = Utils.findRequiredViewAsType(source, R.id.source, "field 'sourceTxt'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayerView.class);
    target.videoNumTxt = Utils.findRequiredViewAsType(source, R.id.play_num, "field 'videoNumTxt'", TextView.class);
    target.eyeNumTxt = Utils.findRequiredViewAsType(source, R.id.eye_num, "field 'eyeNumTxt'", TextView.class);
    target.praiseNumTxt = Utils.findRequiredViewAsType(source, R.id.praise_num, "field 'praiseNumTxt'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    // Nulling each field lets the detached views be collected while the fragment lives on.
    target.avatarImg = null;
    target.nickNameTxt = null;
    target.sourceTxt = null;
    target.videoView = null;
    target.videoNumTxt = null;
    target.eyeNumTxt = null;
    target.praiseNumTxt = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.appBarLayout = null;
  }
}
