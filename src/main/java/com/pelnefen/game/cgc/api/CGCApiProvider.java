package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.pelnefen.game.cgc.LetoCGC;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiModuleManager;

/**
 * Adds the challenge center's bridge modules to a game's container; SdkApiManager finds it by
 * name. The container's game is the one its matches are for.
 */
public class CGCApiProvider {
    public void installModules(IApiModuleManager manager, Context context, AppConfig config) {
        LetoCGC.init(context);
        LetoCGC.setLastMatchedGameId(config.getAppId());
        manager.add(new LiveDefeatModule(context));
        manager.add(new ProfitRankingModule(context));
        manager.add(new RechargeModule(context));
        manager.add(new YikeModule(context));
    }
}
