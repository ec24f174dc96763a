/*
 * Renders one row of a game list from a PPGame: the constructor finds the name, description,
 * round, amount and icon views once, and onBind fills them for whichever model the list hands it.
 * The holder keeps the last bound model in a field so that a single click listener, set at
 * construction, can open the detail screen for the game the row shows now. Resources are looked up
 * by name through MResource instead of generated R constants.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.PPGameDetailActivity;
import com.vallavan.lib.minigame.bean.PPGame;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class PPGameHolder extends CommonViewHolder<PPGame> {
    private TextView _nameLabel, _descLabel, _roundLabel, _amountLabel;
    private ImageView _iconView;
    /**
     * Last model given to onBind; the click handler reads it at click time, so the row must be
     * bound before it can be tapped.
     */
    private PPGame _model;

    public static PPGameHolder create(final Context context, ViewGroup parent, final IGameSwitchListener switchListener) {
        // Inflates against the parent so it gets that parent's layout params, but leaves attaching
        // to the list (attachToRoot false).
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game"), parent, false);
        return new PPGameHolder(view, switchListener);
    }

    public PPGameHolder(final View itemView, final IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _descLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.desc"));
        _roundLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.round"));
        _amountLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.amount"));
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));

        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                PPGameDetailActivity.start(itemView.getContext(), _model.getGame_id());
                return true;
            }
        });
    }

    @Override
    public void onBind(PPGame model, int position) {
        _model = model;
        _nameLabel.setText(model.getName());
        _descLabel.setText(model.getDesc());
        _amountLabel.setText(model.getAmount());
        _roundLabel.setText(model.getRound());

        Context context = itemView.getContext();
        GlideUtil.loadRoundedCorner(context, model.getIcon(), _iconView, 11, MResource.getIdByName(context, "R.drawable.leto_minigame_default"));
    }
}
