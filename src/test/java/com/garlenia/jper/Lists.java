/*
 * Gives an adapter a real, laid-out RecyclerView so its view holders exist and can be checked.
 * show hosts the list in a bare started activity, then layout runs the main looper and forces a
 * size of 1080 by 20000 pixels. holder then returns the bound holder at an adapter position, cast
 * to the caller's type without a check; it is null if that position was not laid out.
 */
package com.garlenia.jper;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shows an adapter in a laid-out RecyclerView of a started activity, as the screens do. */
public final class Lists {

    public static RecyclerView show(RecyclerView.Adapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return layout(list);
    }

    public static RecyclerView layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs force this size whatever the content wants, so every row that fits in
        // 20000 pixels gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T holder(RecyclerView list, int position) {
        return (T) list.findViewHolderForAdapterPosition(position);
    }
}
