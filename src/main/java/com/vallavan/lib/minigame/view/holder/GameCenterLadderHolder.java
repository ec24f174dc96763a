/*
 * Binds a game-center entry section made of three tappable blocks and a total play count label.
 * The constructor wires each block to start a different activity, passing the bound section. The
 * listeners read _model at tap time, so a click uses whichever section was bound last. onBind
 * records the section, hides the spacer at position 0, and fills the label from the section's
 * games.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.AllCategoryActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameListActivity;
import com.vallavan.lib.minigame.TrainingGameListActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.util.MResource;

import java.util.Random;

public class GameCenterLadderHolder extends CommonViewHolder<GameCenterData> {
    /**
     * Holds null until the first onBind; the click listeners read it when tapped rather than when
     * created.
     */
    private GameCenterData _model;
    private View _spaceBar;

    private View _ladderBlock;
    private View _trainingBlock;
    private View _gameCatBlock;

    private TextView _playNumLabel;


    public static GameCenterLadderHolder create(Context context, ViewGroup parent, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_ladder"), parent, false);
        return new GameCenterLadderHolder(view, gameSwitchListener);
    }

    public GameCenterLadderHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context ctx = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.split_space"));
        _playNumLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.play_num"));


        _ladderBlock = itemView.findViewById(MResource.getIdByName(ctx, "R.id.ladder"));
        _trainingBlock = itemView.findViewById(MResource.getIdByName(ctx, "R.id.training"));
        _gameCatBlock = itemView.findViewById(MResource.getIdByName(ctx, "R.id.game_category"));

        // Each block passes the currently bound section to the activity it opens.
        _ladderBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                LadderGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });


        _gameCatBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                AllCategoryActivity.start(itemView.getContext(), _model, 0);
                return true;
            }
        });

        _trainingBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                TrainingGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        // Rebinding the same instance is skipped entirely, so the label and spacer keep their
        // earlier state.
        if (_model == data) return;
        _model = data;
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Play counts are summed across the games; for example, games with 120 and 35 give 155,
        // and a non-null empty list leaves 0.
        int totalPlayNums = 0;
        if (_model.getGameList() != null) {
            for (GameCenterData_Game game : _model.getGameList())
                totalPlayNums += game.getPlay_num();
        } else {
            // no game list: show a random placeholder count
            totalPlayNums = new Random().nextInt(1000);
        }
        // The summed total is printed as is, followed by a fixed unit suffix, with no division
        // applied.
        _playNumLabel.setText(String.format("%d万", totalPlayNums));
    }
}
