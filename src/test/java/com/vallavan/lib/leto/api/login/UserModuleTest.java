/*
 * Robolectric tests for the login, session, user-info, authorize, exit and user-property game
 * APIs. Each test opens a game against a freshly started StandInServer and checks the answers from
 * game.call, the app config and the shared preferences. Some tests stop the server partway to show
 * what comes from the local cache, and the authorize test uses game.send and game.answer to finish
 * a call only after the permission result arrives.
 */
package com.vallavan.lib.leto.api.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelnefen.game.base.login.LoginManager;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.testing.Game;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    private StandInServer server;
    private Game game;
    private LetoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        game = Game.open();
        activity = game.activity;
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void loginThenUserInfoIsCachedForWhenTheServerIsDown() throws Exception {
        JSONObject login = game.call("login", "{}");
        assertEquals("login:ok", login.getString("errMsg"));
        // Login stores the code it returns in the app config.
        assertEquals(login.getString("code"), activity.getAppConfig().getCode());

        JSONObject info = game.call("getUserInfo", "{}");
        // The openId is "2001_" followed by the logged-in user id, and webapi_getuserinfo returns
        // the same openId.
        assertEquals("2001_" + LoginManager.getUserId(activity), info.getString("openId"));
        assertEquals(info.getString("openId"), game.call("webapi_getuserinfo", "{}").getString("openId"));

        // a session fetched later must not replace the cached user info
        game.call("code2Session", "{}");
        StandInServer.stop();
        JSONObject offline = game.call("getUserInfo", "{}");
        assertEquals("getUserInfo:ok", offline.getString("errMsg"));
        assertEquals(info.getString("openId"), offline.getString("openId"));
    }

    @Test
    public void sessionsAreStoredAndChecked() throws Exception {
        game.call("login", "{}");
        String key = game.call("code2Session", "{}").getString("session_key");
        // The session key is stored in the app config and in the "leto_sp" preferences under
        // "leto_2001_session_key".
        assertEquals(key, activity.getAppConfig().getUserToken(activity));
        assertEquals(key, activity.getSharedPreferences("leto_sp", Context.MODE_PRIVATE).getString("leto_2001_session_key", null));
        assertEquals("checkSession:ok", game.call("checkSession", "{}").getString("errMsg"));
        assertTrue(game.call("refreshSession", "{}").has("session_key"));

        // Once the stored token no longer matches the server's session, checkSession fails.
        activity.getAppConfig().setUserToken("forged");
        assertEquals("checkSession:fail", game.call("checkSession", "{}").getString("errMsg"));
    }

    @Test
    public void sessionWithoutALoginCodeFails() throws Exception {
        // With no login first there is no code, so code2Session fails.
        assertEquals("code2Session:fail", game.call("code2Session", "{}").getString("errMsg"));
    }

    @Test
    public void exitClosesTheGameAfterAnswering() throws Exception {
        assertEquals("exitMiniProgram:ok", game.call("exitMiniProgram", "{}").getString("errMsg"));
        // The exit call answers ok first and then finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authorizeAsksForTheMicrophoneOnly() throws Exception {
        // The userInfo scope is granted without any permission prompt.
        assertEquals("authorize:ok", game.call("authorize", "{\"scope\":\"scope.userInfo\"}").getString("errMsg"));

        // send returns an id, and game.answer reads the reply for it later, once the denied
        // RECORD_AUDIO result has been delivered.
        int asked = game.send("authorize", "{\"scope\":\"scope.record\"}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("authorize:fail", game.answer(asked).getString("errMsg"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission already granted, the record scope answers ok directly.
        assertEquals("authorize:ok", game.call("authorize", "{\"scope\":\"scope.record\"}").getString("errMsg"));
    }

    @Test
    public void userPropertyOrItsError() throws Exception {
        JSONObject unknown = game.call("getUserProperty", "{}");
        // Before the server knows the user, the call fails with errCode 1003; after the server
        // gives the user 30 coins, the property reads "30".
        assertEquals("1003", unknown.getString("errCode"));
        assertEquals("getUserProperty:fail no such user", unknown.getString("errMsg"));
        server.state.user(LoginManager.getUserId(activity)).coins = 30;
        assertEquals("30", game.call("getUserProperty", "{}").getString("property"));
    }
}
