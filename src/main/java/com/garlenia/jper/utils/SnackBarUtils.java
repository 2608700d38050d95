/*
 * Shows short Snackbars anchored to a view, either plain or with custom text and background
 * colours.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

public class SnackBarUtils {

    public static void showShortSnackbar(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * messageColor and backgroundColor are colour resources.
     */
    public static void showShortSnackbar(Context context, View view, String message, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // The message TextView is found by the design support library's snackbar_text id.
        View snackbarView = snackbar.getView();
        // Colour resource ids are turned into colour values through ContextCompat using the given
        // context.
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        ((TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text))
                .setTextColor(ContextCompat.getColor(context, messageColor));
        snackbar.show();
    }
}
