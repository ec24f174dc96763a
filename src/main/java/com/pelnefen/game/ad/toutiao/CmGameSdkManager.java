/*
 * Wraps the CmGameSdk singleton for the app. The static intGameGameSdk creates one shared
 * instance. Its constructor reads the app id, host and ad ids from manifest meta-data, falling
 * back to fixed defaults or AdConfig, and then initialises the SDK. initCallback must come after
 * that step, because it only acts on the shared instance; it registers the account and play-time
 * callbacks. The account callback writes the SDK user id as JSON to a file, which loadUserInfo
 * reads back. The remaining static helpers call the SDK singleton directly and do not need the
 * instance.
 */
package com.pelnefen.game.ad.toutiao;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.MgcAccountManager;
import com.pelnefen.game.ad.toutiao.utils.CmGameImageLoader;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

@Keep
public class CmGameSdkManager {

    private static final String TAG = "CmGameSdkManager";
    /**
     * The file name is shared by the write in the account callback and the read in loadUserInfo.
     * Renaming it leaves earlier saved data unread.
     */
    private static final String USERFILE = "cm_user_info";

    /**
     * Set at most once by intGameGameSdk. It stays null if the constructor throws, and in that
     * case initCallback does nothing.
     */
    static CmGameSdkManager mCmGameSdkManager;
    Context mContext;


    /**
     * The SDK calls this with its own account id. The file write needs mContext, but the
     * MgcAccountManager sync that follows runs whether or not the write happened.
     */
    IGameAccountCallback mGameAccountCallback = new IGameAccountCallback() {
        @Override
        public void onGameAccount(String userId) {
            Log.i(TAG, "onGameAccount: " + userId);
            if (mContext != null) {
                CmUserInfo cmUserInfo = new CmUserInfo(userId);
                Gson gson = new Gson();
                String json = gson.toJson(cmUserInfo);
                GameUtil.saveJson(mContext, json, USERFILE);
            }
            // Links the SDK account id to the logged-in user's id. Both listener branches are
            // empty, so a failed sync leaves no trace here.
            MgcAccountManager.doSyncThirdGameAccount(mContext, LoginManager.getUserId(mContext), 1, userId, new SyncUserInfoListener() {
                @Override
                public void onSuccess(LoginResultBean loginResultBean) {

                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        }
    };

    /**
     * Only logs the seconds; the userId argument is not used.
     */
    IGamePlayTimeCallback mGamePlayTimeCallback = new IGamePlayTimeCallback() {
        @Override
        public void gamePlayTimeCallback(String userId, int second) {
            Log.i(TAG, "playTimeInSeconds:  " + second);
        }
    };

    /**
     * Each SDK setting prefers its manifest meta-data value. For example, if CMGAME_TT_VIDEO_ID is
     * missing, rewardVideoId becomes config.getVideo_pos_id(). config is read only in those
     * fallback branches.
     */
    public CmGameSdkManager(Context context, AdConfig config) {
        mContext = context;
        CmGameAppInfo cmGameAppInfo = new CmGameAppInfo();
        String cmid = BaseAppUtil.getMetaStringValue(context, "CMGAME_SDK_ID");
        if (TextUtils.isEmpty(cmid)) {
            cmid = "YOUR_CMGAME_APP_ID";
        }

        String host = BaseAppUtil.getMetaStringValue(context, "CMGAME_HOST");
        if (TextUtils.isEmpty(host)) {
            host = "https://cmgame-sdk.example";
        }

        String rewardVideoId = BaseAppUtil.getMetaStringValue(context, "CMGAME_TT_VIDEO_ID");
        if (TextUtils.isEmpty(rewardVideoId)) {
            rewardVideoId = config.getVideo_pos_id();
        }

        String expressBannerId = BaseAppUtil.getMetaStringValue(context, "CMGAME_TT_BANNER_ID");
        if (TextUtils.isEmpty(expressBannerId)) {
            expressBannerId = config.getBanner_pos_id();
        }


        cmGameAppInfo.setAppId(cmid);
        cmGameAppInfo.setAppHost(host);
        // Disables the SDK's confirmation step when the player quits a game.
        cmGameAppInfo.setQuitGameConfirmFlag(false);

        CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
        ttInfo.setRewardVideoId(rewardVideoId);
        ttInfo.setExpressBannerId(expressBannerId);
        cmGameAppInfo.setTtInfo(ttInfo);
        // The cast needs the application context to be an Application subclass, otherwise a
        // ClassCastException is thrown; intGameGameSdk catches it.
        CmGameSdk.INSTANCE.initCmGameSdk((Application) context.getApplicationContext(), cmGameAppInfo, new CmGameImageLoader(), false);
    }

    /**
     * Returns null when the file is empty or missing, or when the JSON is malformed, since
     * JsonSyntaxException is caught. Other exceptions propagate to the caller.
     */
    public CmUserInfo loadUserInfo(Context context) {
        CmUserInfo cuserInfo = null;
        String userJson = GameUtil.loadStringFromFile(context, USERFILE);
        if (!TextUtils.isEmpty(userJson)) {
            try {
                Gson gson = new Gson();
                cuserInfo = gson.fromJson(userJson, new TypeToken<CmUserInfo>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return cuserInfo;
    }

    /**
     * The context argument is not used; everything depends on the shared instance.
     */
    public static void initCallback(Context context) {
        if (mCmGameSdkManager != null) {
            mCmGameSdkManager.initLiebaoCallback();
        }
    }

    public void initLiebaoCallback() {

        // The account is initialised before the callbacks are attached.
        CmGameSdk.INSTANCE.initCmGameAccount();

        //游戏时长回调
        CmGameSdk.INSTANCE.setGamePlayTimeCallback(mGamePlayTimeCallback);

        //用户信息回调
        CmGameSdk.INSTANCE.setGameAccountCallback(mGameAccountCallback);
    }

    /**
     * Creates the instance lazily. If construction fails, the exception is printed and the field
     * stays null, so a later call tries again.
     */
    public static void intGameGameSdk(Context context, AdConfig config) {
        try {
            Log.i(TAG, "init");
            if (mCmGameSdkManager == null) {
                mCmGameSdkManager = new CmGameSdkManager(context, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Detaches the click, play-time, ad and account callbacks and clears the move view. Any
     * exception is printed, not rethrown.
     */
    public void removeAllCallBack() {
        try {
            CmGameSdk.INSTANCE.removeGameClickCallback();
            CmGameSdk.INSTANCE.setMoveView(null);
            CmGameSdk.INSTANCE.removeGamePlayTimeCallback();
            CmGameSdk.INSTANCE.removeGameAdCallback();
            CmGameSdk.INSTANCE.removeGameAccountCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty gameId is logged and ignored, and the SDK is not called.
     */
    public static void startH5Game(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            Log.i(TAG, "start fail: The game id is null");
            return;
        }
        try {
            Log.i(TAG, "startH5Game: " + gameId);
            CmGameSdk.INSTANCE.startH5Game(gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the SDK are printed, not rethrown, so callers get no signal of failure.
     */
    public static void restoreGameAccount(Context context, String appName) {
        try {
            Log.i(TAG, "restoreGameAccount");
            CmGameSdk.INSTANCE.restoreCmGameAccount(appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
