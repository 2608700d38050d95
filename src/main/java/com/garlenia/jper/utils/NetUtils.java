package com.garlenia.jper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlenia.jper.base.App;

/**
 * <p>
 * 网络状态工具类
 */
public class NetUtils {

    /**
     * 应用判断是否有网络
     *
     * @return 是否存在网络连接
     */
    public static boolean isNetValidForApp() {
        // Wi-Fi always counts, but mobile data counts only when 3G upload is enabled in
        // KeyStoreUtils.
        Context mContext = App.getAppContext();
        return isWifiConnected(mContext) || (KeyStoreUtils.isUse3GUpload() && isMobileConnected(mContext));
    }

    /**
     * 检测网络是否可用
     *
     * @return true if net is available, else false
     */
    public static boolean isNetConnected(Context context) {
        return isWifiConnected(context) || isMobileConnected(context);
    }

    /**
     * 判断移动网络是否连接(手机的流量链接)
     *
     * @return true if net is valid, else false
     */
    private static boolean isMobileConnected(Context context) {
        // Uses isConnected, so mobile counts only once a link is up. A
        // null context or any exception gives false.
        boolean isAvailable = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (info != null) {
                    isAvailable = info.isConnected();
                }
            } catch (Exception e) {
                return isAvailable;
            }
        }
        return isAvailable;
    }

    /**
     * 判断WiFi网络是否连接
     *
     * @return true if net is connect, else false
     */
    public static boolean isWifiConnected(Context context) {
        // A null context throws inside the try, so it is caught and gives false.
        boolean isValid = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                isValid = info.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;

    }
}
