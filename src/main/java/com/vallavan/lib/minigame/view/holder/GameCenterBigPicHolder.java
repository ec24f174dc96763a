/*
 * Builds the shared section holder with a vertical LinearLayoutManager and style 12, the same
 * style the rotation chart uses, so the two differ only in scroll direction.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Big pictures (compact 10): the games' pictures one under another.
 */
public class GameCenterBigPicHolder extends GameCenterSectionHolder {
    public static GameCenterBigPicHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        // inflate gives the shared section layout, and style 12 passes on to SingleGameListAdapter
        // to choose each game's cell.
        return new GameCenterBigPicHolder(inflate(context, parent), new LinearLayoutManager(context), 12, switchListener);
    }

    private GameCenterBigPicHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }
}
