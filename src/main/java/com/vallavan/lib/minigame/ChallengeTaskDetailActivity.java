/*
 * Shows one challenge from the game handed in by start: its card at the top, its description, a
 * start button that launches the game as a challenge and a button that opens the award list. The
 * game travels in the intent as a Serializable and is read back in onCreate, so start is the only
 * supported way in.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.util.CGCUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.util.MGCUtil;
import com.vallavan.lib.minigame.view.holder.GameChallengeTaskHolder;

/**
 * A challenge: the game's card with its prize pool, what it is about, a button that starts the
 * challenge and one that opens the award list.
 */
public class ChallengeTaskDetailActivity extends GameCenterListActivity {
    public static void start(Context context, GameCenterData_Game game) {
        // The game is put in under "game", the key onCreate reads, so it must be Serializable.
        context.startActivity(intent(context, ChallengeTaskDetailActivity.class).putExtra("game", game));
    }

    @Override
    protected String layout() {
        // Replaces the parent's layout with one holding the header, desc, start and award_list
        // views looked up below.
        return "R.layout.leto_gamecenter_challenge_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without the "game" extra would leave game null and fail on the next line.
        final GameCenterData_Game game = (GameCenterData_Game) getIntent().getSerializableExtra("game");
        _titleLabel.setText(game.getName());
        ViewGroup header = findViewById(MResource.getIdByName(this, "R.id.header"));
        // The card is built against the header as its parent but added to it by hand two lines on.
        GameChallengeTaskHolder card = GameChallengeTaskHolder.create(this, header, 0, 0, 19, null);
        card.onBind(game, 0);
        // Clears any click listener on the card, leaving the start button as the way into the
        // challenge.
        card.itemView.setOnClickListener(null);
        header.addView(card.itemView);
        ((TextView) findViewById(MResource.getIdByName(this, "R.id.desc"))).setText(game.getPublicity());
        findViewById(MResource.getIdByName(this, "R.id.start")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The game is turned into the challenge module's model before launching; returning
                // true arms the 500 ms guard against a double tap.
                CGCUtil.jumpGame(ChallengeTaskDetailActivity.this, MGCUtil.toCGCGameModel(game));
                return true;
            }
        });
        findViewById(MResource.getIdByName(this, "R.id.award_list")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Opens the user's award list screen.
                ChallengeAwardActivity.start(ChallengeTaskDetailActivity.this);
                return true;
            }
        });
    }
}
