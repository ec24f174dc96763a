/*
 * Part of the stand-in for the SDK's servers: the SDK API's user endpoints (SMS code, phone login,
 * login code, user info, sessions, property, third-party game accounts).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class SdkUserRoutes {
    static final String HOST = "api.sdk.example";

    static void install(StandInServer server) {
        final SdkState state = server.state;
        final Random random = new Random();

        server.route(HOST + "/api/user/send_code", request -> {
            String mobile = request.param("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            state.smsCodes.put(mobile, code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            return ok(data);
        });

        server.route(HOST + "/api/user/login", request -> {
            String mobile = request.param("mobile");
            String code = state.smsCodes.get(mobile);
            if (code == null || !code.equals(request.param("smscode"))) {
                return fail(1001, "验证码错误");
            }
            state.smsCodes.remove(mobile);
            SdkState.User user = state.user(mobile);
            user.mobile = mobile;
            // the coins of the temporary account that signs in move to the phone's account
            SdkState.User temp = state.users.remove(String.valueOf(request.param("mgc_mobile")));
            if (temp != null && temp != user) {
                user.coins += temp.coins;
            }
            return ok(login(user));
        });

        server.route(HOST + "/api/user/code", request -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            state.loginCodes.put(code, request.param("app_id") + "/" + request.param("mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("code", code);
            return ok(data);
        });

        server.route(HOST + "/api/user/info", request -> {
            String owner = state.loginCodes.get(String.valueOf(request.param("code")));
            if (owner == null || !owner.equals(request.param("app_id") + "/" + request.param("mgc_mobile"))) {
                return fail(1002, "code invalid");
            }
            SdkState.User user = state.user(request.param("mgc_mobile"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("openId", request.param("app_id") + "_" + user.id);
            data.put("nickName", user.mobile == null ? user.id : user.mobile);
            data.put("channel", request.param("from_app_id"));
            return ok(data);
        });

        server.route(HOST + "/api/user/code2session", request -> {
            String owner = state.loginCodes.get(String.valueOf(request.param("js_code")));
            if (owner == null || !owner.startsWith(request.param("appid") + "/")) {
                return fail(1002, "code invalid");
            }
            String sessionKey = UUID.randomUUID().toString().replace("-", "");
            state.sessions.put(sessionKey, owner);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("session_key", sessionKey);
            data.put("openid", owner.replace('/', '_'));
            return ok(data);
        });

        server.route(HOST + "/api/user/check_session", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", state.sessions.containsKey(String.valueOf(request.param("user_token"))) ? 1 : 0);
            return ok(data);
        });

        server.route(HOST + "/api/user/property", request -> {
            SdkState.User user = state.users.get(String.valueOf(request.param("mgc_mobile")));
            if (user == null) {
                return fail(1003, "no such user");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ttProperty", String.valueOf(user.coins));
            return ok(data);
        });

        // links a game account of the H5 game SDK (type 1) to the user; its token is the user's
        server.route(HOST + "/api/user/sync_game", request -> {
            if (!"1".equals(request.param("type")) || request.param("guid") == null) {
                return fail(1004, "unknown game account");
            }
            SdkState.User user = state.user(request.param("mgc_mobile"));
            state.thirdUsers.put(request.param("guid"), user.token);
            return ok(login(user));
        });
    }

    private static Map<String, Object> login(SdkState.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mem_id", user.id);
        data.put("mobile", user.mobile);
        data.put("user_token", user.token);
        data.put("nickname", user.mobile);
        data.put("suggest_action", 0);
        return data;
    }
}
