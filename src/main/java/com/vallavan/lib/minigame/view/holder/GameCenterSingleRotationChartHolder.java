/*
 * Builds the compact-23 section holder. It inflates the shared section layout and hands the base
 * class a horizontal, non-reversed LinearLayoutManager with style 15, so the base class's list
 * shows its pictures one after another in a single row that scrolls sideways.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Single rotation chart (compact 23): one round picture after another in a row that scrolls sideways.
 */
public class GameCenterSingleRotationChartHolder extends GameCenterSectionHolder {
    public static GameCenterSingleRotationChartHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterSingleRotationChartHolder(inflate(context, parent), new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), 15, switchListener);
    }

    private GameCenterSingleRotationChartHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
