/*
 * Part of the stand-in for the SDK's servers: the games. Their info, the games recommended beside
 * one, and the game download host, which serves every known game's package as a zip of the sample
 * game in stubs/game.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

public class GameRoutes {
    public static final String DOWNLOAD = "http://download.sdk.example/sdkgame/wxgame/";
    public static final int SAMPLE_GAME = 2001;
    static final String[] NAMES = {"跳一跳", "消消乐", "赛车", "象棋", "斗地主", "泡泡龙"};

    /** A game as the server describes it. */
    public static Map<String, Object> game(int id, String name) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("id", id);
        game.put("name", name);
        game.put("icon", "http://" + AdRoutes.TRACK_HOST + "/icon/" + id + ".png");
        game.put("version", "1.0." + id);
        game.put("deviceOrientation", "portrait");
        game.put("play_num", String.valueOf(id * 7));
        game.put("splash_pic", "http://" + AdRoutes.TRACK_HOST + "/pic/" + id + ".png");
        game.put("publicity", name + "，好玩");
        game.put("packageurl", DOWNLOAD + id + ".zip");
        game.put("classify", 1);
        game.put("guess_you_like", true);
        return game;
    }

    static void install(StandInServer server) {
        final SdkState state = server.state;
        for (int i = 0; i < NAMES.length; i++) {
            state.games.put(SAMPLE_GAME + i, game(SAMPLE_GAME + i, NAMES[i]));
        }

        server.route(SdkUserRoutes.HOST + "/api/game/info", request -> {
            Map<String, Object> game = gameOf(state, request.param("game_id"));
            return game == null ? fail(404, "没有这个游戏") : ok(game);
        });

        server.route(SdkUserRoutes.HOST + "/api/game/guess_you_like", request -> {
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> game : state.games.values()) {
                if (!String.valueOf(game.get("id")).equals(request.param("game_id"))) {
                    others.add(game);
                }
            }
            return ok(others);
        });

        server.route("download.sdk.example/sdkgame/wxgame/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".zip", "");
            if (gameOf(state, name) == null) {
                return StandInServer.Response.status(404);
            }
            state.downloads.add(name);
            return StandInServer.Response.bytes("application/zip", zip(new File("stubs/game")));
        });
    }

    static Map<String, Object> gameOf(SdkState state, String id) {
        try {
            return state.games.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        zip.write(Files.readAllBytes(file.toPath()));
                        zip.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }
}
