/*
 * Shows a tab ranking section as one vertical list. The first row is a two-tab header and every
 * later row is a game from the chosen rank list. A click on either tab stores its index in _tab
 * and rebinds the whole list. Each new bind resets _tab to 0 before the base class stores the
 * model, so a recycled holder never keeps the tab of the section it showed before.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * Tab ranking (compact 7): two tabs over the section's first two rank lists, and the rows of the
 * chosen one.
 */
public class GameCenterTabRankingHolder extends GameCenterSectionHolder {
    /**
     * Index into the model's rank list of the tab shown. It is set only to 0 or 1, by the two tab
     * listeners, and is reset to 0 on each bind.
     */
    private int _tab;

    public static GameCenterTabRankingHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        return new GameCenterTabRankingHolder(inflate(context, parent), switchListener);
    }

    private GameCenterTabRankingHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, new LinearLayoutManager(itemView.getContext()), 0, switchListener);
        _recyclerView.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Row 0 is the tab header (type 0) and every later row is a game row (type 1).
                return position == 0 ? 0 : 1;
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return RankOtherGameHolder.create(parent.getContext(), parent, _switchListener);
                }
                RankTabHolder tabs = RankTabHolder.create(parent.getContext(), parent);
                tabs.getLeftTab().setOnClickListener(tabListener(0));
                tabs.getRightTab().setOnClickListener(tabListener(1));
                return tabs;
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                if (position == 0) {
                    holder.onBind(_model, _tab);
                } else {
                    // Game rows are shifted by one for the header: adapter position 3 binds game
                    // index 2 of the chosen list.
                    holder.setGameExtendInfo(_gameExtendInfo);
                    ((RankOtherGameHolder) holder).onBind(_model, _tab, position - 1);
                }
            }

            @Override
            public int getItemCount() {
                // One header row plus the games of the chosen list, so 5 games give 6 rows, and no
                // bound model gives an empty list. The model's rank list needs an entry at index
                // _tab.
                return _model == null ? 0 : 1 + _model.getRankList().get(_tab).getGameList().size();
            }
        });
    }

    private View.OnClickListener tabListener(final int tab) {
        return new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _tab = tab;
                // The row count and every game row depend on _tab, so the whole data set is
                // rebound rather than single items.
                _recyclerView.getAdapter().notifyDataSetChanged();
                return true;
            }
        };
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // Reset before the base bind so that a holder reused for another section starts on the
        // first tab.
        _tab = 0;
        super.onBind(model, position);
    }
}
