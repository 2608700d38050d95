/*
 * Keeps the user's account, login and third-party binding state in one private SharedPreferences
 * file, using static getter and save pairs that each read or write a single key. init must run
 * before any accessor except isUse3GUpload, because they all go through the static
 * sSharedPreferences field, which stays null until then. Each save method writes with its own
 * commit, so the value is written by the time the call returns. checkBinding and resetBindingState
 * choose the TOUTIAO, WEIBO or IQIYI accessors from a BindType, so callers can handle any of the
 * three platforms through one method.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlenia.jper.model.BindType;

/**
 * description : 账户
 */

public class UserUtils {
    /**
     * Reads look values up by these exact strings, so renaming the file or any KEY_ value below
     * leaves values saved under the old name unreachable.
     */
    public static final String PREF_NAME = "pref_user";

    public static final String KEY_DEVICE_UID = "KEY_DEVICE_UID";
    /**
     * Nothing in this class writes KEY_IMEI or KEY_MAC; their getters only return what some other
     * code stored under these names.
     */
    public static final String KEY_IMEI = "KEY_IMEI";
    public static final String KEY_MAC = "KEY_MAC";
    public static final String KEY_SOURCE = "KEY_SOURCE";//来源
    public static final String KEY_SHOW_BOOT_VIDEO = "KEY_SHOW_BOOT_VIDEO";//是否显示启动视频
    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";//登录类型
    public static final String KEY_WEIXIN_CODE = "KEY_WEIXIN_CODE";//微信code
    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static final String KEY_UUID = "KEY_UUID";
    public static final String KEY_NICKNAME = "KEY_NICKNAME";//昵称
    public static final String KEY_HEAD_IMG = "KEY_HEAD_IMG";//头像地址
    public static final String KEY_BINDING_TOUTIAO = "KEY_BINDING_TOUTIAO";//是否绑定头条
    public static final String KEY_BINDING_WEIBO = "KEY_BINDING_WEIBO";//是否绑定微博
    public static final String KEY_BINDING_IQIYI = "KEY_BINDING_IQIYI";//是否绑定爱奇艺
    public static final String KEY_TOUTIAO_BIND_NICKNAME = "KEY_TOUTIAO_BIND_NICKNAME";//头条绑定的昵称
    public static final String KEY_TOUTIAO_BIND_HEAD_IMG = "KEY_TOUTIAO_BIND_HEAD_IMG";//头条绑定后头像的地址
    public static final String KEY_WEIBO_BIND_NICKNAME = "KEY_WEIBO_BIND_NICKNAME";//微博绑定的昵称
    public static final String KEY_WEIBO_BIND_HEAD_IMG = "KEY_WEIBO_BIND_HEAD_IMG"; //微博绑定后头像的地址
    public static final String KEY_IQIYI_BIND_NICKNAME = "KEY_IQIYI_BIND_NICKNAME";//爱奇艺绑定的昵称
    public static final String KEY_IQIYI_BIND_HEAD_IMG = "KEY_IQIYI_BIND_HEAD_IMG";//爱奇艺绑定后头像的地址
    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";
    public static final String KEY_APPINIT = "KEY_APPINIT";

    /**
     * Created by the first init call and shared by every accessor; calling a getter or saver
     * before init throws NullPointerException here.
     */
    private static SharedPreferences sSharedPreferences;
    /**
     * Holds the application context taken in init, not the context that was passed in, so a
     * short-lived component given to init is not kept by this static field.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // A second init call only replaces sContext; the preferences instance from the first call
        // is kept.
        if (sSharedPreferences == null) {
            sSharedPreferences = sContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    @Deprecated
    public static String getIMEI() {
        // Returns "" when nothing has been stored under KEY_IMEI.
        return sSharedPreferences.getString(KEY_IMEI, "");
    }

    @Deprecated
    public static String getMAC() {
        return sSharedPreferences.getString(KEY_MAC, "");
    }

    /**
     * Like every string getter here, returns "" when the key is absent, so a caller cannot tell an
     * unset value from an empty string that was saved.
     */
    public static String getKeySource() {
        return sSharedPreferences.getString(KEY_SOURCE, "");
    }

