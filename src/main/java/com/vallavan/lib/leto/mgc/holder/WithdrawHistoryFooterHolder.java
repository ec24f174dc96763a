/*
 * Shows the footer row of the withdrawal history list and wraps the bound text in dashes, e.g. "no
 * more" becomes "-- no more --".
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class WithdrawHistoryFooterHolder extends CommonViewHolder<String> {
    private TextView _label;
    public static WithdrawHistoryFooterHolder create(Context context) {
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_footer"), null, false);
        return new WithdrawHistoryFooterHolder(v);
    }

    /**
     * The label is looked up through the item view's own context, so the context passed to create
     * is used only for inflation.
     */
    public WithdrawHistoryFooterHolder(View itemView) {
        super(itemView);
        _label = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "R.id.label"));
    }

    @Override
    public void onBind(String model, int position) {
        _label.setText(String.format("-- %s --", model));
    }
}
