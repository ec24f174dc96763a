/*
 * Part of the stand-in for the SDK's servers: the game center. Its sections page by page (every
 * compact style, with the known games), the categories, a game's tasks and their rewards, the
 * ladder (season, leaderboard, the user's place and award), PP games, and search. What the user
 * claimed is kept per user; coins for tasks, ladder and challenge awards are granted once, through
 * the coin API's /coin/add (see grant). On the challenge backend: the challenge games' prize pools
 * and the weekly challenge awards, which the user claims.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * Registers the game-center routes on the server, sharing SdkState and its gameCenter sets. The
 * list route pages the home or category sections with a zero-based page, so page 1 of size 5 gives
 * indexes 5 to 9; search pages from one. A task's state comes from the progress in TASKS unless
 * claimedTasks holds its user/game/task key. Task/report with empty progress marks a claimable
 * task claimed, and grant lets coin scene 5 pay a claimable task once, for exactly its coins.
 * Scene 11 pays 300 ladder coins once outside game 2002, scene 13 each status-1 challenge award
 * once; challenge routes need the guid's matching token.
 */
public class GameCenterRoutes {
    static final String API = SdkUserRoutes.HOST + "/api/gamecenter";
    /** The home's sections in order: compact, name, and what they hold beyond the games. */
    public static final Object[][] SECTIONS = {
            {1, "轮播推荐", ""}, {3, "精品推荐", ""}, {4, "快捷入口", ""}, {5, "新游推荐", ""}, {6, "精选画廊", ""},
            {7, "排行榜", "rank2"}, {8, "分类排行", "rank2"}, {9, "热门榜", "rank1"}, {10, "大图推荐", ""},
            {11, "每日一游", ""}, {12, "棋盘推荐", ""}, {13, "双排推荐", ""}, {14, "新游榜", "rank2"},
            {14, "单机榜", "rank1"}, {18, "九宫格", ""}, {19, "挑战赛", ""}, {20, "签到", ""}, {21, "天梯赛", ""},
            {22, "竞技场", ""}, {23, "单图轮播", ""}, {24, "个人中心", ""}, {2, "高额金币", "high"},
            {2, "金币加倍", "high nolist"}, {15, "竖版横幅", ""}, {16, "任务奖励", ""}, {17, "奖励游戏", ""},
            {25, "PP游戏", ""}, {2, "更多游戏", ""}};
    /** The home puts the feed ad before this section. */
    public static final int FEED_AD_POSITION = 2;
    /** A game's tasks: id, type, title, progress to reach, progress made, coins. */
    static final Object[][] TASKS = {{1, 2, "每日登录", 1, 1, 20}, {2, 1, "周赛奖励", 5, 5, 50}, {3, 2, "玩10局", 10, 3, 30}};
    /** The challenge awards: this week's (0) or last week's (1), game, coupons, money, coins, status. */
    static final Object[][] CHALLENGE_AWARDS = {{0, 2001, 3, 1550, 0, 0}, {1, 2002, 5, 2000, 120, 1}, {1, 2003, 2, 800, 80, 1}};
    /** The ladder's game that the user did not enter. */
    public static final int NOT_ENTERED = 2002;

    /** What the game center remembers, keyed by "user/game[/task]". */
    public static class State {
        public final Set<String> paidTasks = Collections.synchronizedSet(new HashSet<String>());
        public final Set<String> claimedTasks = Collections.synchronizedSet(new HashSet<String>());
        public final Set<String> claimedLadderAwards = Collections.synchronizedSet(new HashSet<String>());
        /** PP games the user registered in. */
        public final Set<String> ppRegistered = Collections.synchronizedSet(new HashSet<String>());
        /** Challenge awards paid by user ("user/game") and told claimed by challenge user ("guid/game"). */
        public final Set<String> paidChallengeAwards = Collections.synchronizedSet(new HashSet<String>());
        public final Set<String> claimedChallengeAwards = Collections.synchronizedSet(new HashSet<String>());
    }

