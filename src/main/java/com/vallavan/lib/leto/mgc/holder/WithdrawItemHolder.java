/*
 * Shows one withdrawal amount option. The item view's selected state follows the model, the label
 * shows the price with a currency name, and a tag icon appears only for point type 2. The owner
 * attaches clicks through setOnClickListener and can read the row's position from the item view's
 * tag.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.AppChannel;
import com.vallavan.lib.leto.mgc.bean.WithdrawItem;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;

public class WithdrawItemHolder extends CommonViewHolder<WithdrawItem> {
    private TextView _moneyLabel;
    private ImageView _tagView;

    public static WithdrawItemHolder create(Context context) {
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_item"), null, false);
        return new WithdrawItemHolder(v);
    }

    public WithdrawItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _moneyLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.label"));
        _tagView = itemView.findViewById(MResource.getIdByName(context, "R.id.tag"));
    }

    public void setOnClickListener(View.OnClickListener l) {
        itemView.setOnClickListener(l);
    }

    @Override
    public void onBind(WithdrawItem model, int position) {
        itemView.setSelected(model.isSelected());
        Context context = itemView.getContext();
        // Currency order of precedence: the model's coin name if non-empty, else the
        // leto_mgc_dollar string, and the BUSHUBAO channel overrides both with a fixed unit.
        String currencyName = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        if (!TextUtils.isEmpty(model.getCoin_name())) {
            currencyName = model.getCoin_name();
        }

        if(BaseAppUtil.getChannelID(context).equals(AppChannel.BUSHUBAO.getValue())) {
            currencyName = "个";
        }

        // Prices under 1 keep one decimal, e.g. 0.5 shows "0.5"; other prices are cast to int and
        // truncated, e.g. 10.7 shows "10".
        if (model.getPrice() < 1) {
            _moneyLabel.setText(String.format("%.1f%s", model.getPrice(), currencyName));
        } else {
            _moneyLabel.setText(String.format("%d%s", (int) model.getPrice(), currencyName));
        }
        itemView.setTag(position);
        if (model.getPoint_type() == 2) {
            _tagView.setVisibility(View.VISIBLE);
        } else {
            _tagView.setVisibility(View.GONE);
        }
    }
}
