/*
 * Lists the user's challenge awards, this week's rows followed by last week's, in one
 * RecyclerView. The activity asks the server for the list when created and builds an adapter over
 * the two lists only once the reply arrives, so the list stays empty until then. Each row is bound
 * with its index within its own week and a flag for the week, which the holder receives.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.pelnefen.game.cgc.bean.YikeChallengeAwardListResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.vallavan.lib.minigame.view.holder.ChallengeAwardHolder;

import java.util.List;

/**
 * The user's challenge awards: this week's, then last week's, whose coins can be claimed.
 */
public class ChallengeAwardActivity extends GameCenterListActivity {
    public static void start(Context context) {
        // Uses the parent's intent helper with no section, unlike the section-based screens.
        context.startActivity(intent(context, ChallengeAwardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _titleLabel.setText(string("leto_challenge_award"));
        // Only success is handled here; on failure the list keeps no adapter and stays blank.
        YikeApiUtil.getChallengeAwardList(this, new YikeHttpCallback<YikeChallengeAwardListResultBean>(this) {
            @Override
            public void onDataSuccess(YikeChallengeAwardListResultBean data) {
                // Both lists are used as returned, and the adapter reads their sizes on every
                // count, so neither may be null.
                show(data.getThisWeek(), data.getLastWeek());
            }
        });
    }

    private void show(final List<YikeChallengeAward> thisWeek, final List<YikeChallengeAward> lastWeek) {
        _list.setAdapter(new RecyclerView.Adapter<ChallengeAwardHolder>() {
            @Override
            public ChallengeAwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ChallengeAwardHolder.create(parent.getContext(), parent);
            }

            @Override
            public void onBindViewHolder(ChallengeAwardHolder holder, int position) {
                // Positions past this week's rows belong to last week: with 3 rows this week,
                // position 4 is last week's index 1.
                boolean lastWeekRow = position >= thisWeek.size();
                int index = lastWeekRow ? position - thisWeek.size() : position;
                // The index passed is within that week's list, so numbering restarts at 0 for last
                // week.
                holder.onBind((lastWeekRow ? lastWeek : thisWeek).get(index), index, lastWeekRow);
            }

            @Override
            public int getItemCount() {
                // The total of both weeks; an empty week simply adds no rows.
                return thisWeek.size() + lastWeek.size();
            }
        });
    }
}
