package com.vallavan.lib.leto;

/**
 * Where a game was opened from; reported with the game's statistics.
 */
public enum LetoScene {
    DEFAULT,
    GUESS_YOU_LIKE,
    LOCK_SCREEN_GAME,
    LOCK_SCREEN_GAME_CENTER,
    COMPETITIVE_GAME_CENTER
}
