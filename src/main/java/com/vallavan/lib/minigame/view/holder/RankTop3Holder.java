/*
 * Fills three RankTopGame views with the first three games of one ranking. The constructor wires
 * each view once with its slot index, the base class's extend info as it stands at that moment,
 * and the switch listener, which goes to the views rather than to the base class; onBind only
 * swaps the games.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.RankTopGame;
import com.pelnefen.game.base.util.MResource;

import java.util.List;

public class RankTop3Holder extends CommonViewHolder<GameCenterData> {
    private RankTopGame[] _topGames;

    public static RankTop3Holder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_top_3"), parent, false);
        return new RankTop3Holder(view, switchListener);
    }

    public RankTop3Holder(View view, IGameSwitchListener switchListener) {
        super(view, null);
        Context context = view.getContext();
        _topGames = new RankTopGame[]{
                view.findViewById(MResource.getIdByName(context, "R.id.top_1")),
                view.findViewById(MResource.getIdByName(context, "R.id.top_2")),
                view.findViewById(MResource.getIdByName(context, "R.id.top_3"))
        };
        for(int i = 0; i < _topGames.length; ++i) {
            _topGames[i].setPosition(i);
            _topGames[i].setGameExtendInfo(_gameExtendInfo);
            _topGames[i].setGameSwitchListener(switchListener);
        }
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // position here picks the ranking inside the GameCenterData, not a row inside a ranking.
        List<GameCenterData_Game> games = model.getRankList().get(position).getGameList();
        for(int i = 0; i < _topGames.length; ++i) {
            // Slots past the end of the list are given null, e.g. a ranking with two games clears
            // the third view.
            if(games.size() > i) {
                _topGames[i].setGame(games.get(i));
            } else {
                _topGames[i].setGame(null);
            }
        }
    }
}
