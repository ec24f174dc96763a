package com.pelnefen.game.base.ad.util;

import android.content.Context;

import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class YikeUtil {
    /**
     * What every yike request carries: the host app, the user, the device and the time.
     */
    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("mobile", LoginManager.getUserId(context));
        params.put("device_id", DeviceInfo.getAndroidID(context));
        params.put("timestamp", System.currentTimeMillis());
        return params;
    }
}
