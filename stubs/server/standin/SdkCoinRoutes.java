/*
 * Part of the stand-in for the SDK's servers: the coin API (coins, adding coins, cash-out, bank
 * account, history, daily tasks, upgrade settings), account sync and the log API.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class SdkCoinRoutes {
    static final String MGC = SdkUserRoutes.HOST + "/api/mgc";
    static final float[] POINTS = {0.3f, 1f, 5f};
    static final String[][] BANKS = {{"ICBC", "工商银行"}, {"CCB", "建设银行"}, {"ABC", "农业银行"}};
    /** The daily tasks: id, name, mold (1 login, 2 video, 3 lottery), times to do, coins. */
    static final Object[][] TASKS = {{1, "登录账号", 1, 1, 50}, {2, "观看视频", 2, 3, 100}, {3, "参与抽奖", 3, 1, 80}};

    static void install(StandInServer server) {
        final SdkState state = server.state;

        server.route(MGC + "/coin", request -> ok(coins(state, user(state, request))));

        server.route(MGC + "/coin/pre_add", request -> {
            int gameTime = Integer.parseInt(request.param("game_time"));
            String token = UUID.randomUUID().toString();
            int coins = Math.max(1, gameTime / 3);
            state.coinTokens.put(token, coins);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("add_coins", coins);
            data.put("coins_multiple", 2);
            data.put("coins_token", token);
            return ok(data);
        });

        server.route(MGC + "/coin/add", request -> {
            SdkState.User user = user(state, request);
            int coins = Integer.parseInt(request.param("coins"));
            String token = request.param("coins_token");
            if (token != null && !token.isEmpty() && !Integer.valueOf(coins).equals(state.coinTokens.remove(token))) {
                return fail(1102, "coins token invalid");
            }
            int scene = Integer.parseInt(request.param("scene"));
            String orderId = request.param("order_id");
            if (scene == 21 && orderId != null) {
                int taskId = Integer.parseInt(orderId);
                if (taskStatus(user, taskId) != 1) {
                    return fail(1103, "任务未完成");
                }
                user.claimedTasks.add(taskId);
            }
            String refused = GameCenterRoutes.grant(state, user, scene, request);
            if (refused != null) {
                return fail(1104, refused);
            }
            if (user.todayCoins + coins > state.dailyCoinLimit) {
                return fail(1101, "今日可获得金币已达到上限");
            }
            add(user, coins, scene <= 3 ? 0 : 1, "获得金币");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("add_coins", coins);
            data.put("coins", user.coins);
            return ok(data);
        });

        server.route(MGC + "/thirdparty/mintage", request -> {
            state.thirdparty.add("mintage " + request.param("game_id") + " " + request.param("coins"));
            return ok(new LinkedHashMap<>());
        });

        server.route(MGC + "/thirdparty/exchange", request -> {
            SdkState.User user = user(state, request);
            JsonObject exchange = JsonParser.parseString(request.param("exchange")).getAsJsonObject();
            int coin = exchange.get("_coin").getAsInt();
            if (coin > user.coins) {
                return fail(1201, "金币不足");
            }
            user.coins -= coin;
            state.thirdparty.add("exchange " + coin);
            record(user, 2, "兑换", coin / (float) state.coinRmbRatio, 5);
            return ok(coins(state, user));
        });

        server.route(MGC + "/withdraw/points", request -> {
            List<Map<String, Object>> points = new ArrayList<>();
            for (int i = 0; i < POINTS.length; i++) {
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("point_id", i + 1);
                point.put("price", POINTS[i]);
                point.put("point_type", i == 0 ? 2 : 1);
                points.add(point);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("points", points);
            data.put("explain", "提现1-3个工作日到账");
            return ok(data);
        });

        server.route(MGC + "/withdraw", request -> {
            SdkState.User user = user(state, request);
            int pointId = Integer.parseInt(request.param("point_id"));
            if (pointId < 1 || pointId > POINTS.length) {
                return fail(1202, "no such amount");
            }
            int cost = (int) (POINTS[pointId - 1] * state.coinRmbRatio);
            if (user.coins < cost) {
                return fail(1201, "金币不足");
            }
            user.coins -= cost;
            record(user, 2, "提现到银行卡", POINTS[pointId - 1], 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coins", cost);
            data.put("remain_coins", user.coins);
            return ok(data);
        });

        server.route(MGC + "/withdraw/history", request -> {
            SdkState.User user = user(state, request);
            List<Map<String, Object>> records = user.history.get(Integer.parseInt(request.param("type")));
            int page = Integer.parseInt(request.param("page"));
            int from = Math.min(records.size(), (page - 1) * 10);
            int to = Math.min(records.size(), page * 10);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(records.subList(from, to)));
            data.put("more", to < records.size());
            return ok(data);
        });

        server.route(MGC + "/bank", request -> ok(bankInfo(user(state, request))));

        server.route(MGC + "/bank/save", request -> {
            SdkState.User user = user(state, request);
            String code = request.param("bank_code");
            if (Arrays.stream(BANKS).noneMatch(b -> b[0].equals(code))) {
                return fail(1203, "no such bank");
            }
            user.bank = new String[]{code, request.param("bank_account"), request.param("real_name")};
            return ok(bankInfo(user));
        });

        server.route(MGC + "/game/upgrade", request -> {
            List<Map<String, Object>> levels = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("level_list_id", i);
                level.put("level", i * 5);
                level.put("coins", i * 100);
                levels.add(level);
            }
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("level_id", "level");
            settings.put("level_list", levels);
            List<Object> data = new ArrayList<>();
            data.add(settings);
            return ok(data);
        });

        server.route(MGC + "/task/daily", request -> {
            SdkState.User user = user(state, request);
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Object[] task : TASKS) {
                int id = (Integer) task[0];
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("task_id", id);
                t.put("task_name", task[1]);
                t.put("mold", task[2]);
                t.put("max_times", task[3]);
                t.put("done_times", done(user, id));
                t.put("coins", task[4]);
                t.put("coins_multiple", 2);
                t.put("status", taskStatus(user, id));
                tasks.add(t);
            }
            return ok(tasks);
        });

        server.route(SdkUserRoutes.HOST + "/api/user/sync", request -> {
            if (request.param("access_token") == null || request.param("access_token").isEmpty()) {
                return fail(1002, "no access token");
            }
            SdkState.User user = state.user("open_" + request.param("open_id"));
            SdkState.User temp = state.users.remove(String.valueOf(request.param("mgc_mobile")));
            if (temp != null && temp != user) {
                user.coins += temp.coins;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mem_id", user.id);
            data.put("user_token", user.token);
            data.put("suggest_action", 0);
            return ok(data);
        });

        for (String kind : new String[]{"benefit", "coin", "game", "click"}) {
            server.route(SdkUserRoutes.HOST + "/api/log/" + kind, request -> {
                state.logs.add(kind + " " + request.bodyText());
                return ok(new LinkedHashMap<>());
            });
        }
    }

    static SdkState.User user(SdkState state, StandInServer.Request request) {
        return state.user(request.param("mgc_mobile"));
    }

    static Map<String, Object> coins(SdkState state, SdkState.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coins", user.coins);
        data.put("today_coins", user.todayCoins);
        data.put("history_coins", user.historyCoins);
        data.put("coin_rmb_ratio", state.coinRmbRatio);
        data.put("min_withdraw_coin", (int) (POINTS[0] * state.coinRmbRatio));
        return data;
    }

    /** Adds coins to a user and to the history of their type. */
    static void add(SdkState.User user, int coins, int type, String content) {
        user.coins += coins;
        user.todayCoins += coins;
        user.historyCoins += coins;
        record(user, type, content, coins, 5);
    }

    public static void record(SdkState.User user, int type, String content, float amount, int status) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        record.put("status", status);
        record.put("content", content);
        record.put("coin_name", type == 2 ? "元" : "金币");
        record.put("amount", amount);
        user.history.get(type).add(0, record);
    }

    /** Progress on a daily task (a video watched), counted for the user up to the task's times. */
    static StandInServer.Response reportProgress(SdkState state, StandInServer.Request request) {
        SdkState.User user = user(state, request);
        int taskId = Integer.parseInt(request.param("task_id"));
        for (Object[] task : TASKS) {
            if ((Integer) task[0] == taskId) {
                int done = done(user, taskId) + Integer.parseInt(request.param("progress"));
                user.taskDone.put(taskId, Math.min(done, (Integer) task[3]));
                return ok(new LinkedHashMap<>());
            }
        }
        return fail(1302, "没有这个任务");
    }

    static int done(SdkState.User user, int taskId) {
        if (taskId == 1) {
            return user.mobile != null || user.id.startsWith("open_") ? 1 : 0;
        }
        return user.taskDone.getOrDefault(taskId, 0);
    }

    /** 0 to do, 1 to claim, 2 claimed. */
    static int taskStatus(SdkState.User user, int taskId) {
        if (user.claimedTasks.contains(taskId)) {
            return 2;
        }
        for (Object[] task : TASKS) {
            if ((Integer) task[0] == taskId) {
                return done(user, taskId) >= (Integer) task[3] ? 1 : 0;
            }
        }
        return 0;
    }

    static Map<String, Object> bankInfo(SdkState.User user) {
        List<Map<String, Object>> banks = new ArrayList<>();
        for (String[] bank : BANKS) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bank_code", bank[0]);
            b.put("bank_name", bank[1]);
            banks.add(b);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("banks", banks);
        if (user.bank != null) {
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("bank_code", user.bank[0]);
            account.put("bank_account", user.bank[1]);
            account.put("real_name", user.bank[2]);
            data.put("mem_bank", account);
        }
        return data;
    }
}
