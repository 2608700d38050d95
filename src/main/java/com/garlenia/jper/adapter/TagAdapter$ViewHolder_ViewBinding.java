package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

/**
 * Binds the holder views by id; a missing view or one of another type makes the lookup throw.
 */
public class TagAdapter$ViewHolder_ViewBinding<T extends TagAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TagAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.tag_text, "field 'text'", TextView.class);
    target.hot = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'hot'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.hot = null;

    this.target = null;
  }
}
