package com.pelnefen.game.base.listener;

/**
 * The answer of the host's own login.
 */
public interface ILoginListener {
    void onLoginSuccess(String openid, String accessToken, boolean newAccount);

    void onCancel();
}
