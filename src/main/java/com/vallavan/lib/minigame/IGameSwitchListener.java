package com.vallavan.lib.minigame;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * Hears a game tapped in the game center's lists, with where it was tapped; the screen showing
 * the list opens it.
 */
public interface IGameSwitchListener {
    void onJump(GameCenterData_Game game, GameExtendInfo extendInfo);
}
