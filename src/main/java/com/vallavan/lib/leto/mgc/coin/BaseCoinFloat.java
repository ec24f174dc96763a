/*
 * Declares the contract for a coin float tied to a game activity. It covers lifecycle hooks
 * (launch, resume, pause, configuration change, game end, destroy), touch and game-info updates,
 * and queries for pending coins, total coins added, total time and whether exit coins exist.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.content.res.Configuration;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoExitListener;

public abstract class BaseCoinFloat {
    public abstract void onResume();

    public abstract void onConfigurationChanged(Activity activity, Configuration config);

    public abstract void onTouch();

    public abstract void onGameInfoUpdated(AppConfig info);

    public abstract void destroy();

    public abstract void onPause();

    public abstract void onGameEnd(Activity act, ILetoExitListener exitListener);

    public abstract void onLaunched();

    public abstract int getPendingCoin();

    public abstract int getTotalCoinAdded();

    public abstract int getTotalTime();

    public abstract boolean hasExitCoin();
}
