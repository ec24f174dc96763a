/*
 * Binds one recharge item card: an icon, the coin-one amount the item grants, an optional bonus
 * amount, and a buy button whose enabled state and price label come from the item. The price label
 * depends on LetoCGC.isYikeApp(): inside that app it shows the coin price, otherwise a money
 * amount converted from hundredths. Each bind stores the item in _model, so a later tap on the
 * button passes that same item to the buy listener.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;

public class RechargeItemHolder extends CommonViewHolder<YikeRechargeItem> {

    private ImageView _iconView;
    private TextView _coinOneLabel;
    private TextView _extraCoinOneLabel;
    private Button _buyButton;
    /**
     * The item from the most recent bind; null until onBind runs.
     */
    private YikeRechargeItem _model;
    private IBuyButtonListener _listener;

    public static RechargeItemHolder create(Context context, ViewGroup parent){
        View root = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_recharge_item"), parent, false);
        return new RechargeItemHolder(root);
    }

    public RechargeItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _iconView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _coinOneLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.coin_one"));
        _extraCoinOneLabel = (TextView) itemView.findViewById(MResource.getIdByName(context, "R.id.extra_coin_one"));
        _buyButton = (Button) itemView.findViewById(MResource.getIdByName(context, "R.id.buy"));
        _buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (_listener != null){
                    _listener.startPayment(_model);
                }
            }
        });
    }

    public void setBuyListener(IBuyButtonListener buyListener){
        _listener = buyListener;
    }

    @Override
    public void onBind(YikeRechargeItem data, int position) {
        _model = data;
        Context context = itemView.getContext();
        GlideUtil.load(context, data.getImgUrl(), _iconView, MResource.getIdByName(context, "R.drawable.leto_cgc_chest"));
        // Amounts of 10000 and up are shown in ten-thousands with one decimal: 25000 becomes 2.5
        // followed by the ten-thousands and gold-leaf strings; 9999 stays a whole number.
        if (data.getGameCoinOne() >= 10000) {
            _coinOneLabel.setText(String.format("%.1f%s%s", data.getGameCoinOne() / 10000.0,
                    context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                    context.getString(MResource.getIdByName(context, "R.string.cgc_gold_leaf"))));
        } else {
            _coinOneLabel.setText(String.format("%d%s", data.getGameCoinOne(), context.getString(MResource.getIdByName(context, "R.string.cgc_gold_leaf"))));
        }

        // The bonus is prefixed with + and follows the same ten-thousands rule; a zero or negative
        // bonus clears the label, so a reused card shows no stale value.
        if (data.getAdditionaGameCoinOne() >= 10000) {
            _extraCoinOneLabel.setText(String.format("+%.1f%s%s", data.getAdditionaGameCoinOne() / 10000.0,
                    context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                    context.getString(MResource.getIdByName(context, "R.string.cgc_gold_leaf"))));
        } else if (data.getAdditionaGameCoinOne() > 0) {
            _extraCoinOneLabel.setText(String.format("+%d%s", data.getAdditionaGameCoinOne(), context.getString(MResource.getIdByName(context, "R.string.cgc_gold_leaf"))));
        } else {
            _extraCoinOneLabel.setText("");
        }

        // Only state 1 enables the button; any other state leaves it disabled but still labelled
        // with its price.
        _buyButton.setEnabled(data.getState() == 1);
        if (LetoCGC.isYikeApp()){
            if (data.getCoin() >= 10000){
                // Whole multiples of 10000 drop the decimal: 20000 shows as 2, while 15000 shows
                // as 1.5.
                if (data.getCoin() % 10000 == 0) {
                    _buyButton.setText(String.format("%d%s%s", data.getCoin() / 10000,
                            context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
                } else {
                    _buyButton.setText(String.format("%.1f%s%s", data.getCoin() / 10000.0,
                            context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
                }
            } else {
                _buyButton.setText(String.format("%d%s", data.getCoin(), context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
            }
        } else {
            // amount is in hundredths: 600 shows as 6 after the dollar-symbol string, 650 as 6.5,
            // and 1234 as 12.3 since %.1f keeps one decimal.
            if (data.getAmount() % 100 == 0) {
                _buyButton.setText(String.format("%s%d",
                        context.getString(MResource.getIdByName(context, "R.string.cgc_dollar_symbol")),
                        data.getAmount() / 100));
            } else {
                _buyButton.setText(String.format("%s%.1f",
                        context.getString(MResource.getIdByName(context, "R.string.cgc_dollar_symbol")),
                        data.getAmount() / 100.0));
            }
        }
    }
}
