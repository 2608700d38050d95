/*
 * Binds GraphGridAdapter.ViewHolder's eight view fields to one item view and clears them on
 * unbind. The fields cover the plain graph image, the picture layout with its thumbnail and delete
 * button, and the online layout with its thumbnail, download icon and progress bar.
 */
package com.garlenia.jper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.CircleProgressBar;

public class GraphGridAdapter$ViewHolder_ViewBinding<T extends GraphGridAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GraphGridAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all eight ids with the listed types or
    // holder creation throws.
    target.graph = Utils.findRequiredViewAsType(source, R.id.graph, "field 'graph'", ImageView.class);
    target.picGraphLayout = Utils.findRequiredViewAsType(source, R.id.layout_pic_graph, "field 'picGraphLayout'", RelativeLayout.class);
    target.picGraph = Utils.findRequiredViewAsType(source, R.id.pic_graph, "field 'picGraph'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.onlineGraphLayout = Utils.findRequiredViewAsType(source, R.id.layout_online_graph, "field 'onlineGraphLayout'", RelativeLayout.class);
    target.onlineGraph = Utils.findRequiredViewAsType(source, R.id.online_graph, "field 'onlineGraph'", ImageView.class);
    target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'downloadProgressBar'", CircleProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same eight fields that the constructor set, then target, after which a second
    // unbind throws.
    target.graph = null;
    target.picGraphLayout = null;
    target.picGraph = null;
    target.delete = null;
    target.onlineGraphLayout = null;
    target.onlineGraph = null;
    target.download = null;
    target.downloadProgressBar = null;

    this.target = null;
  }
}
