/*
 * Answers the four GamePortal calls named in @LetoApi, with no hide among them. Each method
 * reports code 0 with no data through handlerCallBackResult and never reads jsonParams.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

@LetoApi(names = {
        "GamePortal_create",
        "GamePortal_show",
        "GamePortal_load",
        "GamePortal_destroy"
})
public class GamePortalModule extends AbsModule {


    public GamePortalModule(ILetoContainer container) {
        super(container);
    }

    public GamePortalModule(Context context) {
        super(context);
    }

    // All four methods share this body, so every call succeeds whatever its params.
    public void create(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void show(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void load(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }

    public void destroy(String event, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, event, 0, null);
    }
}
