/*
 * Shows a toast built from the custom_toast layout with its message text set, anchored at the
 * bottom and raised by one eighth of the display height. Two overloads use the App context, one
 * short and one long. The overload taking a Context shows a long toast. Each call inflates a fresh
 * view and creates a new Toast, so overlapping calls produce separate toasts rather than updating
 * one.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garlenia.jper.R;
import com.garlenia.jper.base.App;

public class CustomToast {
    /**
     * Holds only the most recently inflated text view. Each application-context call overwrites it.
     */
    private static TextView mTextView;

    public static void showToast(String text) {
        Context context = App.getAppContext();

        View toast = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        mTextView = (TextView) toast.findViewById(R.id.message);
        mTextView.setText(text);

        Toast mToast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The offset from the bottom edge is display height / 8, so a display 1920 px tall gives
        // 240 px.
        int height = wm.getDefaultDisplay().getHeight() / 8;
        mToast.setGravity(Gravity.BOTTOM, 0, height);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(toast);
        mToast.show();
    }

    public static void showToastLong(String text) {
        Context context = App.getAppContext();

        View toast = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        mTextView = (TextView) toast.findViewById(R.id.message);
        mTextView.setText(text);

        Toast mToast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight() / 8;
        mToast.setGravity(Gravity.BOTTOM, 0, height);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(toast);
        mToast.show();
    }

    public static void showToast(Context context, String text) {
        View toast = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        // A local view is used here, so this overload leaves the static mTextView untouched.
        TextView mTextView = (TextView) toast.findViewById(R.id.message);
        mTextView.setText(text);

        Toast mToast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight() / 8;
        mToast.setGravity(Gravity.BOTTOM, 0, height);
        // This Context overload uses LENGTH_LONG, not the short duration.
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(toast);
        mToast.show();
    }
}
