/*
 * Shows the header block of a game detail list from a PPGameDetail: icon, name, round, amount,
 * size, days left and three badge labels. The constructor caches each view by resource name, and
 * onBind only writes into those cached views, so rebinding with another model replaces every
 * field. No click handling is set here; the switch listener only goes to the base class.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class PPGameInfoHolder extends CommonViewHolder<PPGameDetail> {
    private ImageView _iconView;
    private TextView _nameLabel, _roundLabel, _amountLabel, _sizeLabel, _daysLabel, _verifiedLabel, _virusFreeLabel, _adFreeLabel;

    public static PPGameInfoHolder create(final Context context, ViewGroup parent, final IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_info"), parent, false);
        return new PPGameInfoHolder(view, switchListener);
    }

    public PPGameInfoHolder(final View itemView, final IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();

        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _roundLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.round"));
        _amountLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.amount"));
        _sizeLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.size"));
        _daysLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.days"));

        _verifiedLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.verified"));
        _virusFreeLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.virus_free"));
        _adFreeLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.ad_free"));
    }

    @Override
    public void onBind(PPGameDetail model, int position) {
        Context context = itemView.getContext();

        // The icon goes through GlideUtil with rounding argument 8 and its own default picture
        // resource.
        GlideUtil.loadRoundedCorner(context, model.getIcon(), _iconView, 8, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
        _nameLabel.setText(model.getName());
        _roundLabel.setText(model.getRound());
        _amountLabel.setText(model.getAmount());
        _sizeLabel.setText(model.getSize());

        // Appends the day unit to the whole number, e.g. left_days 5 shows "5天"; the %d format
        // needs an integral value from getLeft_days.
        _daysLabel.setText(String.format("%d天", model.getLeft_days()));

        // Each badge is shown only when its flag is true and is otherwise GONE, so absent badges
        // take no space and the others close up.
        _verifiedLabel.setVisibility(model.isVerified() ? View.VISIBLE : View.GONE);
        _virusFreeLabel.setVisibility(model.isVirus_free() ? View.VISIBLE : View.GONE);
        _adFreeLabel.setVisibility(model.isAd_free() ? View.VISIBLE : View.GONE);
    }
}
