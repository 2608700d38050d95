/*
 * ButterKnife binding for UnReleasedProductionFragment. The constructor finds the tips text, the
 * list and its refresh layout in the source view and stores them on the target. unbind nulls all
 * three fields and drops the target, and it throws if it is called twice.
 */
package com.garlenia.jper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnReleasedProductionFragment_ViewBinding<T extends UnReleasedProductionFragment> implements Unbinder {
  protected T target;

  public UnReleasedProductionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no tips view or that view is not a TextView.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tips = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    this.target = null;
  }
}
