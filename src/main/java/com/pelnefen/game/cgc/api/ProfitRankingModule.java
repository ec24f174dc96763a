/*
 * Handles the showCGCProfitRanking call by inflating a profit ranking view, giving it a fresh
 * ProfitRankingModel and this module's Leto container, and adding it to the activity's decor view.
 * A new view is built on every call, so two calls stack two views. Status 0 is reported once the
 * view is added; any exception along the way, including mContext not being an Activity, reports
 * status 1.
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
import com.pelnefen.game.cgc.model.ProfitRankingModel;
import com.pelnefen.game.cgc.view.ProfitRankingView;

@LetoApi(names = {
        "showCGCProfitRanking"
})
public class ProfitRankingModule extends AbsModule {

    public ProfitRankingModule(Context context) {
        super(context);
    }

    public void showCGCProfitRanking(String event, String params, final IApiCallback callback) {
        try {
            ProfitRankingView profitRankingView = (ProfitRankingView) LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "R.layout.leto_cgc_profit_ranking_view"), null);
            profitRankingView.setModel(new ProfitRankingModel());
            profitRankingView.bindLetoContainer(this.getLetoContainer());
            Activity activity = (Activity) mContext;
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            container.addView(profitRankingView);
            callback.onResult(packageResultData(0, null));
        } catch (Throwable e) {
            callback.onResult(packageResultData(1, null));
        }
    }

}
