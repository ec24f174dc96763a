/*
 * Part of the server stand-in: the challenge backend (http://api.example/game/...), a game's
 * server that is not rebuilt, and the SDK API's challenge endpoints. The user's challenge
 * identity, gold leaves, coupons, ranks and recharge orders live in memory; the other players are
 * the server's own. Encrypted bodies are opened with the private halves of the keys in
 * YikeRSAUtil; coin updates must be signed MD5(requestId + the game developer's secret).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class YikeRoutes {
    static final String HOST = "api.example/game";
    /** The game developer's secret, given to its games as the "salt" of coin updates. */
    public static final String CP_SECRET = "cp-secret-2001";
    private static final String CLIENT_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDaoWYdqKmjTfAk18IGtyKgQ0Wl+O8jn/SFv2AhU7EZJsQuY5AOUhk1PLH0Ap2YVJOfF+nwyKYx0mGfQyauSsrYGfv5rD7BdIq/IQ+bnpK5F14bt88mqSTltfriSx7jja7VryksGgMW9RGDPr9zfmg4a0Psf4tUukywMpU5icqQ9zh7tbv2v2Xhd70qUD05crKwytVu5Z1dDZlfMIy2GrKl92pus+OCgN0EJXwxHgpH4vRaDAt/qglrmZQIq72PjC64GtAY9WOvVxq5nqwMrwLDGQhgAYTfwjxCaJbgj5ERHJB/Ioqo89cffdDuz+gO9F/p+GZYKekXwSUvXZSICtiTAgMBAAECggEALLy7GxWQxOBlY/yccOhXlwi8/0XtlVIdZKLxBlDMW/OxUDbCWxPUoa6uUVqZqfqgjH0Fu2Yrj+VXYZIJn7+hO1Ax3fivjMGOxKZ8vaDYsDRGZxCZPHV/Hdw7nsO1aeXroUErASG/gRqbv0n/PiBfLjBQ4VuGBMvsdl+bZn86Kqhy8wDsDjFse2Xw1V3NfPwaNuYVEdEZVL9PShF2axSmf6/IUAwWZIGdIlNUp4qlEImyqosp1PxtDRWC14kIWi9jM8IX/XOi5dmAn18DkoMfWaO9lkgwPEiCKpaEGzjmZWvPcSxZN54Fe3BgVwLBqG0U86OtQpXMJp50vkEqeO6UBQKBgQD64GnGK8lTIjfpyYhfWY3JHvv2h12eCaM36fE8bLH+qmIErpn371Cw+wD7pbVtjcYvz7kyIGo0nBi7zcHbYuM0VshWctPcyRa+NbR2fVwHIZ6HAjVOaRAeALXWEjcuBo6sX0s6fZa94azJlqw8rOEhgwSCHJcCxOXH6X4UlgHgnwKBgQDfGGb/0nktPLd2/30HbU7AG2s0dy+q1qwiQ7SId2TzULodvQoO108amT2RKhgXMTxKSVO6xzwNBPs9D2Hh4krSNolywbtkL3Ys3sm13CpQuhLavjuSNVtz5mFLYcEg+c8OSK1zshVZRyxPN+74OXeZhZHg2U82mzHQWZ91rGU/jQKBgQCUgvyav5jyibMnxpHgQBdbE+h8TC3zPClPFEImTwIfi6VyuBmVWCogWrZ+Qd5g+Ch2bTVoox+7/Rv3MRqtUKDHfwghhOA+NxwrhYdLDXLJFfHOYlREEpXj7O+3xhi8Ok2DZPYXrfjqdwneXD+hu4WaXQDyNRKAJScRbPuiHBsIaQKBgD7gms8JXBvS3AaO9YctWJ+uWqW73dRxkqxJls1LkUk+fGY7TGVoa6QcgoyyZ33J46swRYgD9TnaKJFKD5VheSMMOer9DTqsYcs9s24tMkP0XbIHIbUQksj0qoFbeNo5bhEhjLlp/Lhf5e4h3plZYQsE6VuNA9VpIj4NtHKu9w5VAoGAQeVzVCX+fdoYVwbR5QcEwvdwAJ7RBc9ns6PYtvskdd4yE1MTMgEEUebSlcdC9PkvLFCC9DsTRWSM2X/0eX1NfbBi1np1tLnWBLYzIib134zvxEtMnwf+gSteahiB0I09GgPQwf2YTvF8Q6sZXQTbRCTdSvX1mZ2cZ4lEp2eNLAE=";
    private static final String SERVER_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCwxeQoZZK4ZFeaHUgKXkMsghMfgknNv94qgSPenqBnWb7ZVtfIG42SAESMK5iJKL2ZI42hkbaTLd1QgjlfEmwWMuEbFMDI+H99a7Pdly7aYmuaKHkFL4lrOrjCXOZahPYx15Wk+4Mc5AwhuegCyDBSmAPIIYWkIx3kWst8PypBm7HV8nF7CxvCftpGvZAZJvg2EYZ6QtgE5gJFjtv0pfez5skqSvslGh5PUPG+ayCDLk3Ct7D6hk5GnpUVRuL7Bp6XywMAC25UhM1iwY0wRtrlaPc5nSvksFMu1g0NOBxDPS2hzlWRnZ43mUBfBFpfMqrV52PWZYVoxMa0fJNBdO8tAgMBAAECggEABtC+ZPNTlpHh0cKOwD2Vo+3o7FZS36Cl4WgkuKTPhOSQJ+OCAshTKz2g5vGYWjNsqe6Vu5S5YA/M4FmA+kIk0i9IgAmLDESOb8i7ANBfIVLZmLI2RkWoq+5x6KZ5yCQntNC9x4Rd7/t330YCZLcQq+KKBMmMFEG5WZBJl6L8z1YvtixGTIHIhiVCtI/rpxM0Ui+sNDjzDxARVQcXHAiXlnZOtRNmPycrqc9fgvzudaEoMrfvCoW52JZzaxaLSV6aTKngl2ac3/7oS+kOQ5Xq0CIGy13iUDzacCCa0YxhgwSMloASYPwOfgLCmjHX1h/KCYalosIPcjo9TJ46JQWdcQKBgQDgOc+IoBwLK7I9anIEJeuU2N2BTyjvfTxdu7HpTUtFW2bqHKvQhUBDYvckGqp4LOF20uofmiFv/L/Cf1sgdRzPcX27B4bEO0p42IwOnLmQDu5AuPgYDWzkLj8N6MjPImEGOaqAY9Qm/XAPnbFXIcLzpPBTsD3WwrVlV6+pigC0PQKBgQDJ0qVOWGFFIOopU+LDpiUiboDnnrzfLqtMvRYNAjbYB5v+n/yy9wquxtw3BbSbNeSAbPCsQUnOElG22LEizqtbKqP7UorEIDCmeOYe/u2t63FSvhMqET/4l15xSNZvTrMCS3oKHFeDU96cSAEFBC4fXN3rm+O6rRUtjci1AdGlsQKBgQDfZBlEiCeIZY9dqshPI6xyjiEY7FHfUAktZYtZ4X0Fa4u74La4t5kPyfBpkvuVYTl7laRVucxocwplb1bNnoAGmI5oIJZ+uId4oF3hTPl+8bEi4GWkKPP83apKZEp0O08o0Zjx8wNxmPvlQvlk0qkU7pXU+viRF0l73wGOyoPrDQKBgCwTxiiDItM/KgTWnjrOiWOosJxlTaiMf7rlvPAgYKvzlX0Zoc3QKFQdeDDIHTacoYfuwu1L4PuRgqklUCJi8oeZm3CjCU1mHlntI4z3bh9CwWApxPO2CruXC3hASRzMGkpRA5k7sV0sLv0AuMBItm4BETKIvEaj0HE/eusVN50xAoGBANysxeWu1X0/Uxogd2ojEvZzdxCblwCKgKhpzGD6uXJVWcftrGSYQ1uM2WiTikC9FAv4KWFMu1fDOFEloN9DDcLywl0mgZwOHpcuZDh/jBF14eUH9SOKIE6qXyCN/qt1e7qCq95w3lFrHO4HzTAgTlg4L9ANd4nwUCpnee2gCIWX";
    static final String[] PLAYERS = {"小明", "阿花", "大壮", "小雨", "老王", "阿杰", "小美", "阿强", "小芳", "大海", "小龙", "阿伟"};

    /** A user of the challenge backend. */
    public static class Yike {
        public String guid = UUID.randomUUID().toString();
        public String token = UUID.randomUUID().toString();
        public String mobile;
        public int gameCoinOne;
        public int todayProfit;
        public boolean boughtPreferential;
        /** Today's coupons per game: couponId, couponSize, recently, video. */
        public final Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();
        public final List<String> orders = new ArrayList<>();
    }

    public final Map<String, Yike> users = new ConcurrentHashMap<>();

    YikeRoutes(StandInServer server) {
        final SdkState state = server.state;

        server.route(SdkUserRoutes.HOST + "/api/cgc/user_info", request -> {
            JsonObject data = JsonParser.parseString(request.param("data")).getAsJsonObject();
            String mobile = data.get("mobile").getAsString();
            Yike user = null;
            for (Yike yike : users.values()) {
                user = mobile.equals(yike.mobile) ? yike : user;
            }
            if (user == null && data.get("type").getAsInt() == 2) {
                return fail(404, "no such user");
            }
            if (user == null) {
                user = new Yike();
                user.mobile = mobile;
                users.put(user.guid, user);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("guid", user.guid);
            info.put("token", user.token);
            info.put("mobile", mobile);
            info.put("nickname", "玩家" + mobile.substring(Math.max(0, mobile.length() - 4)));
            info.put("avatarUrl", "http://" + AdRoutes.TRACK_HOST + "/avatar/" + user.guid + ".png");
            return ok(info);
        });

        server.route(SdkUserRoutes.HOST + "/api/cgc/game_center", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameList", new ArrayList<>(state.games.values()));
            return ok(data);
        });

        server.route(SdkUserRoutes.HOST + "/api/cgc/game_center_version", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", state.games.keySet().hashCode());
            return ok(data);
        });

        server.route(HOST + "/rank/rankInfo", request -> {
            Yike user = user(request.params);
            if (user == null) {
                return fail(401, "token invalid");
            }
            boolean today = "today".equals(request.param("dayType"));
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (int i = 0; i < PLAYERS.length; i++) {
                ranks.add(rank(PLAYERS[i], (today ? 3 : 5) * (PLAYERS.length - i) * 100));
            }
            if (today) {
                ranks.add(rank("我", user.todayProfit));
            }
            ranks.sort((a, b) -> Integer.compare((Integer) b.get("profit"), (Integer) a.get("profit")));
            for (int i = 0; i < ranks.size(); i++) {
                ranks.get(i).put("prize", i < 3 ? (3 - i) * 100 + "元" : "");
            }
            int size = Integer.parseInt(request.param("pageSize"));
            int from = Math.min(ranks.size(), (Integer.parseInt(request.param("pageNum")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rankInfo", ranks.subList(from, Math.min(ranks.size(), from + size)));
            return ok(data);
        });

        server.route(HOST + "/gameIndex/getGamers", request -> {
            if (user(request.params) == null) {
                return fail(401, "token invalid");
            }
            List<Map<String, Object>> gamers = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                String name = PLAYERS[(i + request.param("gameId").hashCode() % 3 + 3) % PLAYERS.length];
                Map<String, Object> gamer = new LinkedHashMap<>();
                gamer.put("nickName", name);
                gamer.put("avatarUrl", "http://" + AdRoutes.TRACK_HOST + "/avatar/" + i + ".png");
                gamer.put("score", Math.abs((name + request.param("gameId")).hashCode()) % 1000);
                gamers.add(gamer);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("otherGamers", gamers);
            return ok(data);
        });

        server.route(HOST + "/coupon/getTodayCoupon", request -> {
            Yike user = user(request.params);
            return user == null ? fail(401, "token invalid") : ok(coupons(user, request.param("gameId")));
        });

        // watching the video doubles a video coupon, once
        server.route(HOST + "/coupon/videoTodayCoupon", request -> {
            JsonObject body = open(request, CLIENT_KEY);
            Yike user = user(body);
            if (user == null) {
                return fail(401, "token invalid");
            }
            Map<String, Object> data = coupons(user, body.get("gameId").getAsString());
            for (Map<String, Object> coupon : user.coupons.get(body.get("gameId").getAsString())) {
                if (coupon.get("couponId").equals(body.get("couponId").getAsString()) && (Boolean) coupon.get("video")) {
                    coupon.put("couponSize", (Integer) coupon.get("couponSize") * 2);
                    coupon.put("video", false);
                    return ok(data);
                }
            }
            return fail(1201, "没有可以领取的视频奖券");
        });

        StandInServer.Handler updateCoins = request -> {
            JsonObject body = open(request, CLIENT_KEY);
            Yike user = user(body);
            if (user == null) {
                return fail(401, "token invalid");
            }
            if (!md5(body.get("requestId").getAsString() + CP_SECRET).equals(body.get("auth").getAsString())) {
                return fail(403, "auth failed");
            }
            int coins = body.get("gameCoinOne").getAsInt();
            int op = body.get("opType").getAsInt();
            if (coins <= 0 || op == 0 && coins > user.gameCoinOne) {
                return fail(1202, "bad gameCoinOne");
            }
            user.gameCoinOne += op == 0 ? -coins : coins;
            user.todayProfit += op == 0 ? -coins : coins;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameCoinOne", user.gameCoinOne);
            return ok(data);
        };
        server.route(HOST + "/gameCoinOne/updateGameCoinOneByGeneralForSdk", updateCoins);
        server.route(HOST + "/gameCoinOne/updateGameCoinOneForGameCP", updateCoins);

        server.route(HOST + "/recharge/rechargeListForSdk", request -> rechargeList(user(request.params), false));
        server.route(HOST + "/recharge/rechargeListForH5", request -> rechargeList(user(request.params), true));

        // bought with the SDK account's coins
        server.route(HOST + "/recharge/rechargeForGame", request -> {
            JsonObject body = open(request, CLIENT_KEY);
            Yike user = user(body);
            if (user == null) {
                return fail(401, "token invalid");
            }
            Map<String, Object> item = item(user, body, true);
            SdkState.User account = state.user(user.mobile);
            if (item == null || (Integer) item.get("state") != 1) {
                return fail(1301, "商品不可购买");
            }
            if (account.coins < (Integer) item.get("coin")) {
                return fail(1302, "金币不足");
            }
            account.coins -= (Integer) item.get("coin");
            user.gameCoinOne += (Integer) item.get("gameCoinOne") + (Integer) item.get("additionaGameCoinOne");
            user.boughtPreferential |= "preferential".equals(item.get("type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameCoinOne", user.gameCoinOne);
            data.put("coin", account.coins);
            return ok(data);
        });

        // paid with money: the order waits for the host's payment
        server.route(HOST + "/recharge/rechargeForSdk", request -> {
            JsonObject body = open(request, SERVER_KEY);
            Yike user = user(body);
            Map<String, Object> item = user == null ? null : item(user, body, false);
            if (item == null || (Integer) item.get("state") != 1) {
                return fail(1301, "商品不可购买");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", UUID.randomUUID().toString());
            data.put("amount", item.get("amount"));
            user.orders.add(data.get("orderId") + " unpaid");
            return ok(data);
        });
    }

    private Yike user(Map<String, String> params) {
        Yike user = users.get(String.valueOf(params.get("guid")));
        return user != null && user.token.equals(params.get("token")) ? user : null;
    }

    private Yike user(JsonObject body) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("guid", body.has("guid") ? body.get("guid").getAsString() : null);
        params.put("token", body.has("token") ? body.get("token").getAsString() : null);
        return user(params);
    }

    private static Map<String, Object> rank(String name, int profit) {
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("nickName", name);
        rank.put("avatarUrl", "http://" + AdRoutes.TRACK_HOST + "/avatar/" + name.hashCode() + ".png");
        rank.put("profit", profit);
        return rank;
    }

    private static Map<String, Object> coupons(Yike user, String gameId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todayCoupons", user.coupons.computeIfAbsent(gameId, key -> new ArrayList<>()));
        return data;
    }

    /** A coupon won in a game today. */
    public static Map<String, Object> coupon(Yike user, String gameId, int size, boolean video) {
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("couponId", UUID.randomUUID().toString());
        coupon.put("couponSize", size);
        coupon.put("recently", true);
        coupon.put("video", video);
        user.coupons.computeIfAbsent(gameId, key -> new ArrayList<>()).add(coupon);
        return coupon;
    }

    /** The items on sale: one special offer, sold once per user, and three normal items. */
    private static List<Map<String, Object>> items(Yike user, boolean byCoin) {
        List<Map<String, Object>> items = new ArrayList<>();
        int[][] rows = {{1, 600, 60000, 30000}, {2, 600, 60000, 0}, {3, 3000, 300000, 30000}, {4, 9800, 980000, 150000}};
        for (int[] row : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row[0]);
            item.put("type", row[0] == 1 ? "preferential" : "normal");
            item.put("state", row[0] == 1 && user.boughtPreferential ? 0 : 1);
            item.put(byCoin ? "coin" : "amount", byCoin ? row[1] * 100 : row[1]);
            item.put("gameCoinOne", row[2]);
            item.put("additionaGameCoinOne", row[3]);
            items.add(item);
        }
        return items;
    }

    private static Map<String, Object> item(Yike user, JsonObject body, boolean byCoin) {
        for (Map<String, Object> item : items(user, byCoin)) {
            if (item.get("id").equals(body.get("typeId").getAsInt()) && item.get("type").equals(body.get("type").getAsString())) {
                return item;
            }
        }
        return null;
    }

    private static StandInServer.Response rechargeList(Yike user, boolean byCoin) {
        if (user == null) {
            return fail(401, "token invalid");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameCoinOne", user.gameCoinOne);
        List<Map<String, Object>> items = items(user, byCoin);
        data.put("preferential", items.subList(0, 1));
        data.put("normal", items.subList(1, items.size()));
        return ok(data);
    }

    private static JsonObject open(StandInServer.Request request, String key) throws Exception {
        if (!"android".equals(request.json().get("platform").getAsString())) {
            throw new IllegalArgumentException("platform");
        }
        return JsonParser.parseString(decrypt(request.json().get("blackParams").getAsString(), key)).getAsJsonObject();
    }

    /** Opens text encrypted with YikeRSAUtil.encryptByPublicKey. */
    public static String decrypt(String encrypted) throws Exception {
        return decrypt(encrypted, CLIENT_KEY);
    }

    private static String decrypt(String encrypted, String key) throws Exception {
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] data = Base64.getDecoder().decode(encrypted);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            out.write(cipher.doFinal(data, offset, 256));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }
}
