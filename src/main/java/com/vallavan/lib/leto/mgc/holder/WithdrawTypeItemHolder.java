/*
 * Shows one withdrawal method row: a name, an icon chosen by type, and a select view plus a
 * selected background when the model is selected. The owner sets the click listener on the whole
 * row, and each bind stores the row's index in the item view's tag.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.bean.WithdrawTypeItem;
import com.pelnefen.game.base.util.MResource;

public class WithdrawTypeItemHolder extends CommonViewHolder<WithdrawTypeItem> {
    private FrameLayout _withdrawTypeView;
    private ImageView _iconView;
    private TextView _nameLabel;
    private ImageView _selectView;

    public static WithdrawTypeItemHolder create(Context context) {
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_type_item"), null, false);
        return new WithdrawTypeItemHolder(v);
    }

    public WithdrawTypeItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _selectView = itemView.findViewById(MResource.getIdByName(context, "R.id.select_view"));
        _withdrawTypeView = itemView.findViewById(MResource.getIdByName(context, "R.id.withdraw_type_view"));
    }

    /**
     * Clicks go on the whole row, not on the inner type view.
     */
    public void setOnClickListener(View.OnClickListener l) {
        itemView.setOnClickListener(l);
    }

    @Override
    public void onBind(WithdrawTypeItem model, int position) {
        Context context = itemView.getContext();
        // Both branches set selection and visibility explicitly, so a reused row never keeps
        // another item's selected look.
        if (model.selected) {
            _withdrawTypeView.setSelected(true);
            _selectView.setVisibility(View.VISIBLE);
        } else {
            _withdrawTypeView.setSelected(false);
            _selectView.setVisibility(View.GONE);
        }
        // Type 0 uses the weixin icon and type 1 the bank icon; no other type sets an icon here.
        if (model.type == 0) {
            _iconView.setImageResource(MResource.getIdByName(context, "R.drawable.leto_mgc_withdraw_type_weixin"));
        } else if (model.type == 1) {
            _iconView.setImageResource(MResource.getIdByName(context, "R.drawable.leto_mgc_withdraw_type_bank"));
        }
        _nameLabel.setText(model.getName());
        itemView.setTag(position);
    }
}
