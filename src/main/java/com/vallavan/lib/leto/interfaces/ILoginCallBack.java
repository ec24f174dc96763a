package com.vallavan.lib.leto.interfaces;

import android.content.Context;

import com.pelnefen.game.base.listener.ILoginListener;

/**
 * The host app's own login, used when third-party login is on.
 */
public interface ILoginCallBack {
    void showLogin(Context context, ILoginListener listener);
}
