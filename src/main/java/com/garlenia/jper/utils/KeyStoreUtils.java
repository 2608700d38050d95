/*
 * Persists user, device and account-binding values in the private SharedPreferences file named by
 * PREF_NAME, through static getter and save pairs with one key constant per value. init must run
 * before any other method, since every accessor dereferences sSharedPreferences. Saves use commit,
 * which writes synchronously, and the returned success flag is discarded. checkBinding and
 * resetBindingState route a BindType to the matching per-platform flag, nickname and head-image
 * keys, and the start-time pair compares a stored timestamp with the current time.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlenia.jper.model.BindType;

import java.util.Calendar;
import java.util.Date;

public class KeyStoreUtils {

    /**
     * Null until init; created once and reused even if init is called again with another context.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * Always the application context, so holding it statically does not keep an Activity alive. It
     * is replaced on every init call.
     */
    private static Context sContext;

    public static final String PREF_NAME = "pref_user";

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sSharedPreferences == null) {
            sSharedPreferences = sContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static final String KEY_IMEI = "KEY_IMEI";
    /**
     * Read-only here: this class has no save method for KEY_IMEI or KEY_MAC, so these return the
     * empty-string default unless something else writes the key.
     */
    @Deprecated
    public static String getIMEI() {
        return sSharedPreferences.getString(KEY_IMEI, "");
    }

    public static final String KEY_MAC = "KEY_MAC";
    @Deprecated
    public static String getMAC() {
        return sSharedPreferences.getString(KEY_MAC, "");
    }

    public static final String KEY_SHOW_BOOT_VIDEO = "KEY_SHOW_BOOT_VIDEO";
    /**
     * Defaults to true, unlike the other flags here, so the boot video shows until false is saved.
     */
    public static boolean getKeyShowBootVideo() {
        return sSharedPreferences.getBoolean(KEY_SHOW_BOOT_VIDEO, true);
    }
    public static void saveKeyShowBootVideo(boolean show) {
        sSharedPreferences.edit().putBoolean(KEY_SHOW_BOOT_VIDEO, show).commit();
    }

    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    public static String getKeyLoginType() {
        return sSharedPreferences.getString(KEY_LOGIN_TYPE, "");
    }
    public static void saveKeyLoginType(String type) {
        sSharedPreferences.edit().putString(KEY_LOGIN_TYPE, type).commit();
    }

    public static final String KEY_WEIXIN_CODE = "KEY_WEIXIN_CODE";
    public static String getKeyWeixinCode() {
        return sSharedPreferences.getString(KEY_WEIXIN_CODE, "");
    }
    public static void saveKeyWeixinCode(String code) {
        sSharedPreferences.edit().putString(KEY_WEIXIN_CODE, code).commit();
    }

    public static final String KEY_TOKEN = "KEY_TOKEN";
    public static String getKeyToken(){
        return sSharedPreferences.getString(KEY_TOKEN, "");
    }
    /**
     * Whatever string is passed is stored as the token, whatever the parameter is called.
     */
    public static void saveKeyToken(String loginType){
        sSharedPreferences.edit().putString(KEY_TOKEN, loginType).commit();
    }

    public static final String KEY_BINDING_TOUTIAO= "KEY_BINDING_TOUTIAO";
    public static boolean getTouTiaoBinding(){
        return sSharedPreferences.getBoolean(KEY_BINDING_TOUTIAO, false);
    }
    public static void saveTouTiaoBinding(boolean binding){
        sSharedPreferences.edit().putBoolean(KEY_BINDING_TOUTIAO, binding).commit();
    }

    public static final String KEY_BINDING_WEIBO= "KEY_BINDING_WEIBO";
    public static boolean getWeiBoBinding(){
        return sSharedPreferences.getBoolean(KEY_BINDING_WEIBO, false);
    }
    public static void saveWeiBoBinding(boolean binding){
        sSharedPreferences.edit().putBoolean(KEY_BINDING_WEIBO, binding).commit();
    }

    public static final String KEY_BINDING_IQIYI= "KEY_BINDING_IQIYI";
    public static boolean getIQiYiBinding(){
        return sSharedPreferences.getBoolean(KEY_BINDING_IQIYI, false);
    }
    public static void saveIQiYiBinding(boolean binding){
        sSharedPreferences.edit().putBoolean(KEY_BINDING_IQIYI, binding).commit();
    }

    public static final String KEY_TOUTIAO_BIND_NICKNAME = "KEY_TOUTIAO_BIND_NICKNAME";
    public static String getTouTiaoNickName(){
        return sSharedPreferences.getString(KEY_TOUTIAO_BIND_NICKNAME, "");
    }
    public static void saveTouTiaoNickName(String nickName){
        sSharedPreferences.edit().putString(KEY_TOUTIAO_BIND_NICKNAME, nickName).commit();
    }

    public static final String KEY_TOUTIAO_BIND_HEAD_IMG = "KEY_TOUTIAO_BIND_HEAD_IMG";
    public static String getTouTiaoHeadImg(){
        return sSharedPreferences.getString(KEY_TOUTIAO_BIND_HEAD_IMG, "");
    }
    public static void saveTouTiaoHeadImg(String headImg){
        sSharedPreferences.edit().putString(KEY_TOUTIAO_BIND_HEAD_IMG, headImg).commit();
    }

    public static final String KEY_WEIBO_BIND_NICKNAME = "KEY_WEIBO_BIND_NICKNAME";
    public static String getWeiBoNickName(){
        return sSharedPreferences.getString(KEY_WEIBO_BIND_NICKNAME, "");
    }
    public static void saveWeiBoNickName(String nickName){
        sSharedPreferences.edit().putString(KEY_WEIBO_BIND_NICKNAME, nickName).commit();
    }

    public static final String KEY_WEIBO_BIND_HEAD_IMG = "KEY_WEIBO_BIND_HEAD_IMG";
    public static String getWeiBoHeadImg(){
        return sSharedPreferences.getString(KEY_WEIBO_BIND_HEAD_IMG, "");
    }
    public static void saveWeiBoHeadImg(String headImg){
        sSharedPreferences.edit().putString(KEY_WEIBO_BIND_HEAD_IMG, headImg).commit();
    }

    public static final String KEY_IQIYI_BIND_NICKNAME = "KEY_IQIYI_BIND_NICKNAME";
    public static String getIQiYiNickName(){
        return sSharedPreferences.getString(KEY_IQIYI_BIND_NICKNAME, "");
    }
    public static void saveIQiYiNickName(String nickName){
        sSharedPreferences.edit().putString(KEY_IQIYI_BIND_NICKNAME, nickName).commit();
    }

    public static final String KEY_IQIYI_BIND_HEAD_IMG = "KEY_IQIYI_BIND_HEAD_IMG";
    public static String getIQiYiHeadImg(){
        return sSharedPreferences.getString(KEY_IQIYI_BIND_HEAD_IMG, "");
    }
    public static void saveIQiYiHeadImg(String headImg){
        sSharedPreferences.edit().putString(KEY_IQIYI_BIND_HEAD_IMG, headImg).commit();
    }

    /**
     * Returns true unconditionally; nothing is read from preferences.
     */
    public static boolean isUse3GUpload(){
        return true;
    }

    public static final String KEY_CHANNEL_ID = "KEY_CHANNEL_ID";
    public static String getChannelId(){
        return sSharedPreferences.getString(KEY_CHANNEL_ID,"");
    }
    public static void saveChannelId(String countId) {
        sSharedPreferences.edit().putString(KEY_CHANNEL_ID,countId).commit();
    }

    public static final String KEY_APPINIT = "KEY_APPINIT";
    public static void saveAPPInit(String appInit){
        sSharedPreferences.edit().putString(KEY_APPINIT,appInit).commit();
    }

    public static String getAPPInit(){
        return sSharedPreferences.getString(KEY_APPINIT,"");

    }

    public static final String KEY_DEVICE_UID = "KEY_DEVICE_UID";
    public static void savedDevice_uid(String deviceId){
        sSharedPreferences.edit().putString(KEY_DEVICE_UID,deviceId).commit();
    }

    public static String getDeviceId(){
        return sSharedPreferences.getString(KEY_DEVICE_UID,"");
    }

    /**
     * The stored key is the caller's tipKey with IsShow appended, e.g. tipKey home reads
     * homeIsShow. A tip that was never marked returns false.
     */
    public static boolean getIsShowTiped(String tipKey){
        return sSharedPreferences.getBoolean(tipKey+"IsShow",false);
    }

    /**
     * Only ever writes true, so once marked a tip stays marked; no method here clears it.
     */
    public static void saveShowTiped(String tipKey){
        sSharedPreferences.edit().putBoolean(tipKey+"IsShow",true).commit();
    }

    /**
     * Uses the literal key questionShow rather than a constant. Returns false until saveQuestion
     * has been called once.
     */
    public static boolean getShowQuestion(){
        return sSharedPreferences.getBoolean("questionShow",false);
    }

    public static void saveQuestion(){
        sSharedPreferences.edit().putBoolean("questionShow",true).commit();
    }

    /**
     * Answers whether the stored start time lies on an earlier calendar day than now. Times more
     * than 86400000 ms (24 hours) apart always give true. Otherwise the day-of-month in the
     * default time zone decides: stored 23:00 on the 5th and now 01:00 on the 6th gives 5 vs 6 and
     * true, while 08:00 and 20:00 on the same day give false.
     */
    public static boolean getStartAppInterBigThanDay(){
        long currentTime = System.currentTimeMillis();
        // 0 is the default when the key is absent, which the next check treats as never recorded.
        long latestTime = sSharedPreferences.getLong("getStartAppCountTime",0);
        //还没有保存过时间时直接返回false
            if(latestTime == 0){
                return false;
            }
        if(currentTime - latestTime > 86400000){
            return true;
        }else {
            // Within 24 hours, two times share a day-of-month only if they fall on the same date,
            // so comparing that single field is enough here.
            Date currDate = new Date(currentTime);
            Date latestDate = new Date(latestTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currDate);
            int currday = calendar.get(Calendar.DATE);
            calendar.setTime(latestDate);
            int latestday = calendar.get(Calendar.DATE);
            if(latestday != currday){
                return true;
            }else {
                return false;
            }
        }

    }

    /**
     * Stores the value that getStartAppInterBigThanDay compares with System.currentTimeMillis, so
     * callers pass an epoch time in milliseconds. A stored 0 counts as never saved.
     */
    public static void saveStartAppCount(long countId){
        sSharedPreferences.edit().putLong("getStartAppCountTime",countId).commit();
    }

    /**
     * A BindType without a case here yields false. A null bindType makes the enum switch throw
     * NullPointerException.
     */
    public static boolean checkBinding(BindType bindType){
        boolean isBindingTouTiao = false;
        switch (bindType) {
            case WEIBO:
                isBindingTouTiao = getWeiBoBinding();
                break;
            case TOUTIAO:
                isBindingTouTiao = getTouTiaoBinding();
                break;
            case IQIYI:
                isBindingTouTiao = getIQiYiBinding();
                break;
        }
        return isBindingTouTiao;
    }

    /**
     * Each of the three saves commits on its own, so nickname, head image and flag are written as
     * separate operations, with the flag cleared last. A BindType without a case is left
     * untouched.
     */
    public static void resetBindingState(BindType bindType){
        switch (bindType) {
            case WEIBO:
                saveWeiBoNickName("");
                saveWeiBoHeadImg("");
                saveWeiBoBinding(false);
                break;
            case TOUTIAO:
                saveTouTiaoNickName("");
                saveTouTiaoHeadImg("");
                saveTouTiaoBinding(false);
                break;
            case IQIYI:
                saveIQiYiNickName("");
                saveIQiYiHeadImg("");
                saveIQiYiBinding(false);
                break;
        }
    }
}
