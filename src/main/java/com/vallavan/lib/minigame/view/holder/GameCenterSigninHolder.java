package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Sign-in (compact 20): a game for each day, in one row that scrolls sideways.
 */
public class GameCenterSigninHolder extends GameCenterSectionHolder {
    public static GameCenterSigninHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterSigninHolder(inflate(context, parent), new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), 11, switchListener);
    }

    private GameCenterSigninHolder(View itemView, LinearLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
        // Its day rows have white text, on the day section's default colour.
        _recyclerView.setBackgroundColor(Color.parseColor("#7E72FB"));
    }
}
