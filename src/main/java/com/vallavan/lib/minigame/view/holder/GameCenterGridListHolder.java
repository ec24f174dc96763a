/*
 * Builds the shared section holder with a four-column GridLayoutManager and style 0. Games fill
 * rows left to right, so seven games make two rows, of four and three.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Grid list (compact 3 and 5): the games in rows of four cells.
 */
public class GameCenterGridListHolder extends GameCenterSectionHolder {
    public static GameCenterGridListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        // The span count 4 is the only setting here that fixes the row width.
        return new GameCenterGridListHolder(inflate(context, parent), new GridLayoutManager(context, 4), 0, switchListener);
    }

    private GameCenterGridListHolder(View itemView, GridLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
