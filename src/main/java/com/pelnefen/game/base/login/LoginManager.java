/*
 * Stores the signed-in user as Gson JSON under one key in private shared preferences, and reads it
 * back on every getter call. getUserLoginInfo does not return null: when nothing is stored, or the
 * stored id is empty, it creates a temporary account, saves it and returns it. The id, token and
 * mobile getters all go through getUserLoginInfo. isTempAccount tells such ids from server ids by
 * their prefix.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;

import java.util.Random;

/**
 * Keeps the signed-in user. Until a user signs in, the device gets a temporary account of its own,
 * whose id starts with TEMP_PREFIX.
 */
public class LoginManager {
    public static final String TEMP_PREFIX = "tmp";
    private static final String PREFS = "leto_login";
    private static final String KEY_LOGIN = "login_info";

    public static void saveLoginInfo(Context context, LoginResultBean login) {
        // Passing null removes the stored login, so the next read creates a new temporary account.
        prefs(context).edit().putString(KEY_LOGIN, login == null ? null : new Gson().toJson(login)).apply();
    }

    /**
     * The signed-in user, or the temporary account when nobody has signed in.
     */
    public static LoginResultBean getUserLoginInfo(Context context) {
        String json = prefs(context).getString(KEY_LOGIN, null);
        LoginResultBean login = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginResultBean.class);
        if (login == null || TextUtils.isEmpty(login.getMem_id())) {
            login = new LoginResultBean();
            // Example: at time 1234 ms with a random 42, the id is "tmp123442"; the random part
            // runs from 0 to 999 and is not zero-padded.
            login.setMem_id(TEMP_PREFIX + System.currentTimeMillis() + new Random().nextInt(1000));
            // Empty, not null: Gson leaves null fields out of the JSON, so after a reload
            // getUserToken would return null.
            login.setUser_token("");
            // Saved at once, so later reads return this same id instead of making a new one.
            saveLoginInfo(context, login);
        }
        return login;
    }

    public static String getUserId(Context context) {
        return getUserLoginInfo(context).getMem_id();
    }

    public static String getUserToken(Context context) {
        return getUserLoginInfo(context).getUser_token();
    }

    /**
     * Null for the temporary account, which never gets a mobile set.
     */
    public static String getMobile(Context context) {
        return getUserLoginInfo(context).getMobile();
    }

    public static boolean isTempAccount(String userId) {
        // An empty or null id also counts as temporary.
        return TextUtils.isEmpty(userId) || userId.startsWith(TEMP_PREFIX);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
