package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Profile lottery (compact 24): the games in rows of four cells whose play buttons open them through Leto.
 */
public class GameCenterProfileLottteryHolder extends GameCenterSectionHolder {
    public static GameCenterProfileLottteryHolder create(Context context, ViewGroup parent) {
        return new GameCenterProfileLottteryHolder(inflate(context, parent), new GridLayoutManager(context, 4), 0, null);
    }

    private GameCenterProfileLottteryHolder(View itemView, GridLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
