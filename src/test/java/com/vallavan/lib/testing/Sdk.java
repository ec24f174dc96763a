package com.vallavan.lib.testing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts the SDK's shared state back as a fresh host has it, and signs users in for tests.
 */
public class Sdk {
    public static void reset() {
        MGCSharedModel.myCoin = 0;
        MGCSharedModel.todayCoin = 0;
        MGCSharedModel.historyCoin = 0;
        MGCSharedModel.thirdpartyCoin = false;
        MGCSharedModel.thirdpartyWithdraw = false;
        MGCSharedModel.thirdLoginEnabled = false;
        MGCSharedModel.coinExchageType = 0;
        MGCSharedModel.timer_type = 0;
        Leto.getInstance().setThirdpartyMintage(null);
        Leto.getInstance().setThirdpartyWithdraw(null);
        Leto.getInstance().setGameUpgradeListener(null);
        Leto.getInstance().setLoginCallBack(null);
        Leto.getInstance().setGameTaskRewardListener(null);
        com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean.shared = null;
        com.pelnefen.game.cgc.LetoCGC.setMyInfo(null);
        com.pelnefen.game.cgc.LetoCGC.setYikeApp(false);
    }

    /** Signs in the user of this phone number, as the server's login answers. */
    public static void signIn(Context context, String mobile, String token) {
        LoginResultBean login = new LoginResultBean();
        login.setMem_id(mobile);
        login.setMobile(mobile);
        login.setUser_token(token);
        LoginManager.saveLoginInfo(context, login);
    }

    /** Lets a second passes on the main looper, so that a guarded button takes clicks again. */
    public static void aSecondLater() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The last message dialog shown, leaving out loading dialogs. */
    public static AlertDialog latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && !(dialogs.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** The message of latestAlert, or "" when none was shown. */
    public static String latestAlertMessage() {
        AlertDialog dialog = latestAlert();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The texts of all TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new java.util.ArrayList<>();
        if (root instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) root).getText().toString());
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view of a type in an activity's window, once the main looper has run. */
    public static <T extends View> T overlay(android.app.Activity activity, Class<T> type) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return Screens.find(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> T view(View root, String id) {
        return root.findViewById(MResource.getIdByName(root.getContext(), "R.id." + id));
    }
}
