/*
 * Answers the five GameIcon calls named in @LetoApi. Each method reports code 0 with no data
 * through handlerCallBackResult, ignores jsonParams and does nothing else, so every call reports
 * success.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

@LetoApi(names = {
        "GameIcon_create",
        "GameIcon_show",
        "GameIcon_hide",
        "GameIcon_load",
        "GameIcon_destroy",
})
public class GameIconModule extends AbsModule {
    public GameIconModule(ILetoContainer container) {
        super(container);
    }

    public GameIconModule(Context context) {
        super(context);
    }

    // Neither the params nor the event's kind change the result; all five methods here have the
    // same body.
    public void create(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void show(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void hide(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void load(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void destroy(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }
}
