package com.vallavan.lib.leto.interfaces;

/**
 * The host app hears of coins the user claimed for a game's task.
 */
public interface IGameTaskRewardListener {
    void getReward(String gameId, int coin);
}
