/*
 * Draws one section's games with a single row kind chosen by _style. getItemViewType returns the
 * style for every position, so the view type given to onCreateViewHolder is the style itself and
 * the switch picks the holder. onBindViewHolder hands each holder the extend info and its game.
 * The adapter keeps its own copy of the game list, so later changes to the caller's list don't
 * show until setGameList is called again.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.PPGame;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameChallengeTaskHolder;
import com.vallavan.lib.minigame.view.holder.GameChessBoardHolder;
import com.vallavan.lib.minigame.view.holder.GameDayHolder;
import com.vallavan.lib.minigame.view.holder.GameGridHolder;
import com.vallavan.lib.minigame.view.holder.GameRewardListHolder;
import com.vallavan.lib.minigame.view.holder.GameRewardTaskHolder;
import com.vallavan.lib.minigame.view.holder.GameVerticalBannerHolder;
import com.vallavan.lib.minigame.view.holder.PPGameHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one section, each in the row its style (the section's compact) calls for: chess
 * board cells (12, -4), day rows (11, -11), high-coin cells (-5), two-row cells (13), challenge
 * tasks (19), vertical banners (15), reward tasks (16), reward games (17), PP games (25), or else
 * grid cells.
 */
public class SingleGameListAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private final Context _ctx;
    /**
     * Its own list, cleared and refilled by setGameList; never null.
     */
    private final List<GameCenterData_Game> _gameList = new ArrayList<>();
    private final IGameSwitchListener _switchListener;
    /**
     * Null until setGameExtendInfo; handed to every holder at bind time, so a change shows on the
     * next bind.
     */
    private GameExtendInfo _gameExtendInfo;
    private int _style;

    public SingleGameListAdapter(Context ctx, List<GameCenterData_Game> gameList, int style,
                                 IGameSwitchListener switchListener) {
        _ctx = ctx;
        _style = style;
        _switchListener = switchListener;
        setGameList(gameList);
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    /** A null list empties the adapter. Observers are not notified here. */
    public void setGameList(List<GameCenterData_Game> gameList) {
        _gameList.clear();
        if (gameList != null) {
            _gameList.addAll(gameList);
        }
    }

    public void setStyle(int style) {
        // Nothing is notified here; rows already drawn keep their holders until the caller
        // notifies the adapter.
        _style = style;
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all rows: the section's style, not anything read from the game.
        return _style;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int style) {
        switch (style) {
            case 12:
            case -4:
                return GameChessBoardHolder.create(_ctx, parent, style, _switchListener);
            case 11:
            case -11:
                // Both day styles share one holder, given 0 rather than the style.
                return GameDayHolder.create(_ctx, parent, 0, _switchListener);
            case -5:
                return GameGridHolder.createHighCoin(_ctx, parent, style, _switchListener);
            case 13:
                return GameGridHolder.createTwoHorizontal(_ctx, parent, style, _switchListener);
            case 19:
                return GameChallengeTaskHolder.create(_ctx, parent, 0, 0, _switchListener);
            case 15:
                return GameVerticalBannerHolder.create(_ctx, parent, _switchListener);
            case 16:
                return GameRewardTaskHolder.create(_ctx, parent, 0, style, _switchListener);
            case 17:
                return GameRewardListHolder.create(_ctx, parent, style, _switchListener);
            case 25:
                return PPGameHolder.create(_ctx, parent, _switchListener);
            // Any other style, 0 included, falls to a grid cell built with that style.
            default:
                return GameGridHolder.create(_ctx, parent, style, _switchListener);
        }
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.setGameExtendInfo(_gameExtendInfo);
        GameCenterData_Game game = _gameList.get(position);
        // PP rows need a PPGame built from the game; every other holder takes the game as is.
        holder.onBind(holder.getItemViewType() == 25 ? new PPGame(game) : game, position);
    }

    @Override
    public int getItemCount() {
        return _gameList.size();
    }
}
