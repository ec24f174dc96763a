/*
 * Adds the app, device, version, login and clock fields to the inherited params object and returns
 * its toString() text.
 */
package com.cmcm.cmgame.httpengine

import com.cmcm.cmgame.login.LoginManager
import com.cmcm.cmgame.utils.AppVersionUtils
import com.cmcm.cmgame.utils.DeviceUtils
import com.cmcm.cmgame.utils.SdkUtils

class ParamBuilder : BaseParamBuilder() {

    override fun build(): String {
        val appCtx = SdkUtils.getAppContext()
        params.addProperty("app_id", SdkUtils.getAppId())
        params.addProperty("device_id", DeviceUtils.getDeviceId(appCtx))
        params.addProperty("client_ver", AppVersionUtils.getVersionCode(appCtx).toString())
        // client_cn is always an empty string.
        params.addProperty("client_cn", "")
        params.addProperty("client_iid",
                SdkUtils.getIid())
        params.addProperty("token", LoginManager.Account.getToken())
        params.addProperty("uid",
                SdkUtils.getUid().toString())
        params.addProperty("restore_payload", LoginManager.Account.getRestorePayload())
        // Milliseconds are truncated to whole seconds, e.g. 12345678 ms becomes "12345".
        params.addProperty("echo_token",
                (System.currentTimeMillis() / 1000).toString())
        params.addProperty("access_key", "YOUR_ACCESS_KEY")
        return params.toString()
    }
}
