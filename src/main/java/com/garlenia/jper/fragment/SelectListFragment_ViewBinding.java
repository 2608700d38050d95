/*
 * Fills and clears the four view fields of SelectListFragment. The constructor looks up each id in
 * the given root view and casts it to the field's type; a missing id or wrong type throws, naming
 * the field. unbind nulls the fields and drops the target, so it may run only once per binding.
 */
package com.garlenia.jper.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.garlenia.jper.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class SelectListFragment_ViewBinding<T extends SelectListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SelectListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.test_list_view_frame, "field 'ptrLayout'", PtrClassicFrameLayout.class);
        target.hotListRcy = Utils.findRequiredViewAsType(source, R.id.list, "field 'hotListRcy'", RecyclerViewPager.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ptrLayout = null;
        target.hotListRcy = null;
        target.titleTxt = null;
        target.topBar = null;

        this.target = null;
    }
}
