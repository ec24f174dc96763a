package com.vallavan.lib.leto.interfaces;

/**
 * Told when the container may close the game.
 */
public interface ILetoExitListener {
    void onExit();
}
