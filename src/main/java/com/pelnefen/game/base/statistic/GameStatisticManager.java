/*
 * Builds each log as an ordered map, with the common fields from base first and the event's own
 * after them. It turns the map into JSON with Gson, posts it to BASE_URL + "/api/log/" + a kind
 * such as benefit, coin, game or click, and hands the request to OkHttpUtil.enqueue. send drops
 * failures and ignores the answer, so callers learn nothing about delivery. The long
 * statisticGameLog gathers its extra values into a map and delegates to the short one, which
 * merges that map over its own fields.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.vallavan.lib.leto.LetoScene;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports what happens in the SDK to the server's log API, as JSON, without waiting for an answer.
 */
public class GameStatisticManager {

    /**
     * A benefit (coin reward) event.
     */
    public static void statisticBenefitLog(Context context, String appId, int event, int coin, int addCoin,
                                           int videoRatio, int scene, String benefitType, int passId) {
        // base fills app_id, game_id, the user id, event and time; the benefit fields follow them
        // in insertion order.
        Map<String, Object> log = base(context, appId, event);
        log.put("coins", coin);
        log.put("add_coins", addCoin);
        log.put("video_ratio", videoRatio);
        log.put("scene", scene);
        log.put("benefit_type", benefitType);
        log.put("pass_id", passId);
        send(context, "benefit", log);
    }

    /**
     * A coin event of a game.
     */
    public static void statisticCoinLog(Context context, String appId, int event, String clientKey, int packageType,
                                        String mgcGameVersion, boolean coinFloat, int coin, int addCoin,
                                        int ratio, int compact, int scene) {
        Map<String, Object> log = base(context, appId, event);
        log.put("client_key", clientKey);
        log.put("package_type", packageType);
        log.put("game_version", mgcGameVersion);
        // A boolean, so Gson writes true or false rather than a number.
        log.put("coin_float", coinFloat);
        log.put("coins", coin);
        log.put("add_coins", addCoin);
        log.put("ratio", ratio);
        log.put("compact", compact);
        log.put("scene", scene);
        send(context, "coin", log);
    }

    /**
     * An event of a game, with its ad or other payload as JSON.
     */
    public static void statisticGameLog(Context context, String appId, int event, int scene, String clientKey,
                                        long duration, int result, String msg, int packageType, String mgcGameVersion,
                                        String json, int compact, int extra, Map<String, Object> more) {
        Map<String, Object> log = base(context, appId, event);
        log.put("scene", scene);
        log.put("client_key", clientKey);
        log.put("duration", duration);
        log.put("result", result);
        log.put("msg", msg);
        log.put("package_type", packageType);
        log.put("game_version", mgcGameVersion);
        // The payload goes in as a string, so Gson escapes it instead of nesting it as an object.
        log.put("payload", json);
        log.put("compact", compact);
        // more is merged last, so a key in it such as "scene" overrides the value set above while
        // keeping that key's position.
        if (more != null) {
            log.putAll(more);
        }
        send(context, "game", log);
    }

    /**
     * The long form of statisticGameLog; the values it adds are reported as they are given.
     */
    public static void statisticGameLog(Context context, String appId, int event, int result, int scene,
                                        String clientKey, int duration, int count, String msg, int packageType,
                                        String mgcGameVersion, String json, boolean firstPlay, int coins,
                                        int addCoins, int ratio, int level, int score, int rank, int compact,
                                        String extraMsg, int extra, Map<String, Object> more) {
        // A plain map without base fields; the short overload adds them and then lays this map
        // over its own.
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("count", count);
        log.put("first_play", firstPlay);
        log.put("coins", coins);
        log.put("add_coins", addCoins);
        log.put("ratio", ratio);
        log.put("level", level);
        log.put("score", score);
        log.put("rank", rank);
        log.put("extra_msg", extraMsg);
        // The caller's more overrides the long form's own values here, and the short overload then
        // lays the result over its fields as well.
        if (more != null) {
            log.putAll(more);
        }
        // duration widens from int to long here; count, coins and the other added values travel in
        // the map passed as more.
        statisticGameLog(context, appId, event, scene, clientKey, duration, result, msg, packageType,
                mgcGameVersion, json, compact, extra, log);
    }

    /**
     * A click in the SDK's screens, such as a link that opens the game center.
     */
    public static void statisticClickGameLog(Context context, String appId, int event, LetoScene scene, String clickTime,
                                             String extra) {
        Map<String, Object> log = base(context, appId, event);
        // The enum constant's name, so renaming a LetoScene constant changes what the server
        // receives; a null scene throws NullPointerException.
        log.put("scene", scene.name());
        log.put("click_time", clickTime);
        log.put("extra", extra);
        send(context, "click", log);
    }

    /**
     * LoginManager.getUserId creates and saves a temporary account if nobody has signed in, so
     * logging alone can give the device a tmp id.
     */
    static Map<String, Object> base(Context context, String appId, int event) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("app_id", BaseAppUtil.getChannelID(context));
        log.put("game_id", appId);
        log.put("mgc_mobile", LoginManager.getUserId(context));
        log.put("event", event);
        // The client's wall-clock milliseconds when the log is built.
        log.put("time", System.currentTimeMillis());
        return log;
    }

    static void send(Context context, String kind, Map<String, Object> log) {
        // The URL is built from BASE_URL on each call, like SdkApi's.
        Request request = new Request.Builder()
                .url(SdkConstant.BASE_URL + "/api/log/" + kind)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(log)))
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            // A failure is dropped: no retry and no report to the caller.
            @Override
            public void onFailure(Call call, IOException e) {
                // a lost log changes nothing for the user
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed unread, which releases the connection; any HTTP status is
                // handled the same way.
                response.close();
            }
        });
    }
}
