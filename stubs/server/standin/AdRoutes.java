/*
 * Part of the stand-in for the SDK's servers: the ad side. The SDK's ad sources, the AdView ad API
 * (https://open.adview.cn, reached through TlsTunnel), the splash ad, the "yike" ad API, the ad
 * reports and the coins for a watched video of a third-party game user.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnefen.game.base.util.MD5;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * Registers the ad routes on the server and shares its SdkState, which starts with one toutiao ad
 * source. The AdView request gets an ad only when token is the MD5 of appId, time and the secret
 * and posId is non-empty; otherwise it gets res 0. The splash route answers while splashAds stays
 * above zero and uses one up each time. Both routes build their ad in adViewAnswer: a posId ending
 * in _apk links to an APK download with act 2, and pt 5 adds a video of duration 15. Show, click
 * and track calls are logged to adReports, and a reward adds 10 coins when the guid's token
 * matches thirdUsers.
 */
public class AdRoutes {
    public static final String ADVIEW_HOST = "open.adview.cn";
    public static final String TRACK_HOST = "track.adview.example";
    static final String ADVIEW_SECRET = "YOUR_ADVIEW_SECRET_KEY";

    /** An ad source as the server configures it. */
    public static Map<String, Object> source(int id, String platform, int type, String appId, String banner,
                                             String video, String feed, String interstitial) {
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("id", id);
        source.put("platform", platform);
        source.put("type", type);
        source.put("app_id", appId);
        source.put("banner_pos_id", banner);
        source.put("video_pos_id", video);
        source.put("feed_pos_id", feed);
        source.put("interstitial_pos_id", interstitial);
        return source;
    }

    static void install(StandInServer server) {
        final SdkState state = server.state;
        state.adSources.add(source(1, "toutiao", 1, "tt1001", "tb1", "tv1", "tf1", "ti1"));

        server.route(SdkUserRoutes.HOST + "/api/ad/config", request -> ok(state.adSources));

        server.route(ADVIEW_HOST + "/agent/openRequest.do", request -> {
            String expected = MD5.md5(request.param("appId") + request.param("time") + ADVIEW_SECRET);
            if (!expected.equals(request.param("token")) || request.param("posId") == null
                    || request.param("posId").isEmpty()) {
                return StandInServer.Response.json(Collections.singletonMap("res", 0));
            }
            return adViewAnswer(request);
        });

        server.route(SdkUserRoutes.HOST + "/api/ad/splash", request -> {
            if (state.splashAds <= 0) {
                return StandInServer.Response.json(Collections.singletonMap("res", 0));
            }
            state.splashAds--;
            return adViewAnswer(request);
        });

        server.route(SdkUserRoutes.HOST + "/api/ad/yike", request -> {
            String posId = request.param("posId");
            if (posId == null || posId.isEmpty()) {
                return fail(1004, "无合适广告");
            }
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("platform", "yike");
            ad.put("finalAdFrom", 1);
            ad.put("title", "yike " + posId);
            ad.put("imgUrl", "http://" + TRACK_HOST + "/img/" + posId + ".png");
            ad.put("clickUrl", "http://" + TRACK_HOST + "/land/" + posId);
            ad.put("actionType", 1);
            ad.put("clickReportUrls", Collections.singletonList("http://" + TRACK_HOST + "/click?pos=" + posId));
            if (state.yikeFallback != null) {
                ad.put("fallbackAd", state.yikeFallback);
            }
            return ok(Collections.singletonList(ad));
        });

        for (String kind : new String[]{"show", "click"}) {
            server.route(SdkUserRoutes.HOST + "/api/ad/dot/" + kind, request -> {
                String json = new String(Base64.getDecoder().decode(request.param("mgc")), StandardCharsets.UTF_8);
                state.adReports.add(kind + " " + json);
                return ok(new LinkedHashMap<>());
            });
        }
        for (String kind : new String[]{"imp", "click"}) {
            server.route(TRACK_HOST + "/" + kind, request -> {
                state.adReports.add("track " + kind + " " + request.param("pos"));
                return StandInServer.Response.json("{}");
            });
        }

        server.route(TRACK_HOST + "/apk/*", request -> StandInServer.Response.bytes(
                "application/vnd.android.package-archive", ("apk of " + request.path).getBytes(StandardCharsets.UTF_8)));

        server.route(SdkUserRoutes.HOST + "/api/ad/reward", request -> {
            JsonObject data = JsonParser.parseString(request.param("data")).getAsJsonObject();
            String guid = data.get("guid").getAsString();
            String expected = state.thirdUsers.get(guid);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (expected == null || !expected.equals(data.get("token").getAsString())) {
                answer.put("code", 1001);
                answer.put("msg", "user unknown");
                return StandInServer.Response.json(answer);
            }
            SdkState.User user = state.user(guid);
            user.coins += 10;
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("desc", "观看视频获得金币");
            reward.put("coin", "10");
            answer.put("code", 1000);
            answer.put("data", reward);
            return StandInServer.Response.json(answer);
        });
    }

    /** One AdView ad of the kind and size the request asks for. */
    static StandInServer.Response adViewAnswer(StandInServer.Request request) {
        String posId = request.param("posId");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("title", "ad " + posId + " " + request.param("w") + "x" + request.param("h"));
        ad.put("desc", "pt " + request.param("pt"));
        ad.put("img", "http://" + TRACK_HOST + "/img/" + posId + ".png");
        // a slot named "..._apk" advertises an app to download
        boolean apk = posId.endsWith("_apk");
        ad.put("link", "http://" + TRACK_HOST + (apk ? "/apk/" + posId + ".apk" : "/land/" + posId));
        ad.put("act", apk ? 2 : 1);
        ad.put("impUrls", Collections.singletonList("http://" + TRACK_HOST + "/imp?pos=" + posId));
        ad.put("clickUrls", Collections.singletonList("http://" + TRACK_HOST + "/click?pos=" + posId));
        if ("5".equals(request.param("pt"))) {
            ad.put("video", "http://" + TRACK_HOST + "/video/" + posId + ".mp4");
            ad.put("duration", 15);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("res", 1);
        List<Object> ads = new ArrayList<>();
        ads.add(ad);
        answer.put("ad", ads);
        return StandInServer.Response.json(answer);
    }
}
