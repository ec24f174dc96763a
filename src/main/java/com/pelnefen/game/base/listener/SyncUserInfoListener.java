/*
 * Receives the synced user as a LoginResultBean, or a failure code and message.
 */
package com.pelnefen.game.base.listener;

import com.pelnefen.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean data);

    void onFail(String code, String msg);
}
