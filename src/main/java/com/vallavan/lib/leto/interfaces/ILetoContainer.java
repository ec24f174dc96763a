package com.vallavan.lib.leto.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.PendingApiInvocation;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * The game container: the screen a game runs in, as the bridge modules see it.
 */
public interface ILetoContainer {
    Context getLetoContext();

    AppConfig getAppConfig();

    String getRunningGameId();

    ViewGroup getAdContainer();

    void notifyServiceSubscribeHandler(String event, String params, int webviewId);

    void onPermissionRequested(String[] permissions, PendingApiInvocation invocation);

    void killContainer();

    void handleCommand(int command);

    void pauseContainer();

    void resumeContainer();
}
