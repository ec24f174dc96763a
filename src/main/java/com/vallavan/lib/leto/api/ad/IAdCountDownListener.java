package com.vallavan.lib.leto.api.ad;

/**
 * Hears a splash ad's countdown: each tick, its end, and the user skipping it.
 */
public interface IAdCountDownListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onJump();
}
