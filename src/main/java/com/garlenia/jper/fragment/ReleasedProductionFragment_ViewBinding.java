/*
 * ButterKnife binding for ReleasedProductionFragment. The constructor looks up four views in the
 * source view: the list, its refresh layout, the weak-network image and the tips layout. It stores
 * each one on the target. unbind nulls those same four fields and then drops the target, so the
 * fragment holds no views after it.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReleasedProductionFragment_ViewBinding<T extends ReleasedProductionFragment> implements Unbinder {
  protected T target;

  public ReleasedProductionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.weakNet = Utils.findRequiredViewAsType(source, R.id.weak_net, "field 'weakNet'", ImageView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; after the first one the target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.weakNet = null;
    target.tipsLayout = null;

    this.target = null;
  }
}
