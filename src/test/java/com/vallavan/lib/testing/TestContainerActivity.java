package com.vallavan.lib.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.PendingApiInvocation;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game container for the bridge modules until LetoActivity exists: it records the events
 * sent to the game.
 */
public class TestContainerActivity extends Activity implements ILetoContainer, ILetoContainerProvider {
    public final List<String[]> events = new ArrayList<>();
    public final AppConfig appConfig = new AppConfig("1001", "u1");
    public PendingApiInvocation pendingInvocation;
    public FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
    }

    public synchronized List<String> eventParams(String name) {
        List<String> params = new ArrayList<>();
        for (String[] event : events) {
            if (event[0].equals(name)) {
                params.add(event[1]);
            }
        }
        return params;
    }

    @Override
    public ILetoContainer getLetoContainer() {
        return this;
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public String getRunningGameId() {
        return appConfig.getAppId();
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public synchronized void notifyServiceSubscribeHandler(String event, String params, int webviewId) {
        events.add(new String[]{event, params});
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        pendingInvocation = invocation;
    }

    @Override
    public void killContainer() {
        finish();
    }

    @Override
    public void handleCommand(int command) {
    }

    @Override
    public void pauseContainer() {
    }

    @Override
    public void resumeContainer() {
    }
}
