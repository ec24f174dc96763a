/*
 * Builds the compact-13 section holder. It uses the shared section layout with a two-span
 * horizontal GridLayoutManager and style 13, so the base class's items fill two rows that scroll
 * sideways as one.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Two rows (compact 13): the games in two rows that scroll sideways together.
 */
public class GameCenterTwoHorizontalHolder extends GameCenterSectionHolder {
    public static GameCenterTwoHorizontalHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterTwoHorizontalHolder(inflate(context, parent), new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false), 13, switchListener);
    }

    private GameCenterTwoHorizontalHolder(View itemView, GridLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
