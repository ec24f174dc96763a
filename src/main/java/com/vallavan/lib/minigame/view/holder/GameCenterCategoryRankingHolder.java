/*
 * Reuses the section layout but replaces the inner list's adapter right after construction, with
 * one RankTop3Holder for each rank list of the bound model. The base onBind still fills the
 * SingleGameListAdapter, then calls notifyDataSetChanged on whichever adapter is installed, which
 * here is this one.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * Category ranking (compact 8): the top three games of each of the section's rank lists, one
 * podium under another.
 */
public class GameCenterCategoryRankingHolder extends GameCenterSectionHolder {
    public static GameCenterCategoryRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterCategoryRankingHolder(inflate(context, parent), switchListener);
    }

    private GameCenterCategoryRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, new LinearLayoutManager(itemView.getContext()), 0, switchListener);
        // Replaces the SingleGameListAdapter the superclass set; the base keeps that adapter only
        // as a field.
        _recyclerView.setAdapter(new RecyclerView.Adapter<RankTop3Holder>() {
            @Override
            public RankTop3Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return RankTop3Holder.create(parent.getContext(), parent, _switchListener);
            }

            @Override
            public void onBindViewHolder(RankTop3Holder holder, int position) {
                // Each podium gets the whole section model together with the index of its rank
                // list.
                holder.onBind(_model, position);
            }

            @Override
            public int getItemCount() {
                // Zero before the first bind, since _model stays null until onBind.
                return _model == null ? 0 : _model.getRankList().size();
            }
        });
    }
}
