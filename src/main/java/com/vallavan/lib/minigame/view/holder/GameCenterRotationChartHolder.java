/*
 * Builds the shared section holder with a horizontal LinearLayoutManager and style 12, so it shows
 * the same cells as the big-picture holder, laid out in a sideways row.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Rotation chart (compact 1): the games' pictures in one row that scrolls sideways.
 */
public class GameCenterRotationChartHolder extends GameCenterSectionHolder {
    public static GameCenterRotationChartHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        // reverseLayout false starts the row with the first game at the start edge.
        return new GameCenterRotationChartHolder(inflate(context, parent), new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), 12, switchListener);
    }

    private GameCenterRotationChartHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
