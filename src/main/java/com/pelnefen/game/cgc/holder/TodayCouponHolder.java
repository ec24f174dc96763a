/*
 * Shows one coupon slot: a null coupon shows only the empty-slot image, and a non-null coupon
 * shows the filled slot with its coupon size as text.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeTodayCoupon;

@Keep
public class TodayCouponHolder extends CommonViewHolder<YikeTodayCoupon> {

    private ImageView _emptySlotView;
    private ImageView _slotView;
    private TextView _couponText;

    /**
     * Inflated with no parent, so the layout params come from wherever the caller adds the view.
     */
    public static TodayCouponHolder create(Context context) {
        View view = View.inflate(context,
                MResource.getIdByName(context, "R.layout.leto_cgc_today_coupon"), null);
        return new TodayCouponHolder(view);
    }

    public TodayCouponHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        _emptySlotView = itemView.findViewById(MResource.getIdByName(context, "R.id.empty_slot"));
        _slotView = itemView.findViewById(MResource.getIdByName(context, "R.id.slot"));
        _couponText = itemView.findViewById(MResource.getIdByName(context, "R.id.coupon"));
    }

    @Override
    public void onBind(YikeTodayCoupon data, int position) {
        // Null data marks an unfilled slot; every visibility is set on each bind so a reused view
        // never keeps the state of an earlier coupon.
        _emptySlotView.setVisibility(data == null ? View.VISIBLE : View.GONE);
        _slotView.setVisibility(data == null ? View.GONE : View.VISIBLE);

        _couponText.setVisibility(data == null ? View.GONE : View.VISIBLE);

        if(data != null) {
            // The size is turned into a string first, so a number is shown as text and never taken
            // as a resource id by setText.
            _couponText.setText(String.valueOf(data.getCouponSize()));
        }
    }
}
