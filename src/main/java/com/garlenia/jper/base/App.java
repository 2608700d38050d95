package com.garlenia.jper.base;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.garlenia.jper.manager.TTAdManagerHolder;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.SessionUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

import java.util.UUID;

/**
 * The application: does the start-up work and holds the app-wide context, the WeChat API and the
 * last located position.
 */
public class App extends Application {

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private static Context sContext;
    private static IWXAPI sWeixinApi;
    private static Location sLonLatLocation;
    private static String sLocation;
    private static String sCity;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        KeyStoreUtils.init(this);
        // The device id is made once per install; SessionUtil sends it as session_id.
        if (TextUtils.isEmpty(KeyStoreUtils.getDeviceId())) {
            KeyStoreUtils.savedDevice_uid(UUID.randomUUID().toString());
        }
        UserManager.getInstance().initUser();
        FileDownloader.setup(this);
        LitePal.initialize(this);
        TTAdManagerHolder.init(this);
        sWeixinApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        sWeixinApi.registerApp(WEIXIN_APP_ID);
        // Creating the client fetches the channel id when none is stored yet.
        NetClient.getInstance().enterApp(SessionUtil.getSessionId());
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static IWXAPI getWeixinApi() {
        return sWeixinApi;
    }

    public static Location getLonLatLocation() {
        return sLonLatLocation;
    }

    public static void setLonLatLocation(Location location) {
        sLonLatLocation = location;
    }

    /**
     * "province,city,district" of the last position.
     */
    public static String getLocation() {
        return sLocation;
    }

    public static void setLocation(String location) {
        sLocation = location;
    }

    public static String getCity() {
        return sCity;
    }

    public static void setCity(String city) {
        sCity = city;
    }
}
