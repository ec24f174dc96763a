/*
 * Shows one bank name as a list row: create inflates the layout, the constructor finds the label,
 * and onBind sets the text and tags the item view with its position.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class BankHolder extends CommonViewHolder<String> {
    private TextView _label;
    public static BankHolder create(Context context) {
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_bank_item"), null, false);
        return new BankHolder(v);
    }

    public BankHolder(View itemView) {
        super(itemView);
        _label = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "R.id.label"));
    }

    /**
     * Marks only the label as selected, not the whole item view.
     */
    public void setSelected(boolean isSelected) {
        _label.setSelected(isSelected);
    }

    @Override
    public void onBind(String model, int position) {
        _label.setText(model);
        itemView.setTag(position);
    }
}
