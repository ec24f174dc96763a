package com.pelnefen.game.base.listener;

/**
 * Why opening a game failed.
 */
public enum JumpError {
    COMMON,
    BAD_GAME,
    NETWORK
}
