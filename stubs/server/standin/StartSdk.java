/*
 * The start command: runs the SDK in Robolectric as a host app would. With the server stand-in
 * running, the host opens the sample game through Leto; the game's bridge calls are then played
 * from a file (-Dcalls=..., by default stubs/game/calls.txt) through the container's
 * JSInterface, every answer and event the game receives is printed, and a screenshot of the
 * container is saved as target/leto-container.png. See README for the command.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Results;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSdk {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] opened = new String[1];
        Leto.getInstance().jumpMiniGameWithAppId(host, String.valueOf(GameRoutes.SAMPLE_GAME), LetoScene.DEFAULT, new IJumpListener() {
            @Override
            public void onLaunched() {
                opened[0] = "opened";
            }

            @Override
            public void onError(JumpError error, String msg) {
                opened[0] = "failed: " + error + " " + msg;
            }
        });
        Results.waitUntil(() -> opened[0] != null);
        System.out.println("game " + GameRoutes.SAMPLE_GAME + " " + opened[0]);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Game game = Game.open(intent);

        File calls = new File(System.getProperty("calls", "stubs/game/calls.txt"));
        int seen = 0;
        for (String line : Files.readAllLines(calls.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String api = space < 0 ? line : line.substring(0, space);
            String params = space < 0 ? "{}" : line.substring(space + 1);
            System.out.println("> " + api + " " + params);
            try {
                game.call(api, params);
            } catch (AssertionError e) {
                System.out.println("  (no answer)");
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<String> received = game.scripts();
            for (String script : received.subList(seen, received.size())) {
                System.out.println("< " + script);
            }
            seen = received.size();
        }

        View screen = game.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File shot = new File("target/leto-container.png");
        try (OutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + shot.getAbsolutePath());
        StandInServer.stop();
    }
}
