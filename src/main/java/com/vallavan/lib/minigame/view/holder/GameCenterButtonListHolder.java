package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Button list (compact 4): the games in one row of cells whose play buttons open them through Leto.
 */
public class GameCenterButtonListHolder extends GameCenterSectionHolder {
    public static GameCenterButtonListHolder create(Context context, ViewGroup parent) {
        return new GameCenterButtonListHolder(inflate(context, parent), new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), 0, null);
    }

    private GameCenterButtonListHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
