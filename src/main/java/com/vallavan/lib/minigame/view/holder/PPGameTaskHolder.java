/*
 * Draws one task row from a PPGameTask: a running number, a coin award, the description and a
 * finished or not-finished marker. It keeps no model state between binds, so every value comes
 * from the model and position passed to onBind.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.PPGameTask;
import com.pelnefen.game.base.util.MResource;

public class PPGameTaskHolder extends CommonViewHolder<PPGameTask> {
    private TextView _seqLabel, _awardLabel, _descLabel, _finishedLabel, _notFinishedLabel;

    public static PPGameTaskHolder create(final Context context, ViewGroup parent, final IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_pp_list_item_game_task"), parent, false);
        return new PPGameTaskHolder(view, switchListener);
    }

    public PPGameTaskHolder(final View itemView, final IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();

        _seqLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.seq"));
        _awardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.award"));
        _descLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.desc"));
        _finishedLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.finished"));
        _notFinishedLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.not_finished"));
    }

    @Override
    public void onBind(PPGameTask model, int position) {
        // The number shown is 1-based from the adapter position, so position 0 reads "1".
        _seqLabel.setText(String.valueOf(position + 1));
        // An award of 20 becomes "+20金币".
        _awardLabel.setText(String.format("+%d金币", model.getAward()));
        _descLabel.setText(model.getDesc());

        // The two markers are driven by the same flag in opposite ways, so exactly one of them is
        // visible for any task.
        _finishedLabel.setVisibility(model.isFinished() ? View.VISIBLE : View.GONE);
        _notFinishedLabel.setVisibility(model.isFinished() ? View.GONE : View.VISIBLE);
    }
}
