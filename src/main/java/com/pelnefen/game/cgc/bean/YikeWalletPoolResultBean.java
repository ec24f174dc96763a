package com.pelnefen.game.cgc.bean;

import java.util.List;

/**
 * The prize pools of the challenge games; shared holds the last one fetched.
 */
public class YikeWalletPoolResultBean {
    public static YikeWalletPoolResultBean shared;

    private List<YikeWalletPool> pools;

    /** The pool of a game, or null. */
    public YikeWalletPool getPoolById(String gameId) {
        if (pools != null) {
            for (YikeWalletPool pool : pools) {
                if (pool.getGameId().equals(gameId)) {
                    return pool;
                }
            }
        }
        return null;
    }
}
