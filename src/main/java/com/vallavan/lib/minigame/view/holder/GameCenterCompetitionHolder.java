/*
 * Binds a game-center section to a competition card that shows a total play count and four
 * tappable blocks. The constructor wires the ladder, training and challenge blocks to open their
 * list screens with whichever model is bound at tap time, and the category block only shows a
 * toast. onBind stores the model, hides the spacer and fills in the play count.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.ChallengeGameListActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameListActivity;
import com.vallavan.lib.minigame.TrainingGameListActivity;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.Random;

public class GameCenterCompetitionHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;
    private TextView _playNumLabel;
    private View _ladderBlock;
    private View _trainingBlock;
    private View _gameCatBlock;
    private View _challengeBlock;

    /**
     * Read by the click listeners when a block is tapped, so each launch gets the model from the
     * most recent bind, or null before any bind.
     */
    private GameCenterData _model;

    public static GameCenterCompetitionHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_gamecenter_item_competition"), parent, false);
        return new GameCenterCompetitionHolder(itemView, switchListener);
    }

    public GameCenterCompetitionHolder(View view, IGameSwitchListener switchListener) {
        super(view, switchListener);

        Context context = view.getContext();

        _spaceBar = this.itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _playNumLabel = this.itemView.findViewById(MResource.getIdByName(context, "R.id.play_num"));
        _ladderBlock = this.itemView.findViewById(MResource.getIdByName(context, "R.id.ladder"));
        _trainingBlock = this.itemView.findViewById(MResource.getIdByName(context, "R.id.training"));
        _gameCatBlock = this.itemView.findViewById(MResource.getIdByName(context, "R.id.game_category"));
        _challengeBlock = this.itemView.findViewById(MResource.getIdByName(context, "R.id.challenge"));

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
                // The category block opens no screen and only shows a short fixed message.
                ToastUtil.s(itemView.getContext(), "敬请期待...");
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
        _challengeBlock.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeGameListActivity.start(itemView.getContext(), _model);
                return true;
            }
        });
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // When the same object is bound again, nothing needs to be redone.
        if(_model == model) { return; }

        _model = model;

        // The spacer is hidden for every position here, unlike in the section cards that check for
        // position 0.
        _spaceBar.setVisibility(View.GONE);

        // total play count of the listed games, or a random figure when there is no list
        int playNum = 0;
        // An empty list gives a total of 0, while a null list goes to the random branch.
        if(_model.getGameList() != null) {
            for(GameCenterData_Game item : _model.getGameList()) {
                // Counts are summed as an int, so games with 30 and 12 plays give 42.
                playNum += item.getPlay_num();
            }
        } else {
            // A new Random is made on each bind of a model without a list, and nextInt(1000) gives
            // a value from 0 to 999.
            playNum = new Random().nextInt(1000);
        }
        // The total is followed by a fixed unit character, so 42 is shown as "42万".
        _playNumLabel.setText(String.format("%d万", playNum));
    }
}
