/*
 * Part of the stand-in for the SDK's servers: what the SDK's own API remembers, in memory.
 */
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SdkState {
    /** A user of the SDK's API, keyed by user id (a phone number once signed in). */
    public static class User {
        public String id;
        public String mobile;
        public String token = UUID.randomUUID().toString();
        public int coins;
    }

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
