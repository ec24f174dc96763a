package com.vallavan.lib.minigame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.RankTopGame;
import com.vallavan.lib.minigame.view.ResetListener;
import com.vallavan.lib.minigame.view.holder.GameNewMoreRankingHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a ranking section: the podium of its first three games, then a row for each game
 * from the fourth on. Its games go to the game switch listener its parent fragment is.
 */
public class NewMoreRankingFragment extends Fragment {
    private GameExtendInfo _gameExtendInfo;
    private ResetListener _resetListener;

    /**
     * @param position  the section's position in the game center
     * @param compactId the section's id
     * @param id        the game center's id for the section
     * @param isFixed   whether the section is the first one
     */
    public static NewMoreRankingFragment getInstance(int position, int compactId, int id, boolean isFixed,
                                                     GameExtendInfo gameExtendInfo, ArrayList<GameCenterData_Game> games) {
        Bundle args = new Bundle();
        args.putSerializable("games", games);
        NewMoreRankingFragment fragment = new NewMoreRankingFragment();
        fragment.setArguments(args);
        fragment._gameExtendInfo = gameExtendInfo;
        return fragment;
    }

    /** The listener hears when the page has its rows. */
    public void setResetListener(ResetListener resetListener) {
        _resetListener = resetListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "R.layout.leto_gamecenter_new_more_ranking_page"), container, false);
        final IGameSwitchListener listener = getParentFragment() instanceof IGameSwitchListener
                ? (IGameSwitchListener) getParentFragment() : null;
        @SuppressWarnings("unchecked")
        final List<GameCenterData_Game> games = (List<GameCenterData_Game>) getArguments().getSerializable("games");
        for (int i = 0; i < 3; i++) {
            RankTopGame top = view.findViewById(MResource.getIdByName(getContext(), "R.id.top_" + (i + 1)));
            top.setPosition(i);
            top.setGameExtendInfo(_gameExtendInfo);
            top.setGameSwitchListener(listener);
            top.setGame(i < games.size() ? games.get(i) : null);
        }
        RecyclerView list = view.findViewById(MResource.getIdByName(getContext(), "R.id.list"));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<GameNewMoreRankingHolder>() {
            @Override
            public GameNewMoreRankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return GameNewMoreRankingHolder.create(parent.getContext(), parent, 14, listener);
            }

            @Override
            public void onBindViewHolder(GameNewMoreRankingHolder holder, int position) {
                holder.onBind(games.get(position + 3), position);
            }

            @Override
            public int getItemCount() {
                return Math.max(0, games.size() - 3);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (_resetListener != null) {
            _resetListener.reset();
        }
    }
}
