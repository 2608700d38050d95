/*
 * Fills the six view fields of a VideoCropView from the given source view by id, casting where a
 * specific type is declared; unbind clears them again.
 */
package com.garlenia.jper.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlenia.jper.R;

public class VideoCropView_ViewBinding<T extends VideoCropView> implements Unbinder {
	protected T target;

	public VideoCropView_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws IllegalStateException when the id is absent or of the
		// wrong type, so the layout must contain all six views.
		target.leftThumbImg = Utils.findRequiredViewAsType(source, R.id.left_thumb, "field 'leftThumbImg'", ImageView.class);
		target.rightThumbImg = Utils.findRequiredViewAsType(source, R.id.right_thumb, "field 'rightThumbImg'", ImageView.class);
		target.mainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContentLayout'", RelativeLayout.class);
		target.cropLayout = Utils.findRequiredViewAsType(source, R.id.crop_layout, "field 'cropLayout'", RelativeLayout.class);
		target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
		target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// The target is nulled at the end, so a second unbind reaches this throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.leftThumbImg = null;
		target.rightThumbImg = null;
		target.mainContentLayout = null;
		target.cropLayout = null;
		target.topLine = null;
		target.bottomLine = null;

		this.target = null;
	}
}
