/*
 * Draws a two-tab header that switches between the first two rankings of a GameCenterData, with
 * position saying which tab is current. getLeftTab and getRightTab expose the tab views so the
 * owner can attach its own click handling, since this holder sets none and passes no switch
 * listener to its base.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.pelnefen.game.base.util.MResource;

public class RankTabHolder extends CommonViewHolder<GameCenterData> {
    private TextView _leftBtn, _rightBtn;

    public static RankTabHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_tab"), parent, false);
        return new RankTabHolder(view);
    }

    public RankTabHolder(View view) {
        super(view, null);
        Context context = view.getContext();
        _leftBtn = view.findViewById(MResource.getIdByName(context, "R.id.left_title"));
        _rightBtn = view.findViewById(MResource.getIdByName(context, "R.id.right_title"));
    }


    @Override
    public void onBind(GameCenterData model, int position) {
       // Position 0 selects and bolds the left tab, 1 the right; any other value leaves both
       // unselected and normal. The rank list needs at least two entries for the names.
       _leftBtn.setSelected(position == 0);
        _leftBtn.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.BOLD : Typeface.NORMAL));
        _leftBtn.setText(model.getRankList().get(0).getName());
        _rightBtn.setSelected(position == 1);
        _rightBtn.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.BOLD : Typeface.NORMAL));
        _rightBtn.setText(model.getRankList().get(1).getName());
    }

    public View getLeftTab() {
        return _leftBtn;
    }

    public View getRightTab() {
        return _rightBtn;
    }
}
