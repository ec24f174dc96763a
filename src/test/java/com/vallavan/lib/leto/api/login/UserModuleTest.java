package com.vallavan.lib.leto.api.login;

import android.Manifest;

import com.pelnefen.game.base.login.LoginManager;
import com.vallavan.lib.testing.Results;
import com.vallavan.lib.testing.TestContainerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static com.vallavan.lib.testing.Results.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {
    private StandInServer server;
    private TestContainerActivity activity;
    private UserModule module;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(TestContainerActivity.class).setup().get();
        module = new UserModule(activity, activity.appConfig);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void loginThenUserInfoIsCachedForWhenTheServerIsDown() throws Exception {
        JSONObject login = call(module, "login", "{}");
        assertEquals("login:ok", login.getString("errMsg"));
        assertEquals(login.getString("code"), activity.appConfig.getCode());

        JSONObject info = call(module, "getUserInfo", "{}");
        assertEquals("1001_" + LoginManager.getUserId(activity), info.getString("openId"));
        assertEquals(info.getString("openId"), call(module, "webapi_getuserinfo", "{}").getString("openId"));

        // a session fetched later must not replace the cached user info
        call(module, "code2Session", "{}");
        StandInServer.stop();
        JSONObject offline = call(module, "getUserInfo", "{}");
        assertEquals("getUserInfo:ok", offline.getString("errMsg"));
        assertEquals(info.getString("openId"), offline.getString("openId"));
    }

    @Test
    public void sessionsAreStoredAndChecked() throws Exception {
        call(module, "login", "{}");
        JSONObject session = call(module, "code2Session", "{}");
        String key = session.getString("session_key");
        assertEquals(key, activity.appConfig.getUserToken(activity));
        assertEquals(key, activity.getSharedPreferences("leto_sp", 0).getString("leto_1001_session_key", null));
        assertEquals("checkSession:ok", call(module, "checkSession", "{}").getString("errMsg"));
        assertTrue(call(module, "refreshSession", "{}").has("session_key"));

        activity.appConfig.setUserToken("forged");
        assertEquals("checkSession:fail", call(module, "checkSession", "{}").getString("errMsg"));
    }

    @Test
    public void sessionWithoutALoginCodeFails() throws Exception {
        assertEquals("code2Session:fail", call(module, "code2Session", "{}").getString("errMsg"));
    }

    @Test
    public void exitClosesTheGameAfterAnswering() throws Exception {
        assertEquals("exitMiniProgram:ok", call(module, "exitMiniProgram", "{}").getString("errMsg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authorizeAsksTheContainerForTheMicrophoneOnly() throws Exception {
        Results pending = new Results();
        module.invoke("authorize", "{\"scope\":\"scope.record\"}", pending);
        assertTrue(pending.answers.isEmpty());
        assertEquals("authorize", activity.pendingInvocation.event);
        assertEquals(pending, activity.pendingInvocation.callback);

        assertEquals("authorize:ok", call(module, "authorize", "{\"scope\":\"scope.userInfo\"}").getString("errMsg"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.pendingInvocation = null;
        assertEquals("authorize:ok", call(module, "authorize", "{\"scope\":\"scope.record\"}").getString("errMsg"));
        assertNull(activity.pendingInvocation);
    }

    @Test
    public void userPropertyOrItsError() throws Exception {
        JSONObject unknown = call(module, "getUserProperty", "{}");
        assertEquals("1003", unknown.getString("errCode"));
        server.state.user(LoginManager.getUserId(activity)).coins = 30;
        assertEquals("30", call(module, "getUserProperty", "{}").getString("property"));
    }
}
