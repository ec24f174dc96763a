/*
 * Shows the challenge games of the section the screen was opened with, one card per game. The list
 * comes from the section passed in by start, so no request is made and the adapter is built as
 * soon as the screen is created.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.ChallengeGameHolder;

import java.util.List;

/**
 * A section's challenge games, a card each with its prize pool; a card opens the challenge.
 */
public class ChallengeGameListActivity extends GameCenterListActivity {
    public static void start(Context context, GameCenterData model) {
        // The section travels in the intent and is read back through model().
        context.startActivity(intent(context, ChallengeGameListActivity.class, model));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _titleLabel.setText(string("leto_challenge"));
        // A section without a game list is allowed; the adapter then reports no rows.
        final List<GameCenterData_Game> games = model().getGameList();
        _list.setAdapter(new RecyclerView.Adapter<ChallengeGameHolder>() {
            @Override
            public ChallengeGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ChallengeGameHolder.create(parent.getContext(), parent);
            }

            @Override
            public void onBindViewHolder(ChallengeGameHolder holder, int position) {
                holder.onBind(games.get(position), position);
            }

            @Override
            public int getItemCount() {
                // Because the count is 0 for a null list, onBindViewHolder never reaches games.get
                // with null.
                return games == null ? 0 : games.size();
            }
        });
    }
}
