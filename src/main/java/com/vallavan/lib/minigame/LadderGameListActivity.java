/*
 * Lists a section's games as ladder cards and fills in the user's place on each as replies come.
 * The adapter is set at once from the section's game list, a null list counting as empty, so cards
 * first bind with no rank. Then one getMyLadderRank request per game stores its reply in _ranks
 * under the game's text id and redraws the whole list.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.LadderGameComingSoonHolder;
import com.vallavan.lib.minigame.view.holder.LadderGameHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ladder: a card for each of a section's games with the user's place on its ladder, then a
 * card for games to come. A card opens the game's ladder.
 */
public class LadderGameListActivity extends GameCenterListActivity {
    /**
     * Keyed by getGameId; games sharing an id share an entry, and the latest reply wins.
     */
    private final Map<String, MyLadderRank> _ranks = new HashMap<>();

    public static void start(Context context, GameCenterData model) {
        context.startActivity(intent(context, LadderGameListActivity.class, model));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _titleLabel.setText(string("leto_ladder"));
        final List<GameCenterData_Game> games = model().getGameList() == null
                ? new ArrayList<GameCenterData_Game>() : model().getGameList();
        _list.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Every game is type 0; the one extra position after them is type 1. With 2 games,
                // positions 0 and 1 are cards and position 2 is the coming-soon card.
                return position < games.size() ? 0 : 1;
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == 0 ? LadderGameHolder.create(parent.getContext(), parent)
                        : LadderGameComingSoonHolder.create(parent.getContext(), parent);
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                // The coming-soon card binds nothing, so it needs no game or rank.
                if (holder instanceof LadderGameHolder) {
                    GameCenterData_Game game = games.get(position);
                    ((LadderGameHolder) holder).onBind(game, _ranks.get(game.getGameId()), position);
                }
            }

            @Override
            public int getItemCount() {
                // Plus one for the coming-soon card, so an empty section still shows it.
                return games.size() + 1;
            }
        });
        for (final GameCenterData_Game game : games) {
            ApiUtil.getMyLadderRank(this, game.getGameId(), new HttpCallbackDecode<MyLadderRank>(this, null) {
                @Override
                public void onDataSuccess(MyLadderRank data) {
                    // Each reply redraws every card, not just its own, since the adapter has no
                    // position for the game.
                    _ranks.put(game.getGameId(), data);
                    _list.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }
}