    public static void saveKeySource(String source) {
        // commit blocks until the write completes; its boolean result is not passed back to the
        // caller.
        sSharedPreferences.edit().putString(KEY_SOURCE, source).commit();
    }


    public static boolean getKeyShowBootVideo() {
        // Defaults to true, so the boot video counts as enabled until saveKeyShowBootVideo(false)
        // has been stored.
        return sSharedPreferences.getBoolean(KEY_SHOW_BOOT_VIDEO, true);
    }

    public static void saveKeyShowBootVideo(boolean isShow) {
        sSharedPreferences.edit().putBoolean(KEY_SHOW_BOOT_VIDEO, isShow).commit();
    }

    public static String getKeyLoginType() {
        return sSharedPreferences.getString(KEY_LOGIN_TYPE, "");
    }

    public static void saveKeyLoginType(String loginType) {
        sSharedPreferences.edit().putString(KEY_LOGIN_TYPE, loginType).commit();
    }

    public static String getKeyWeixinCode() {
        return sSharedPreferences.getString(KEY_WEIXIN_CODE, "");
    }

    public static void saveKeyWeixinCode(String weixinCode) {
        sSharedPreferences.edit().putString(KEY_WEIXIN_CODE, weixinCode).commit();
    }

    public static String getKeyToken() {
        // Returns "" before any token is saved, which a caller can use to check whether a login
        // has been stored.
        return sSharedPreferences.getString(KEY_TOKEN, "");
    }

    public static void saveKeyToken(String token) {
        sSharedPreferences.edit().putString(KEY_TOKEN, token).commit();
    }


    public static String getKeyUuid() {
        return sSharedPreferences.getString(KEY_UUID, "");
    }

    public static void saveKeyUuid(String uuid) {
        sSharedPreferences.edit().putString(KEY_UUID, uuid).commit();
    }

    public static String getNickName() {
        return sSharedPreferences.getString(KEY_NICKNAME, "");
    }

    public static void saveNickName(String nickName) {
        sSharedPreferences.edit().putString(KEY_NICKNAME, nickName).commit();
    }

    public static String getHeadImg() {
        return sSharedPreferences.getString(KEY_HEAD_IMG, "");
    }

    public static void saveHeadImg(String hadeImg) {
        sSharedPreferences.edit().putString(KEY_HEAD_IMG, hadeImg).commit();
    }

    /**
     * Always returns true; no preference key backs this value and nothing can change it.
     */
    public static boolean isUse3GUpload() {
        return true;
    }

    public static boolean getTouTiaoBinding() {
        // Defaults to false, so a platform counts as unbound until its save method stores true;
        // the WEIBO and IQIYI getters follow the same rule.
        return sSharedPreferences.getBoolean(KEY_BINDING_TOUTIAO, false);
    }

    public static void saveTouTiaoBinding(boolean binding) {
        sSharedPreferences.edit().putBoolean(KEY_BINDING_TOUTIAO, binding).commit();
    }

    public static boolean getWeiBoBinding() {
        return sSharedPreferences.getBoolean(KEY_BINDING_WEIBO, false);
    }

    public static void saveWeiBoBinding(boolean binding) {
        sSharedPreferences.edit().putBoolean(KEY_BINDING_WEIBO, binding).commit();
    }


    public static boolean getIQiYiBinding() {
        return sSharedPreferences.getBoolean(KEY_BINDING_IQIYI, false);
    }

    public static void saveIQiYiBinding(boolean binding) {
        sSharedPreferences.edit().putBoolean(KEY_BINDING_IQIYI, binding).commit();
    }

    public static String getTouTiaoNickName() {
        return sSharedPreferences.getString(KEY_TOUTIAO_BIND_NICKNAME, "");
    }

    public static void saveTouTiaoNickName(String name) {
        sSharedPreferences.edit().putString(KEY_TOUTIAO_BIND_NICKNAME, name).commit();
    }

