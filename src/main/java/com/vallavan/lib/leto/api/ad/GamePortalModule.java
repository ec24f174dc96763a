package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

/**
 * Routes only these four GamePortal_* names, with no hide. Each handler answers result 0 with no
 * data and ignores jsonParams.
 */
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

    public void create(String appId, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, appId, 0, null);
    }

    public void show(String appId, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, appId, 0, null);
    }

    public void load(String appId, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, appId, 0, null);
    }

    public void destroy(String appId, String jsonParams, IApiCallback apiCallback) {
        handlerCallBackResult(apiCallback, appId, 0, null);
    }
}
