package com.garlenia.jper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.base.App;
import com.garlenia.jper.base.CloudVideoDownloadService;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.Response.UserResponse;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The WeChat app's part played by a test (requests it got, a response it hands back), Home's start, shown texts. */
public final class JobKit implements IWXAPI {

    /**
     * Every request the app passes to sendReq, in the order sent. It is static and outlives a
     * test, so only installWeChat empties it.
     */
    public static final List<BaseReq> sent = new ArrayList<>();
    /**
     * The response the next handleIntent call hands over. answer sets it and handleIntent resets
     * it to null, so one stored response reaches at most one screen.
     */
    private static BaseResp answer;

    /** Puts this WeChat app in place of the SDK's (no WeChat app is installed on the host). */
    public static void installWeChat() throws Exception {
        sent.clear();
        // The field is static, so set(null, ...) replaces the API object the whole app uses from
        // then on.
        Field api = App.class.getDeclaredField("sWeixinApi");
        api.setAccessible(true);
        api.set(null, new JobKit());
    }

    /** WeChat hands its response to the app's entry screen. */
    public static <T extends Activity> T answer(Class<T> entry, BaseResp resp) {
        answer = resp;
        // setup() runs create, start and resume, so a handleIntent call the entry screen makes
        // while starting already finds the stored response.
        return Robolectric.buildActivity(entry, new Intent(RuntimeEnvironment.getApplication(), entry)).setup().get();
    }

    public static HomeActivity startHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this, Robolectric's bindService has no binder to give for the download service,
        // and Home would never be connected to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudVideoDownloadService.class),
                Robolectric.setupService(CloudVideoDownloadService.class).onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what the screen posted to the main looper during setup before the screen is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static HomeActivity startSettings() {
        HomeActivity home = startHome();
        click(home, R.id.tab_3);
        // Takes every intent the screen queued during the tap and discards it, so the test's own
        // next getNextStartedActivity call sees only what later actions start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the ad SDK's permission request
        }
        return home;
    }

    /** A tap, then the main looper run so the next bound click is taken. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Seed user 1 (unpaid) logged in as LoginActivity leaves it; null: logged out. */
    public static void logIn(String token) {
        // Clearing first keeps the previous test's user from showing through. A null token is
        // saved as an empty string, and no user is saved for it.
        UserManager.getInstance().clear();
        KeyStoreUtils.saveKeyToken(token == null ? "" : token);
        if (token != null) {
            // Gson parses this leniently, so the unquoted keys and values are accepted. The uuid
            // is s1 and pay_mark is the string '0'.
            UserManager.getInstance().saveUser(new Gson().fromJson("{uuid:s1,token:" + token + ",nickname:小林,pay_mark:'0'}", UserResponse.class));
        }
    }

    public static String toast() {
        // Reads the R.id.message view inside the latest toast's own view, so it only works for
        // toasts whose view holds that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Whether a shown view of the screen (a snackbar included) has this text. */
    public static boolean shows(Activity screen, String text) {
        // Running the looper first lets a show that was posted, such as a snackbar's, take effect
        // before the views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * A depth-first search. A TextView matches only if isShown() holds (the view and all its
     * ancestors are visible and attached) and its text equals the target exactly. For views that
     * are not ViewGroups, the loop condition fails at once.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Delivery is one-shot: the field is cleared before the handler runs. The return value is
        // false when nothing was stored.
        BaseResp resp = answer;
        answer = null;
        if (resp != null) {
            handler.onResp(resp);
        }
        return resp != null;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Records the request. ArrayList.add always returns true, so every send reports success.
        return sent.add(req);
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return true;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