    public static String getTouTiaoHeadImg() {
        return sSharedPreferences.getString(KEY_TOUTIAO_BIND_HEAD_IMG, "");
    }

    public static void saveTouTiaoHeadImg(String headImg) {
        sSharedPreferences.edit().putString(KEY_TOUTIAO_BIND_HEAD_IMG, headImg).commit();
    }

    public static String getWeiBoNickName() {
        return sSharedPreferences.getString(KEY_WEIBO_BIND_NICKNAME, "");
    }

    public static void saveWeiBoNickName(String name) {
        sSharedPreferences.edit().putString(KEY_WEIBO_BIND_NICKNAME, name).commit();
    }

    public static String getWeiBoHeadImg() {
        return sSharedPreferences.getString(KEY_WEIBO_BIND_HEAD_IMG, "");
    }

    public static void saveWeiBoHeadImg(String headImg) {
        sSharedPreferences.edit().putString(KEY_WEIBO_BIND_HEAD_IMG, headImg).commit();
    }

    public static String getIQiYiNickName() {
        return sSharedPreferences.getString(KEY_IQIYI_BIND_NICKNAME, "");
    }

    public static void saveIQiYiNickName(String name) {
        sSharedPreferences.edit().putString(KEY_IQIYI_BIND_NICKNAME, name).commit();
    }

    public static String getIQiYiHeadImg() {
        return sSharedPreferences.getString(KEY_IQIYI_BIND_HEAD_IMG, "");
    }

    public static void saveIQiYiHeadImg(String headImg) {
        sSharedPreferences.edit().putString(KEY_IQIYI_BIND_HEAD_IMG, headImg).commit();
    }

    public static String getChannelId() {
        return sSharedPreferences.getString(KEY_CHANNEL_ID, "");
    }

    public static void saveChannelId(String channelId) {
        sSharedPreferences.edit().putString(KEY_CHANNEL_ID, channelId).commit();
    }

    /**
     * The init state is stored as a String, so a caller must compare it with the same text it
     * saved.
     */
    public static void saveAPPInit(String init) {
        sSharedPreferences.edit().putString(KEY_APPINIT, init).commit();
    }

    public static String getAPPInit() {
        return sSharedPreferences.getString(KEY_APPINIT, "");
    }

    /**
     * Writes KEY_DEVICE_UID, the same key that getDeviceId reads, so the two names refer to one
     * value.
     */
    public static void savedDevice_uid(String device) {
        sSharedPreferences.edit().putString(KEY_DEVICE_UID, device).commit();
    }

    public static String getDeviceId() {
        return sSharedPreferences.getString(KEY_DEVICE_UID, "");
    }


    /**
     * result starts false and the switch has no default branch, so a BindType other than these
     * three returns false; a null type throws NullPointerException when the switch evaluates it.
     */
    public static boolean checkBinding(BindType type) {
        boolean result = false;
        switch (type) {
            case TOUTIAO:
                // Only the stored flag is checked here; a saved nickname or avatar does not count
                // as bound without it.
                result = getTouTiaoBinding();
                break;
            case WEIBO:
                result = getWeiBoBinding();
                break;
            case IQIYI:
                result = getIQiYiBinding();
                break;
        }
        return result;
    }

    /**
     * Does nothing for a BindType other than these three; a null type throws NullPointerException.
     */
    public static void resetBindingState(BindType type) {
        switch (type) {
            case TOUTIAO:
                // Nickname, avatar and flag are cleared in three separate commits, not one edit,
                // so code that reads between them can still see the flag set with empty profile
                // fields.
                saveTouTiaoNickName("");
                saveTouTiaoHeadImg("");
                // Clearing the flag last means checkBinding reports the platform as bound until
                // its profile fields are already empty.
                saveTouTiaoBinding(false);
                break;
            case WEIBO:
                saveWeiBoNickName("");
                saveWeiBoHeadImg("");
                saveWeiBoBinding(false);
                break;
            case IQIYI:
                saveIQiYiNickName("");
                saveIQiYiHeadImg("");
                saveIQiYiBinding(false);
                break;
        }
    }
}
