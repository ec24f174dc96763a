/*
 * Renders one row of award info that is either a rank award or a season award, chosen at bind time
 * by the runtime type of the bound object. Both kinds fill the same two labels in the same way: a
 * name (rank or score) and a coin count, with an icon loaded asynchronously and drawn above the
 * coin text. Objects of any other type leave the row unchanged.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.LadderRankAwardInfo;
import com.vallavan.lib.minigame.bean.LadderSeasonAwardInfo;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

/**
 * Extends the raw CommonViewHolder, which is why onBind takes Object and dispatches with
 * instanceof.
 */
public class LadderAwardInfoHolder extends CommonViewHolder {
    private TextView _nameLabel;
    private TextView _coinLabel;

    public static LadderAwardInfoHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_award_info"), parent, false);

        // Created with a null game-switch listener.
        return new LadderAwardInfoHolder(view, null);
    }

    public LadderAwardInfoHolder(View view, IGameSwitchListener listener) {
        super(view, listener);

        Context context = view.getContext();

        _nameLabel = view.findViewById(MResource.getIdByName(context, "R.id.name"));
        _coinLabel = view.findViewById(MResource.getIdByName(context, "R.id.coin"));

    }

    @Override
    public void onBind(Object info, int position) {
        final Context ctx = itemView.getContext();

        if (info instanceof LadderRankAwardInfo) {
            LadderRankAwardInfo rank = (LadderRankAwardInfo) info;
            _nameLabel.setText(rank.getRank());
            // Formats the count with an X prefix, so 100 coins reads "X100".
            _coinLabel.setText(String.format("X%d", rank.getCoins()));

            GlideUtil.loadImageResource(ctx, rank.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable d) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set
                    // explicitly to a 19dp square first. Without this the icon could draw at zero
                    // size.
                    d.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));

                    _coinLabel.setCompoundDrawables(null, d, null, null);
                }
            });

        } else if (info instanceof LadderSeasonAwardInfo) {
            LadderSeasonAwardInfo season = (LadderSeasonAwardInfo) info;
            // Season awards show the score where rank awards show the rank, and otherwise follow
            // the same steps.
            _nameLabel.setText(season.getScore());
            _coinLabel.setText(String.format("X%d", season.getCoins()));

            GlideUtil.loadImageResource(ctx, season.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable d) {
                    d.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));

                    _coinLabel.setCompoundDrawables(null, d, null, null);
                }
            });
        }
    }

}
