/*
 * Replaces the inner list's adapter with one that has two kinds of row. Row 0 is a podium holder
 * given the whole model. Each later row shows one game of the first rank list, starting at its
 * fourth game, so games at indexes 0 to 2 get no row of their own.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

import java.util.List;

/**
 * One ranking (compact 9): the podium of the section's first rank list, then a row for each game
 * from the fourth on.
 */
public class GameCenterOneRankingHolder extends GameCenterSectionHolder {
    public static GameCenterOneRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterOneRankingHolder(inflate(context, parent), switchListener);
    }

    private GameCenterOneRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, new LinearLayoutManager(itemView.getContext()), 0, switchListener);
        _recyclerView.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // View type 0 is the podium; every other row is a ranking row.
                return position == 0 ? 0 : 1;
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? RankTop3Holder.create(parent.getContext(), parent, _switchListener)
                        : GameNewMoreRankingHolder.create(parent.getContext(), parent, 9, _switchListener);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                if (position == 0) {
                    holder.onBind(_model, 0);
                } else {
                    // Row p shows game p + 2, so row 1 shows index 3, the fourth game, bound with
                    // position 0.
                    holder.onBind(games().get(position + 2), position - 1);
                }
            }

            @Override
            public int getItemCount() {
                // One podium row plus one row per game after the third: 10 games give 1 + 7 = 8
                // rows, and 2 games give just 1.
                return _model == null ? 0 : 1 + Math.max(0, games().size() - 3);
            }
        });
    }

    private List<GameCenterData_Game> games() {
        // Reads rank list 0 only, and it is reached only once _model has been set by onBind.
        return _model.getRankList().get(0).getGameList();
    }
}
