/*
 * Shows one game's ladder from the "game" and "rank" extras and from two requests. onCreate shows
 * the rank passed in at once, wires the three buttons, then asks for the season and for the user's
 * rank. The season reply fills the season label and the leaderboard and is kept in _season, which
 * every button reads, so the buttons do nothing until it arrives. The rank reply goes through
 * showMyRank again and replaces what the intent gave. The replies can come in either order, since
 * each touches its own views.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;
import com.vallavan.lib.minigame.bean.LadderRank;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.dialog.LadderAwardInfoDialog;
import com.vallavan.lib.minigame.view.dialog.LadderRuleDialog;
import com.vallavan.lib.minigame.view.holder.LadderAwardHolder;
import com.vallavan.lib.minigame.view.holder.LadderRankHolder;

import java.util.List;

/**
 * A game's ladder: the season, the user's place and score, the user's award of the last season
 * to claim, and the leaderboard; buttons show the rules and the award tables.
 */
public class LadderGameDetailActivity extends GameCenterListActivity {
    private GameCenterData_Game _game;
    /**
     * Null until the season reply; every button reads it, so onClick refuses taps until it is set.
     */
    private GetLadderSeasonInfoResultBean _season;
    private TextView _seasonLabel;
    private TextView _myRankLabel;
    private ViewGroup _awardContainer;

    public static void start(Context context, GameCenterData_Game game, MyLadderRank myRank) {
        // The rank is the one the ladder list already holds, possibly null; it lets the place show
        // before this screen's own request replies.
        context.startActivity(intent(context, LadderGameDetailActivity.class).putExtra("game", game).putExtra("rank", myRank));
    }

    @Override
    protected String layout() {
        return "R.layout.leto_gamecenter_ladder_detail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _game = (GameCenterData_Game) getIntent().getSerializableExtra("game");
        _titleLabel.setText(_game.getName());
        _seasonLabel = findViewById(MResource.getIdByName(this, "R.id.season"));
        _myRankLabel = findViewById(MResource.getIdByName(this, "R.id.my_rank"));
        _awardContainer = findViewById(MResource.getIdByName(this, "R.id.award_container"));
        // A null extra is ignored by showMyRank, leaving the label and award area as the layout
        // has them.
        showMyRank((MyLadderRank) getIntent().getSerializableExtra("rank"));
        onClick("rules", new Runnable() {
            @Override
            public void run() {
                LadderRuleDialog.show(LadderGameDetailActivity.this, _season.getRules());
            }
        });
        onClick("rank_awards", new Runnable() {
            @Override
            public void run() {
                LadderAwardInfoDialog.show(LadderGameDetailActivity.this, _season, _season.getRank_awards());
            }
        });
        onClick("season_awards", new Runnable() {
            @Override
            public void run() {
                LadderAwardInfoDialog.show(LadderGameDetailActivity.this, _season, _season.getSeason_awards());
            }
        });
        // Both requests start together; neither reply waits on the other.
        ApiUtil.getLadderSeasonInfo(this, _game.getGameId(), new HttpCallbackDecode<GetLadderSeasonInfoResultBean>(this, null) {
            @Override
            public void onDataSuccess(GetLadderSeasonInfoResultBean data) {
                _season = data;
                // Name and time joined by one space, e.g. "S3" and "1.1-1.31" give "S3 1.1-1.31".
                _seasonLabel.setText(data.getSeason_name() + " " + data.getSeason_time());
                showRanks(data.getRanks());
            }
        });
        ApiUtil.getMyLadderRank(this, _game.getGameId(), new HttpCallbackDecode<MyLadderRank>(this, null) {
            @Override
            public void onDataSuccess(MyLadderRank data) {
                showMyRank(data);
            }
        });
    }

    /** Runs the action when the view of this id is tapped, once the season has come. */
    private void onClick(String id, final Runnable action) {
        findViewById(MResource.getIdByName(this, "R.id." + id)).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_season == null) {
                    // Before the season arrives a tap runs nothing and returns false to the guard.
                    return false;
                }
                action.run();
                return true;
            }
        });
    }

    private void showMyRank(MyLadderRank rank) {
        if (rank == null) {
            return;
        }
        // The place shows as a number only when positive: rank 7 shows "7", rank 0 shows the
        // cgc_not_enroll string. The score fills the format's last argument.
        _myRankLabel.setText(getString(MResource.getIdByName(this, "R.string.leto_ladder_my_rank"),
                rank.getRank() > 0 ? String.valueOf(rank.getRank()) : string("cgc_not_enroll"), rank.getScore()));
        // Cleared first because showMyRank may run twice, once with the intent's rank and once
        // with the fetched one, and the award view would otherwise be added a second time.
        _awardContainer.removeAllViews();
        if (rank.getAward() != null) {
            LadderAwardHolder award = LadderAwardHolder.create(this, _awardContainer);
            // The single award is bound as position 0.
            award.onBind(rank.getAward(), 0, false);
            _awardContainer.addView(award.itemView);
        }
    }

    private void showRanks(final List<LadderRank> ranks) {
        // A new adapter on each season reply, reading the list it was given.
        _list.setAdapter(new RecyclerView.Adapter<LadderRankHolder>() {
            @Override
            public LadderRankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return LadderRankHolder.create(parent.getContext(), parent);
            }

            @Override
            public void onBindViewHolder(LadderRankHolder holder, int position) {
                holder.onBind(ranks.get(position), position);
            }

            @Override
            public int getItemCount() {
                // A null list shows no rows instead of failing.
                return ranks == null ? 0 : ranks.size();
            }
        });
    }
}