    static void install(StandInServer server) {
        final SdkState state = server.state;

        server.route(API + "/list", request -> {
            int page = Integer.parseInt(request.param("page"));
            int size = Integer.parseInt(request.param("page_size"));
            List<Map<String, Object>> all = "1".equals(request.param("dt")) ? categories(state) : home(state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gameCenterData", new ArrayList<>(all.subList(Math.min(all.size(), page * size),
                    Math.min(all.size(), (page + 1) * size))));
            data.put("myGamePosition", FEED_AD_POSITION);
            return ok(data);
        });

        server.route(API + "/task/list", request -> {
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Object[] task : TASKS) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("task_id", task[0]);
                t.put("type", task[1]);
                t.put("title", task[2]);
                t.put("desc", task[2] + "，领取" + task[5] + "金币");
                t.put("amount", task[5]);
                t.put("progress", String.valueOf(task[3]));
                t.put("cur_progress", String.valueOf(task[4]));
                long now = System.currentTimeMillis() / 1000;
                t.put("begin_time", now - 86400);
                t.put("end_time", now + 2 * 86400 + 3600);
                t.put("taskState", taskState(state, key(request, (Integer) task[0]), task));
                tasks.add(t);
            }
            return ok(tasks);
        });

        server.route(API + "/task/reward", request -> {
            Object[] task = task(request.param("task_id"));
            String key = key(request, (Integer) task[0]);
            if (!claimable(taskState(state, key, task), task) || state.gameCenter.paidTasks.contains(key)) {
                return fail(1301, "任务不能领取");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("amount", task[5]);
            return ok(data);
        });

        server.route(SdkCoinRoutes.MGC + "/task/report", request -> {
            if (!request.param("progress").isEmpty()) {
                return SdkCoinRoutes.reportProgress(state, request);
            }
            Object[] task = task(request.param("task_id"));
            String key = key(request, (Integer) task[0]);
            if (!claimable(taskState(state, key, task), task)) {
                return fail(1302, "任务不能领取");
            }
            state.gameCenter.claimedTasks.add(key);
            return ok(new LinkedHashMap<>());
        });

        server.route(API + "/ladder/season", request -> {
            Map<String, Object> season = new LinkedHashMap<>();
            season.put("ladder_type", 2);
            season.put("season_name", "S1赛季");
            season.put("season_time", "6月1日-6月30日");
            season.put("rules", "每局按得分计入天梯积分，赛季结束时按排名和积分发放金币。");
            List<Map<String, Object>> rankAwards = new ArrayList<>();
            List<Map<String, Object>> seasonAwards = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                rankAwards.add(map("rank", new String[]{"第1名", "第2-3名", "第4-10名"}[i], "coins", 500 / (i + 1), "icon", null));
                seasonAwards.add(map("score", (3 - i) * 1000 + "分", "coins", 300 - i * 100, "icon", null));
            }
            season.put("rank_awards", rankAwards);
            season.put("season_awards", seasonAwards);
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                ranks.add(map("nickname", "玩家" + request.param("game_id") + "-" + i, "avatarUrl", null,
                        "score", String.valueOf(3000 - i * 100)));
            }
            season.put("ranks", ranks);
            return ok(season);
        });

        server.route(API + "/ladder/my_rank", request -> {
            Map<String, Object> game = GameRoutes.gameOf(state, request.param("game_id"));
            boolean entered = !String.valueOf(NOT_ENTERED).equals(request.param("game_id"));
            Map<String, Object> rank = map("rank", entered ? 8 : 0, "score", entered ? 2200 : 0);
            if (entered) {
                boolean claimed = state.gameCenter.claimedLadderAwards.contains(key(request, 0));
                rank.put("award", map("gameid", request.param("game_id"), "gamename", game.get("name"),
                        "gameicon", game.get("icon"), "rankaward", 100, "seasonaward", 200,
                        "status", claimed ? 2 : 1, "statustext", ""));
            }
            return ok(rank);
        });

        server.route(API + "/pp/detail", request -> {
            Map<String, Object> game = GameRoutes.gameOf(state, request.param("game_id"));
            String user = request.param("mgc_mobile");
            boolean registered = state.gameCenter.ppRegistered.contains(key(request, 0));
            Map<String, Object> detail = map("game_id", game.get("id"), "name", game.get("name"), "icon", game.get("icon"),
                    "round", "第3轮", "amount", "100元", "size", "12M", "left_days", 5, "verified", true,
                    "virus_free", true, "ad_free", false, "game_rules", "每轮比赛结束后按排名发放奖金。",
                    "registered", registered, "device_no", "DEV-" + user);
            if (registered) {
                detail.putAll(map("nickname", "玩家" + user, "won", "20元", "recharge", "0元", "is_new_user", true));
            }
            detail.put("tasks", new Object[]{map("award", 10, "desc", "注册游戏", "finished", registered),
                    map("award", 20, "desc", "完成一轮比赛", "finished", false)});
            return ok(detail);
        });

        server.route(YikeRoutes.HOST + "/gameIndex/getAllWalletPool", request -> {
            List<Map<String, Object>> pools = new ArrayList<>();
            for (Integer id : new TreeMap<>(state.games).keySet()) {
                pools.add(map("gameId", String.valueOf(id), "allWalletPool", String.valueOf(id % 100 * 617250)));
            }
            return ok(map("pools", pools));
        });

        server.route(YikeRoutes.HOST + "/coupon/getChallengeAwardList", request -> {
            YikeRoutes.Yike user = yike(server, request);
            if (user == null) {
                return fail(401, "token invalid");
            }
            List<List<Map<String, Object>>> weeks = Arrays.asList(new ArrayList<>(), new ArrayList<>());
            for (Object[] award : CHALLENGE_AWARDS) {
                Map<String, Object> game = state.games.get((Integer) award[1]);
                boolean claimed = state.gameCenter.claimedChallengeAwards.contains(user.guid + "/" + award[1]);
                weeks.get((Integer) award[0]).add(map("gameId", String.valueOf(award[1]), "gameName", game.get("name"),
                        "img", game.get("icon"), "weekCouponNum", award[2], "idealGetMoney", award[3],
                        "actualGetCoin", award[4], "status", claimed ? 2 : award[5], "statusText", "周日结算"));
            }
            return ok(map("thisWeek", weeks.get(0), "lastWeek", weeks.get(1)));
        });

        server.route(YikeRoutes.HOST + "/coupon/updateState", request -> {
            YikeRoutes.Yike user = yike(server, request);
            if (user == null) {
                return fail(401, "token invalid");
            }
            state.gameCenter.claimedChallengeAwards.add(user.guid + "/" + request.param("gameId"));
            return ok(map());
        });

        server.route(SdkUserRoutes.HOST + "/api/search/game", request -> {
            String key = request.param("key") == null ? "" : request.param("key");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> game : new TreeMap<>(state.games).values()) {
                if (String.valueOf(game.get("name")).contains(key)) {
                    found.add(map("id", game.get("id"), "name", game.get("name"), "icon", game.get("icon"),
                            "game_desc", game.get("publicity")));
                }
            }
            int limit = Integer.parseInt(request.param("limit"));
            int from = Math.max(0, Integer.parseInt(request.param("page")) - 1) * limit;
            return ok(limit <= 0 ? found : found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size())));
        });

        server.route(SdkUserRoutes.HOST + "/api/search/words", request -> {
            List<Map<String, Object>> words = new ArrayList<>();
            for (Map<String, Object> game : new TreeMap<>(state.games).values()) {
                if (words.size() < 2) {
                    words.add(map("keyword", game.get("name"), "is_hot", words.isEmpty() ? 1 : 0, "type", 1, "game_id", game.get("id")));
                }
            }
            words.add(map("keyword", "休闲", "is_hot", 0, "type", 0, "game_id", 0));
            return ok(words);
        });
    }

    /**
     * Checks a coin grant for a game-center reward: a game's task (scene 5, the task's id as order
     * id), a ladder award (scene 11) or a challenge award (scene 13), each granted once and for its
     * own coins.
     *
     * @return why the grant is refused, or null when it may go on
     */
    static String grant(SdkState state, SdkState.User user, int scene, StandInServer.Request request) {
        int coins = Integer.parseInt(request.param("coins"));
        if (scene == 5) {
            Object[] task = task(request.param("order_id"));
            String key = user.id + "/" + request.param("game_id") + "/" + task[0];
            if (!claimable(taskState(state, key, task), task) || coins != (Integer) task[5] || !state.gameCenter.paidTasks.add(key)) {
                return "任务奖励不能领取";
            }
        } else if (scene == 11) {
            String key = user.id + "/" + request.param("game_id") + "/0";
            if (coins != 300 || request.param("game_id").equals(String.valueOf(NOT_ENTERED))
                    || !state.gameCenter.claimedLadderAwards.add(key)) {
                return "天梯奖励不能领取";
            }
        } else if (scene == 13) {
            for (Object[] award : CHALLENGE_AWARDS) {
                if (String.valueOf(award[1]).equals(request.param("game_id")) && (Integer) award[5] == 1
                        && coins == (Integer) award[4] && state.gameCenter.paidChallengeAwards.add(user.id + "/" + award[1])) {
                    return null;
                }
            }
            return "挑战奖励不能领取";
        }
        return null;
    }

    /** The challenge backend's user a request is made for, or null when its token does not fit. */
    static YikeRoutes.Yike yike(StandInServer server, StandInServer.Request request) {
        YikeRoutes.Yike user = server.yike.users.get(String.valueOf(request.param("guid")));
        return user != null && user.token.equals(request.param("token")) ? user : null;
    }

    static String key(StandInServer.Request request, int taskId) {
        return request.param("mgc_mobile") + "/" + request.param("game_id") + "/" + taskId;
    }

    static Object[] task(String id) {
        return TASKS[Integer.parseInt(id) - 1];
    }

    /** 1 not reached, 2 reached (type 2), 5 reached (other types), 3 claimed. */
    static int taskState(SdkState state, String key, Object[] task) {
        if (state.gameCenter.claimedTasks.contains(key)) {
            return 3;
        }
        return (Integer) task[4] < (Integer) task[3] ? 1 : (Integer) task[1] == 2 ? 2 : 5;
    }

    static boolean claimable(int taskState, Object[] task) {
        return taskState == 5 || (Integer) task[1] == 2 && (taskState == 2 || taskState == 4);
    }

    public static List<Map<String, Object>> home(SdkState state) {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (int i = 0; i < SECTIONS.length; i++) {
            String kind = (String) SECTIONS[i][2];
            Map<String, Object> section = map("id", 100 + i, "name", SECTIONS[i][1], "compact", SECTIONS[i][0],
                    "min_name", "赢取奖池奖金", "show_more", true, "showtitle", 1, "coins", 50, "rewardcoefficient", 2,
                    "is_high_coin", kind.contains("high"));
            List<Map<String, Object>> games = games(state, 0, 6);
            if (kind.startsWith("rank")) {
                List<Object> ranks = new ArrayList<>();
                ranks.add(map("name", "热门", "gameList", kind.equals("rank2") ? games : games(state, 2, 6)));
                if (kind.equals("rank2")) {
                    ranks.add(map("name", "新游", "gameList", games(state, 1, 5)));
                }
                section.put("rankList", ranks);
            } else if (!kind.contains("nolist")) {
                section.put("gameList", games);
            }
            sections.add(section);
        }
        return sections;
    }

    static List<Map<String, Object>> categories(SdkState state) {
        List<Map<String, Object>> sections = new ArrayList<>();
        sections.add(map("id", 200, "name", "休闲", "compact", 3, "gameList", games(state, 0, 3)));
        sections.add(map("id", 201, "name", "棋牌", "compact", 3, "gameList", games(state, 3, 6)));
        return sections;
    }

    /** The known games from one index to another, as the game center's sections list them. */
    static List<Map<String, Object>> games(SdkState state, int from, int to) {
        List<Map<String, Object>> games = new ArrayList<>();
        List<Map<String, Object>> known = new ArrayList<>(new TreeMap<>(state.games).values());
        for (Map<String, Object> model : known.subList(from, Math.min(to, known.size()))) {
            int id = (Integer) model.get("id");
            Map<String, Object> game = new LinkedHashMap<>(model);
            game.putAll(map("pic", model.get("splash_pic"), "play_num", id % 100 * 10, "amount", id % 100 * 10 + "金币",
                    "title", "第" + id % 10 + "轮", "game_date", "6月" + id % 10 + "日", "backgroundcolor", "#00c3ba",
                    "textcolor", "#FF9500", "marker", id % 2 == 1 ? "新" : null));
            games.add(game);
        }
        return games;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
