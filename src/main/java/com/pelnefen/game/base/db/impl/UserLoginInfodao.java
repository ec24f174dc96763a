/*
 * Keeps one row per username in a SQLite table, with its password and the time it was saved, and
 * returns the newest row. getInstance shares one helper, bound to the application context.
 * saveUserLoginInfo replaces any row with the same username, so saving a user again makes that
 * user the one getUserInfoLast returns.
 */
package com.pelnefen.game.base.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnefen.game.base.bean.UserInfo;

/**
 * The logins made on this device, newest last, in SQLite.
 */
public class UserLoginInfodao extends SQLiteOpenHelper {
    private static final String TABLE = "user_login_info";
    private static UserLoginInfodao sInstance;

    private UserLoginInfodao(Context context) {
        super(context, "leto_login.db", null, 1);
    }

    public static synchronized UserLoginInfodao getInstance(Context context) {
        if (sInstance == null) {
            // The application context lets the static instance outlive any Activity without
            // holding one.
            sInstance = new UserLoginInfodao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The replace-on-conflict insert relies on username being the primary key.
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // Wall-clock milliseconds; two saves in the same millisecond tie, and the query breaks
        // that tie by rowid.
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes any existing row for this username and inserts the new values,
        // so each user keeps only one row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public UserInfo getUserInfoLast() {
        // Sorted newest login_time first and limited to one row; an empty table gives null below.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "login_time DESC, rowid DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.username = cursor.getString(0);
            info.password = cursor.getString(1);
            return info;
        } finally {
            // Runs on every path, including the early null return.
            cursor.close();
        }
    }
}
