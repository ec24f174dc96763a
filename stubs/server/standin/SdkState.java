/*
 * Part of the stand-in for the SDK's servers: what the SDK's own API remembers, in memory.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkState {
    /** A user of the SDK's API, keyed by user id (a phone number once signed in). */
    public static class User {
        public String id;
        public String mobile;
        public String token = UUID.randomUUID().toString();
        public int coins;
        public int todayCoins;
        public int historyCoins;
        /** The bound bank account: code, account, real name; null while none is bound. */
        public String[] bank;
        /** History records by type: 0 game coins, 1 other coins, 2 withdrawals. */
        public final List<List<Map<String, Object>>> history = new ArrayList<>();
        public final Set<Integer> claimedTasks = new HashSet<>();
        public final Map<Integer, Integer> taskDone = new ConcurrentHashMap<>();

        {
            for (int i = 0; i < 3; i++) {
                history.add(Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            }
        }
    }

    public int coinRmbRatio = 10000;
    public int dailyCoinLimit = 100000;
    /** Coins the pre-add step promised, by token. */
    public final Map<String, Integer> coinTokens = new ConcurrentHashMap<>();
    /** The logs the SDK sent, as "kind body". */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    /** The ad sources the server gives the SDK. */
    public final List<Map<String, Object>> adSources = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** How many splash ads the server still has. */
    public int splashAds = 1;
    /** The platform ad the yike ad API hands out instead of its own, or null. */
    public Map<String, String> yikeFallback;
    /** The ad reports that arrived. */
    public final List<String> adReports = Collections.synchronizedList(new ArrayList<String>());
    /** Third-party game users: guid to token. */
    public final Map<String, String> thirdUsers = new ConcurrentHashMap<>();
    /** The H5 game SDK's visitor accounts by install id: user id and token. */
    public final Map<String, String[]> cmgameAccounts = new ConcurrentHashMap<>();
    /** The game packages downloaded, by game id. */
    public final List<String> downloads = Collections.synchronizedList(new ArrayList<String>());
    /** The games the server knows, by id, as GameModel fields. */
    public final Map<Integer, Map<String, Object>> games = new ConcurrentHashMap<>();
    /** What the host apps reported of third-party coins and exchanges. */
    public final List<String> thirdparty = Collections.synchronizedList(new ArrayList<String>());

    /** What the game center remembers of its users. */
    public final GameCenterRoutes.State gameCenter = new GameCenterRoutes.State();

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** SMS codes sent, by phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Login codes handed to games: code to "appId/userId". */
    public final Map<String, String> loginCodes = new ConcurrentHashMap<>();
    /** Session keys handed out by code2session. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    public User user(String id) {
        return users.computeIfAbsent(id == null ? "" : id, key -> {
            User user = new User();
            user.id = key;
            return user;
        });
    }
}
