/*
 * Builds the shared section holder with a horizontal, non-reversed LinearLayoutManager and style
 * 15, which SingleGameListAdapter uses to choose the cell for each game.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Gallery (compact 6): round pictures of the games in one row that scrolls sideways.
 */
public class GameCenterGalleryHolder extends GameCenterSectionHolder {
    public static GameCenterGalleryHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        // reverseLayout false keeps the first game at the start edge, and the listener reaches
        // every game cell through the adapter.
        return new GameCenterGalleryHolder(inflate(context, parent), new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), 15, switchListener);
    }

    private GameCenterGalleryHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
