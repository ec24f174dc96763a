/*
 * Opens the recharge screen for the showCGCRecharge call: it inflates a RechargeView, fills a
 * RechargeViewModel with a starting coin count of 0, the event name and the caller's callback,
 * binds the Leto container and adds the view to the activity's decor view. The callback travels
 * inside the model, and on success this method sends no result itself. Only an exception while
 * building or attaching the view reports status 1 from here.
 */
package com.pelnefen.game.cgc.api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.model.RechargeViewModel;
import com.pelnefen.game.cgc.view.RechargeView;

/**
 * 充值
 */
@LetoApi(names = {
        "showCGCRecharge"
})
public class RechargeModule extends AbsModule {

    public RechargeModule(Context context) {
        super(context);
    }

    public void showCGCRecharge(String event, String params, final IApiCallback callback){
        try {
            RechargeView rechargeView = (RechargeView) LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_cgc_recharge_view"), null);
            RechargeViewModel model = new RechargeViewModel();
            model.currentCoinOne = 0;
            model.event = event;
            model.callback = callback;
            rechargeView.setModel(model);
            rechargeView.bindLetoContainer(this.getLetoContainer());
            Activity activity = (Activity)mContext;
            ViewGroup container = (ViewGroup)activity.getWindow().getDecorView();
            container.addView(rechargeView);
        } catch (Throwable e){
            callback.onResult(packageResultData(1, null));
        }
    }
}
