/*
 * Holds the current user in memory as a lazily created singleton and persists it as Gson JSON
 * under one key in private SharedPreferences. saveUser writes both copies, initUser reloads the
 * memory copy from preferences, and clear drops both. Login state, token and pay flag are read
 * only from the memory copy, so initUser must run before they reflect a previous session.
 */
package com.garlenia.jper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlenia.jper.base.App;
import com.garlenia.jper.model.Response.UserResponse;
import com.google.gson.Gson;

/**
 * 用户管理类
 */
public class UserManager {

    private static final String PREF_NAME = "pref_user";
    private static final String KEY_USER = "key_user";
    private static UserManager instance;
    private UserResponse user;
    private SharedPreferences mPreferences;

    private UserManager() {
        mPreferences = App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void initUser() {
        // When the key is absent nothing is loaded and the in-memory user is left as it was.
        if (hasUser()) {
            String json = mPreferences.getString(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, UserResponse.class);
            }
        }
    }

    public void saveUser(UserResponse user) {
        // A null user is ignored, so neither copy is cleared; clear is the way to drop them.
        if (user != null) {
            this.user = user;
            Gson gson = new Gson();
            String json = gson.toJson(user);
            mPreferences.edit().putString(KEY_USER, json).apply();
        }
    }

    public UserResponse getUser() {
        return user;
    }

    public String getToken() {
        if (isLogin()) {
            return user.getToken();
        }
        return "";
    }

    public void clear() {
        user = null;
        if (hasUser()) {
            mPreferences.edit().remove(KEY_USER).apply();
        }
    }

    public boolean isLogin() {
        // A user without a non-empty uuid counts as logged out, so getToken returns an empty
        // string for it.
        return user != null && !TextUtils.isEmpty(user.getUuid());
    }

    public boolean isPayMark() {
        // Only the exact string "1" marks the user as paid.
        return user != null && "1".equals(user.getPayMark());
    }

    private boolean hasUser() {
        return mPreferences.contains(KEY_USER);
    }
}
