/*
 * Renders the game-center list footer: the bound string is shown as-is in a single label, and no
 * switch listener is passed to the base holder.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class GameCenterFooterHolder extends CommonViewHolder<String> {

    public static GameCenterFooterHolder create(Context context, ViewGroup viewGroup){
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_footer"), viewGroup, false);
        return new GameCenterFooterHolder(itemView);
    }

    private TextView _label;

    public GameCenterFooterHolder(View itemView) {
        super(itemView, null);
        final Context context = itemView.getContext();
        _label = itemView.findViewById(MResource.getIdByName(context, "R.id.label"));
    }

    @Override
    public void onBind(String model, int position) {
        // Unlike the section holders, there is no identity check here, so the text is set on every
        // bind, and a null model leaves the label empty.
        _label.setText(model);
    }
}
