/*
 * Checks two game-facing calls against the server's own key and secret. yikeEncryptParams must
 * produce text that YikeRoutes.decrypt turns back into the exact input. updateYikeCoinOne must
 * change the signed-in user's gameCoinOne only when the salt equals YikeRoutes.CP_SECRET and the
 * delta is a number. Setup signs a user in first, because the assertions read the first user the
 * server holds.
 */
package com.pelnefen.game.cgc.api;

import com.vallavan.lib.testing.Game;
import com.vallavan.lib.testing.Sdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.YikeRoutes;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YikeModuleTest {
    private StandInServer server;
    private Game game;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Sdk.reset();
        game = Game.open();
        Sdk.signIn(game.activity, "13800000001", "t");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void encryptedParamsOpenWithTheBackendsKey() throws Exception {
        // The 300 repeated x characters make the input long, so the round trip is checked on more
        // than a short string.
        String plain = "{\"score\":120,\"name\":\"" + new String(new char[300]).replace('\0', 'x') + "\"}";
        JSONObject answer = game.call("yikeEncryptParams", new JSONObject().put("plain", plain).toString());
        assertEquals(plain, YikeRoutes.decrypt(answer.getString("result")));

        // Input that is not JSON yields the fail errMsg instead of an exception reaching the test.
        assertEquals("yikeEncryptParams:fail", game.call("yikeEncryptParams", "not json").getString("errMsg"));
    }

    @Test
    public void coinUpdatesAreSignedWithTheGamesSalt() throws Exception {
        JSONObject add = new JSONObject().put("salt", YikeRoutes.CP_SECRET).put("delta", 50);
        assertEquals("updateYikeCoinOne:ok", game.call("updateYikeCoinOne", add.toString()).getString("errMsg"));
        assertEquals(50, server.yike.users.values().iterator().next().gameCoinOne);

        JSONObject forged = new JSONObject().put("salt", "guess").put("delta", 50);
        // Neither a wrong salt nor a non-numeric delta changes the balance, which stays at the 50
        // added above.
        assertEquals("updateYikeCoinOne:fail", game.call("updateYikeCoinOne", forged.toString()).getString("errMsg"));
        JSONObject bad = new JSONObject().put("salt", YikeRoutes.CP_SECRET).put("delta", "lots");
        assertEquals("updateYikeCoinOne:fail", game.call("updateYikeCoinOne", bad.toString()).getString("errMsg"));
        assertEquals(50, server.yike.users.values().iterator().next().gameCoinOne);
    }
}
