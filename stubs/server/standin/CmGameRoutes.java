/*
 * Part of the stand-in for the SDK's servers: the H5 game SDK's account API on its host (the app
 * host CmGameSdkManager gives), which the SDK's HTTP engine (HttpHelper, HappyRequest) calls. A
 * request counts only when it is signed and keyed as HappyRequest does it: X-Md5-Secret is the MD5
 * of the body, X-Access-Key the body's common app_id and access_key joined by ":".
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static standin.StandInServer.ok;

class CmGameRoutes {
    static final String HOST = "cmgame-sdk.example";

    static void install(StandInServer server) {
        final SdkState state = server.state;

        // a visitor's account, one per install (client_iid)
        server.route(HOST + "/xyx_sdk/user/tourist_login", request -> {
            JsonObject common = signed(request);
            if (common == null) {
                return StandInServer.Response.status(401);
            }
            String[] account = state.cmgameAccounts.computeIfAbsent(common.get("client_iid").getAsString(),
                    iid -> new String[]{String.valueOf(state.cmgameAccounts.size() + 1), UUID.randomUUID().toString()});
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", account[0]);
            data.put("token", account[1]);
            return ok(data);
        });
    }

    /** The body's common parameters when the request is signed and keyed as the engine does it, else null. */
    static JsonObject signed(StandInServer.Request request) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(request.body)));
        JsonObject common = request.json().getAsJsonObject("common");
        String key = common.get("app_id").getAsString() + ":" + common.get("access_key").getAsString();
        boolean ok = md5.equals(request.headers.get("x-md5-secret")) && key.equals(request.headers.get("x-access-key"));
        return ok ? common : null;
    }
}
