/*
 * Stand-in for the H5 game SDK's entry object (an outside game host, not rebuilt here): it keeps
 * the app info, image loader and callbacks it is given, makes up a game account when asked for
 * one, and records the games and accounts it is asked to start and restore.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public final class CmGameSdk {
    public static final CmGameSdk INSTANCE = new CmGameSdk();

    public Application application;
    public CmGameAppInfo appInfo;
    public IImageLoader imageLoader;
    public IGameAccountCallback accountCallback;
    public IGamePlayTimeCallback playTimeCallback;
    public View moveView;
    /** The game account: its user id and token, null until initCmGameAccount. */
    public String accountUid;
    public String accountToken;
    public final List<String> startedGames = new ArrayList<>();
    public final List<String> restoredAccounts = new ArrayList<>();

    private CmGameSdk() {
    }

    public void initCmGameSdk(Application application, CmGameAppInfo appInfo, IImageLoader imageLoader, boolean debug) {
        this.application = application;
        this.appInfo = appInfo;
        this.imageLoader = imageLoader;
    }

    /** Makes up an account once and, on the main thread, hands it to the account callback set then. */
    public void initCmGameAccount() {
        if (accountUid == null) {
            accountUid = String.valueOf(100000 + new Random().nextInt(900000));
            accountToken = UUID.randomUUID().toString();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accountCallback != null) {
                accountCallback.onGameAccount(accountUid);
            }
        });
    }

    public void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public void removeGameAccountCallback() {
        accountCallback = null;
    }

    /** No click callback is ever set on this stand-in. */
    public void removeGameClickCallback() {
    }

    /** No ad callback is ever set on this stand-in. */
    public void removeGameAdCallback() {
    }

    public void setMoveView(View view) {
        moveView = view;
    }

    public void startH5Game(String gameId) {
        startedGames.add(gameId);
    }

    public void restoreCmGameAccount(String account) {
        restoredAccounts.add(account);
    }
}
