/*
 * Answers connectivity questions by fetching the active NetworkInfo from the system
 * ConnectivityManager on every call. getInstance lazily creates one shared instance that keeps
 * only the application context.
 */
package com.garlenia.jper.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LiveNetworkMonitor implements NetworkMonitor {

    private static NetworkMonitor mInstance;

    private final Context mAppContext;  //避免内存泄漏

    private LiveNetworkMonitor(Context context) {

        // The application context is kept instead of the caller's, so the shared instance never
        // holds on to an Activity.
        mAppContext = context.getApplicationContext();
    }

    public static NetworkMonitor getInstance(Context context) {

        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each creating one. Only the first caller's context is kept.
        if (mInstance == null) {

            synchronized (LiveNetworkMonitor.class) {
                if (mInstance == null) {
                    mInstance = new LiveNetworkMonitor(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // With no active network the info is null, so this returns false. CONNECTING or
        // DISCONNECTED also return false.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;

    }

    @Override
    public boolean isWiFiConnected() {

        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // Only the type name is compared, ignoring case. The connection state is not checked.
        return info != null && info.getTypeName().equalsIgnoreCase("WIFI");
    }

    @Override
    public boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null && info.getTypeName().equalsIgnoreCase("MOBILE");
    }
}
