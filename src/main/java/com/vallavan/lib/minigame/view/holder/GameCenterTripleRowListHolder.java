package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * Triple row list (any other compact): the games in three rows that scroll sideways, each in the row the section's compact calls for.
 */
public class GameCenterTripleRowListHolder extends GameCenterSectionHolder {
    public static GameCenterTripleRowListHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterTripleRowListHolder(inflate(context, parent), new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false), 0, switchListener);
    }

    private GameCenterTripleRowListHolder(View itemView, GridLayoutManager layoutManager, int style, IGameSwitchListener switchListener) {
        super(itemView, layoutManager, style, switchListener);
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        _adapter.setStyle(model.getCompact());
        super.onBind(model, position);
    }
}
