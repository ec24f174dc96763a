/*
 * Binds a special-offer recharge card made of one large image and a buy button. The constructor
 * sizes the image from the screen width, and each bind loads the item's image, passing a drawable
 * id as the default, then sets the button's enabled state and price label. Price formatting
 * follows the same rules as the regular recharge card: coin price inside the Yike app, otherwise a
 * money amount from hundredths. The bound item is kept in _model and handed to the buy listener
 * when the button is tapped.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikeRechargeItem;

/**
 * 特惠商品
 */
public class RechargePreferentialItemHolder extends CommonViewHolder<YikeRechargeItem> {

    private ImageView _imgView;
    private Button _buyButton;
    private YikeRechargeItem _model;
    private IBuyButtonListener _listener;

    public static RechargePreferentialItemHolder create(Context context, ViewGroup parent){
        View root = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_recharge_item_preferential"), parent, false);
        return new RechargePreferentialItemHolder(root);
    }

    public RechargePreferentialItemHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _imgView = (ImageView) itemView.findViewById(MResource.getIdByName(context, "R.id.img"));
        _buyButton = (Button) itemView.findViewById(MResource.getIdByName(context, "R.id.buy"));
        _buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
                if (_listener != null){
                    _listener.startPayment(_model);
                }
            }
        });

        //根据图片size计算当前尺寸
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus 30 dp, and height is the screen width times 121/330 in
        // integer math, so a 1080 px wide screen gives an image 396 px high. The FrameLayout
        // params mean the image must sit directly inside a FrameLayout.
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width - DensityUtil.dip2px(context, 30), width*121/330);
        _imgView.setLayoutParams(imgParams);
    }

    public void setBuyListener(IBuyButtonListener buyListener){
        _listener = buyListener;
    }

    @Override
    public void onBind(YikeRechargeItem data, int position) {
        _model = data;
        Context context = itemView.getContext();
        GlideUtil.load(context, data.getImgUrl(), _imgView, MResource.getIdByName(context, "R.drawable.leto_cgc_preferential_item_bg"));

        // Only state 1 enables buying; other states leave the price visible on a disabled button.
        _buyButton.setEnabled(data.getState() == 1);
        if (LetoCGC.isYikeApp()){
            if (data.getCoin() >= 10000) {
                int coin = data.getCoin();
                // Coin 30000 shows as 3 followed by the ten-thousands and coin strings; 12000
                // shows as 1.2.
                if (coin % 10000 == 0) {
                    _buyButton.setText(String.format("%d%s%s", coin / 10000,
                            context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
                } else {
                    _buyButton.setText(String.format("%.1f%s%s", coin / 10000.0,
                            context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
                }
            } else {
                _buyButton.setText(String.format("%d%s", data.getCoin(), context.getString(MResource.getIdByName(context, "R.string.cgc_coin"))));
            }
        } else {
            // amount 990 becomes 9.9 and 1000 becomes 10 after the dollar-symbol string.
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
