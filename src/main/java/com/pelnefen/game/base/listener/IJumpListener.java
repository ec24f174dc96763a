package com.pelnefen.game.base.listener;

/**
 * Hears whether a game could be opened.
 */
public interface IJumpListener {
    void onLaunched();

    void onError(JumpError error, String msg);
}
