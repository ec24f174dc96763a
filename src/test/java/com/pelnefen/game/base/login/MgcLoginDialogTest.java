/*
 * Drives the phone-number login dialog end to end under Robolectric against the server started by
 * StandInServer. It checks that the dialog prefills the last saved account, rejects a short number
 * and an empty code with toasts, sends an SMS code, fails once with a wrong code and then signs in
 * with the right one. The anonymous listener collects loginSuccess and loginError results in the
 * order they arrive. onGetCoin, registered on the default EventBus in setUp, counts GetCoinEvent
 * posts. tearDown unregisters it and stops the server so the next test starts clean.
 */
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.impl.UserLoginInfodao;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.testing.Results;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MgcLoginDialogTest {
    private StandInServer server;
    /**
     * With the default POSTING mode each event lands on the posting thread; only its size is read,
     * after the login has finished.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onGetCoin(GetCoinEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StandInServer.stop();
    }

    @Test
    public void phoneLoginSendsCodeThenSignsIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saving this number with an empty password makes it the last user, which the dialog must
        // prefill into the account field, as asserted below.
        UserLoginInfodao.getInstance(activity).saveUserLoginInfo("13900000001", "");
        final List<Object> outcomes = new ArrayList<>();
        Dialog dialog = new MgcLoginDialog().showLogin(activity, new MgcLoginListener() {
            @Override
            public void loginSuccess(LoginResultBean data) {
                outcomes.add(data);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                outcomes.add(error);
            }
        });
        EditText phone = dialog.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_et_loginAccount"));
        EditText code = dialog.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_et_sms_code"));
        Button send = dialog.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_btn_send_sms_code"));
        Button login = dialog.findViewById(MResource.getIdByName(activity, "R.id.mgc_sdk_btn_loginSubmit"));
        assertEquals("13900000001", phone.getText().toString());

        // A seven-digit number fails the phone check, so no request reaches the server and its
        // code map stays empty.
        phone.setText("1390000");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.smsCodes.isEmpty());

        phone.setText("13800000002");
        send.performClick();
        // The send button turns disabled once the code request succeeds, and the countdown label
        // then starts from 120.
        Results.waitUntil(() -> !send.isEnabled());
        assertEquals("120秒", send.getText().toString());
        // With the code field still empty the click only toasts and fires no listener callback, so
        // outcomes stays empty for the wait below.
        login.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that differs from the one the server issued: if it sent 000000
        // the test types 111111, otherwise 000000.
        code.setText("000000".equals(server.state.smsCodes.get("13800000002")) ? "111111" : "000000");
        login.performClick();
        Results.waitUntil(() -> !outcomes.isEmpty());
        // The server rejects the wrong code with error code 1001, and the dialog stays open for
        // another try.
        assertEquals("1001", ((LoginErrorMsg) outcomes.get(0)).code);
        assertTrue(dialog.isShowing());

        // the code sent stays valid after a wrong attempt
        code.setText(server.state.smsCodes.get("13800000002"));
        login.performClick();
        Results.waitUntil(() -> outcomes.size() == 2);
        // On success the dialog closes, the user id and the last saved account switch to the new
        // number, and exactly one GetCoinEvent has been posted.
        assertEquals("13800000002", ((LoginResultBean) outcomes.get(1)).getMobile());
        assertFalse(dialog.isShowing());
        assertEquals("13800000002", LoginManager.getUserId(activity));
        assertEquals("13800000002", UserLoginInfodao.getInstance(activity).getUserInfoLast().username);
        assertEquals(1, events.size());
    }
}
