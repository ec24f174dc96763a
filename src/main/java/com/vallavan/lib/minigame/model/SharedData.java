package com.vallavan.lib.minigame.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the game center's screens share: whether it is the coin center, whether the ladder season
 * is closed, and the icons of the games it listed.
 */
public class SharedData {
    public static boolean isCoinCenter;
    public static boolean seasonNotOpen;
    /** Game icons by game id, as the game center listed them. */
    public static final Map<String, String> gameIcons = new ConcurrentHashMap<>();

    /** The icon of a game the game center listed, or null. */
    public static String getGameIconUrl(String gameId) {
        return gameId == null ? null : gameIcons.get(gameId);
    }
}
