/*
 * Sends analytics events to an optional statistics class that is found by reflection, so this
 * class runs whether or not that class is on the classpath. init calls that class's static init
 * only when the class can be loaded, then sends an INIT event carrying the package name. Every
 * event goes through sendUMengLog. It checks for the class again on each call and reflectively
 * invokes the static sentEvent(Context, String, Map), swallowing any failure.
 */
package com.vallavan.lib.leto.dot;

import android.content.Context;

import com.vallavan.lib.leto.trace.LetoTrace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 其他统计的调用，如友盟，尽量避免直接依赖这些三方统计
 */
public class ThirdDotManager {

    private static final String TAG = "ThirdDotManager";

    //反射获取
    private static String UMENGManagerClass = "com.pelnefen.game.statistics.umeng.UMengManager";

    public static void init(Context context) {
        //初始化友盟统计
        if (supportUMeng()) {
            initUMengManager(context);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("PACKAGE_NAME", context.getPackageName());
        sentEvent(context, "INIT", map);
    }

    public ThirdDotManager() {

    }

    /**
     * 友盟统计
     *
     * @param context
     * @param eventId
     */
    public static void sentEvent(Context context, String eventId, Map<String, String> map) {
        sendUMengLog(context, eventId, map);
    }

    /**
     * 游戏切换打点
     *
     * @param context
     * @param map
     */
    public static void sendGameSwitchEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_GAME_SWITCH", map);
    }

    /**
     * 查看更多游戏
     *
     * @param context
     * @param map
     */
    public static void sendMoreGameEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_MORE_GAME", map);
    }

    /**
     * 游戏开始下载
     *
     * @param context
     * @param map
     */
    public static void sendGameDownloadEvent(Context context, Map<String, String> map) {
        sentEvent(context, "LETO_GAME_DOWNLOAD", map);
    }


    /**
     * 检查是否支持友盟的统计
     *
     * @return
     */
    public static boolean supportUMeng() {
        try {
            // Only the class's presence is tested; missing methods surface later as caught
            // reflection errors.
            Class.forName(UMENGManagerClass);
            return true;
        } catch (ClassNotFoundException e) {
            LetoTrace.w("Leto", "unsupport umeng statistic");
        } catch (NullPointerException e) {
            //ignore
        }
        return false;
    }

    /***********************************反射UMENG统计的暴露接口****************************************/

    public static void initUMengManager(Context context) {
        try {
            Class<?> cls = Class.forName(UMENGManagerClass);
            Method initMethod = cls.getMethod("init", new Class[]{Context.class});
            // Passing the Class object as receiver works only because Method.invoke ignores the
            // target for static methods; a non-static init would throw and be caught here.
            initMethod.invoke(cls, new Object[]{context});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 友盟统计
     *
     * @param context
     * @param eventId
     */
    public static void sendUMengLog(Context context, String eventId, Map<String, String> map) {
        // This check runs on every event, so each send costs a Class.forName lookup before the
        // reflective call.
        if (!supportUMeng()) {
            LetoTrace.d(TAG, "the sdk version isnot support umeng!");
            return;
        }

        try {
            Class<?> cls = Class.forName(UMENGManagerClass);
            Method method = cls.getMethod("sentEvent", new Class[]{Context.class, String.class, Map.class});
            // Any failure, including an exception thrown inside sentEvent, is swallowed, so the
            // event is silently dropped.
            method.invoke(cls, new Object[]{context, eventId, map});
        } catch (Throwable e) {
            //ignore
        }
    }
}
