package com.vallavan.lib.leto.mgc.lockscreen;

import com.pelnefen.game.base.bean.GameModel;

/**
 * 接口 IGameSwitchListener 定义了游戏切换相关的方法。
 *
 */
public interface IGameSwitchListener {

    /**
     * 当跳转到其他游戏时触发此方法。
     *
     * @param gameModel 表示跳转到的游戏模型对象。
     */
    void onJump(GameModel gameModel);
}
