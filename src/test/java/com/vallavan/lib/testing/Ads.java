package com.vallavan.lib.testing;

import android.content.Context;

import com.pelnefen.game.ad.toutiao.AdPlatform;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;

import java.lang.reflect.Field;

/**
 * Gives each test the ad sources the stand-in serves, and a preloader that has loaded nothing yet.
 */
public class Ads {
    public static void reset(Context context) {
        try {
            Field instance = AdPreloader.class.getDeclaredField("_inst");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        final boolean[] done = {false};
        AdManager.getInstance().init(context, () -> done[0] = true);
        Results.waitUntil(() -> done[0]);
        AdPlatform.loads = 0;
    }
}
