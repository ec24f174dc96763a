/*
 * Shows profit ranks for one of two days, fetched through YikeApiUtil.requestRanks. setModel finds
 * the views, wires the two tabs and the close and rule buttons, and starts the first load. Each
 * tab click calls load, which records the chosen day in the shared ProfitRankingModel before
 * requesting, so an answer for the other day can be recognised and dropped. RankAdapter reads the
 * model's rank list directly, so the model is the state that the callbacks and the list share.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.pelnefen.game.cgc.bean.YikeRanksResultBean;
import com.pelnefen.game.cgc.holder.ProfitRankHolder;
import com.pelnefen.game.cgc.model.ProfitRankingModel;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import java.util.ArrayList;

/**
 * The profit ranking overlay: today's or yesterday's ranks from the server, the rules, close.
 */
public class ProfitRankingView extends LinearLayout {
    /**
     * Shared with RankAdapter: today marks the selected tab, and ranks is what the list shows.
     */
    private ProfitRankingModel _model;
    private TextView _todayTab;
    private TextView _yesterdayTab;
    private RecyclerView _listView;

    public ProfitRankingView(Context context) {
        super(context);
    }

    public ProfitRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once after the layout with ids today, yesterday, list, close and rule is inflated into
     * this view, since every lookup here expects those ids.
     */
    public void setModel(ProfitRankingModel model) {
        final Context context = getContext();
        _model = model;
        _todayTab = findViewById(MResource.getIdByName(context, "R.id.today"));
        _yesterdayTab = findViewById(MResource.getIdByName(context, "R.id.yesterday"));
        _listView = findViewById(MResource.getIdByName(context, "R.id.list"));
        _listView.setLayoutManager(new LinearLayoutManager(context));
        _listView.setAdapter(new RankAdapter());

        // keep touches from reaching the game
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        _todayTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load(true);
            }
        });
        _yesterdayTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load(false);
            }
        });
        findViewById(MResource.getIdByName(context, "R.id.close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this overlay; a rules view added by the rule button stays in the
                // parent.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ProfitRankingView.this);
                }
            }
        });
        findViewById(MResource.getIdByName(context, "R.id.rule")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules layout is inflated without a parent and added to this overlay's
                // parent, after this view, so it lives apart from the ranking.
                View rules = LayoutInflater.from(context).inflate(
                        MResource.getIdByName(context, "R.layout.leto_cgc_profit_rank_rule_view"), null);
                ((ViewGroup) getParent()).addView(rules);
            }
        });
        // Loads the tab already stored in the model, which is today unless the caller changed it.
        load(_model.today);
    }

    /**
     * The overlay needs nothing of the container; its module hands it on as to the other overlays.
     */
    public void bindLetoContainer(ILetoContainer container) {
    }

    /**
     * Marks the tab at once. The list keeps its old rows until the answer arrives or the request
     * fails.
     */
    private void load(final boolean today) {
        _model.today = today;
        _todayTab.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        _yesterdayTab.setTypeface(null, today ? Typeface.NORMAL : Typeface.BOLD);
        final Context context = getContext();
        YikeApiUtil.requestRanks(context, today, 1, new YikeHttpCallback<YikeRanksResultBean>(context) {
            @Override
            public void onDataSuccess(YikeRanksResultBean data) {
                // If the user switched tabs while this request ran, the answer belongs to the
                // other day and is dropped.
                if (_model.today != today) {
                    return;
                }
                // A null answer or a null rank list becomes an empty list, so getItemCount never
                // meets null.
                _model.ranks = data == null || data.getRankInfo() == null ? new ArrayList<>() : data.getRankInfo();
                _listView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the list keeps whatever it showed before; only the toast tells the
                // user.
                ToastUtil.s(context, MResource.getIdByName(context, "R.string.cgc_load_failed"));
            }
        });
    }

    /**
     * Rows come straight from _model.ranks, which load replaces before it notifies.
     */
    private class RankAdapter extends RecyclerView.Adapter<ProfitRankHolder> {
        @NonNull
        @Override
        public ProfitRankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder is built from the context alone; parent is not passed on.
            return ProfitRankHolder.create(getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ProfitRankHolder holder, int position) {
            holder.onBind(_model.ranks.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _model.ranks.size();
        }
    }
}
