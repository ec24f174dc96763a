/*
 * Shows the section's games in a three-column grid under the training title, opening a tapped game
 * as every list screen does.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * The training ground: a section's games to play for practice, three to a row.
 */
public class TrainingGameListActivity extends GameCenterListActivity {
    public static void start(Context context, GameCenterData model) {
        context.startActivity(intent(context, TrainingGameListActivity.class, model));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _titleLabel.setText(string("leto_training"));
        _list.setLayoutManager(new GridLayoutManager(this, 3));
        // Style 0 matches no case in SingleGameListAdapter, so each game is a plain grid cell.
        _list.setAdapter(new SingleGameListAdapter(this, model().getGameList(), 0, this));
    }
}
