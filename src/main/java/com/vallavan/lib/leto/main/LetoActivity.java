/*
 * Hosts one game in a WebView. onCreate builds the AppConfig from the intent's game JSON, lays out
 * the page under an ad overlay, creates the SdkApiManager and an optional coin float, loads
 * index.html and then re-reads the game info from the server. Page calls reach handleInvoke. Sync
 * calls return their answer directly, while async answers and events go to the page through
 * runScript on the main thread. A call that needs permissions is parked in mPendingInvocation and
 * replayed or refused when the result arrives. Lifecycle, activity results and teardown are
 * forwarded to the api manager and the coin float, each of which may be null.
 */
package com.vallavan.lib.leto.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.event.GentleCloseEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.PendingApiInvocation;
import com.vallavan.lib.leto.api.SdkApiManager;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.IBridgeHandler;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.interfaces.ILetoExitListener;
import com.vallavan.lib.leto.mgc.coin.BaseCoinFloat;
import com.vallavan.lib.leto.mgc.coin.CoinFloatFactory;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.web.JSInterface;
import com.vallavan.lib.leto.web.LetoWebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;

/**
 * The game container. It runs a game's index.html from the game's source dir in a WebView, gives
 * the page the bridge object JS_INTERFACE, answers the page's calls through SdkApiManager and
 * hands the answers and the SDK's events to the page's script object JS_BRIDGE
 * (invokeCallbackHandler(callbackId, result) and subscribeHandler(event, params, webviewId)).
 */
public class LetoActivity extends Activity implements ILetoContainer, ILetoContainerProvider, IBridgeHandler {
    private static final String TAG = "LetoActivity";
    /**
     * Holds the game as Gson JSON. onCreate needs it present and parseable, since it reads
     * game.getId() at once.
     */
    public static final String EXTRA_GAME = "leto_game";
    public static final String EXTRA_FROM_APP_ID = "leto_from_app_id";
    public static final String EXTRA_SCENE = "leto_scene";
    public static final String JS_INTERFACE = "LetoJSInterface";
    public static final String JS_BRIDGE = "LetoBridge";
    /**
     * Request code matched in onRequestPermissionsResult to find the parked invocation.
     */
    private static final int REQUEST_PERMISSION = 97;

    /**
     * Bound to the main looper so script evaluation always happens on the UI thread, even when a
     * module answers from another thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AppConfig mAppConfig;
    private WebView mWebView;
    private FrameLayout mAdContainer;
    private SdkApiManager mApiManager;
    private BaseCoinFloat mCoinFloat;
    private GameDailyTaskDialog mDailyTaskDialog;
    /**
     * Holds at most one invocation; a second permission request before the first result overwrites
     * it.
     */
    private PendingApiInvocation mPendingInvocation;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameModel game = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME), GameModel.class);
        // The game's numeric id becomes the appId string that keys its dirs and stored session
        // key.
        mAppConfig = new AppConfig(String.valueOf(game.getId()), LoginManager.getUserId(this));
        // The scene defaults to 0 when the launcher passed none.
        mAppConfig.setScene(getIntent().getIntExtra(EXTRA_SCENE, 0));
        // The client key is the launch time in milliseconds, so each launch gets a new key.
        mAppConfig.setClientKey(String.valueOf(System.currentTimeMillis()));
        // Called while the config has no listeners, so no one is notified; it only seeds name,
        // icon, version and orientation.
        mAppConfig.update(game);

        FrameLayout root = new FrameLayout(this);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new LetoWebViewClient(mAppConfig));
        mWebView.addJavascriptInterface(new JSInterface(this), JS_INTERFACE);
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdContainer = new FrameLayout(this);
        // Added after the WebView so the ad container draws on top of the game; both fill the
        // root.
        root.addView(mAdContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        AdManager.getInstance().init(this, null);
        // Created before the page loads so mApiManager is non-null when the first bridge call
        // arrives.
        mApiManager = new SdkApiManager(this, mAppConfig);
        // Paired with the unregister at the start of onDestroy; needed for onGentleClose.
        EventBus.getDefault().register(this);
        // mCoinFloat stays null when no float is shown, which is why every later use is
        // null-checked.
        if (MGCSharedModel.shouldShowCoinFloat(this)) {
            mCoinFloat = CoinFloatFactory.showFloat(this);
            mCoinFloat.onGameInfoUpdated(mAppConfig);
            mCoinFloat.onLaunched();
        }
        mWebView.loadUrl("file://" + new File(StorageUtil.getMiniAppSourceDir(this, mAppConfig.getAppId()), "index.html").getAbsolutePath());
        // Runs after the load starts; its answer arrives asynchronously and updates the config in
        // place.
        refreshGameInfo();
    }

    /** Reads the game's settings again from the server; the modules hear the update. */
    private void refreshGameInfo() {
        HttpParams params = new HttpParams();
        // The server's app_id parameter carries the channel id, while game_id carries this game's
        // id.
        params.put("app_id", BaseAppUtil.getChannelID(this));
        params.put("game_id", mAppConfig.getAppId());
        RxVolley.get(SdkApi.getGameInfo(), params, new HttpCallbackDecode<GameModel>(this, null) {
            @Override
            public void onDataSuccess(GameModel data) {
                // A null body or a finishing activity skips the update. The coin float is handed
                // the new config directly after the config's own listeners run.
                if (data != null && !isFinishing()) {
                    mAppConfig.update(data);
                    if (mCoinFloat != null) {
                        mCoinFloat.onGameInfoUpdated(mAppConfig);
                    }
                }
            }
        });
    }

    /** Runs script in the game's page. */
    protected void runScript(final String script) {
        // Posting happens even on the main thread, so the script always runs later rather than
        // inline.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips scripts that were queued before the activity was destroyed.
                if (!isDestroyed()) {
                    mWebView.evaluateJavascript(script, null);
                }
            }
        });
    }

    @Override
    public String handleInvoke(final String event, String params, final String callbackId, boolean sync) {
        // A one-slot array lets the anonymous callback hand back a value. It is only filled if the
        // module answers before invoke returns.
        final String[] answer = new String[1];
        IApiCallback callback = sync ? new IApiCallback() {
            @Override
            public void onResult(String result) {
                answer[0] = result;
            }
        } : new IApiCallback() {
            @Override
            public void onResult(String result) {
                // The callbackId is quoted as a JS string, while the result is inserted raw and
                // must be a valid JS expression; callbackId 7 gives
                // LetoBridge.invokeCallbackHandler("7",{...}).
                runScript(JS_BRIDGE + ".invokeCallbackHandler(" + JSONObject.quote(callbackId) + "," + result + ")");
            }
        };
        // invoke returns false when no module serves the event. The answer then carries code 1,
        // and for a sync call it also fills answer[0].
        if (!mApiManager.invoke(event, params, callback)) {
            LetoTrace.w(TAG, "unknown api " + event);
            callback.onResult(AbsModule.packageResultData(event, 1, null));
        }
        // a sync call answers what the module answered at once
        return sync ? (answer[0] != null ? answer[0] : AbsModule.packageResultData(event, 1, null)) : null;
    }

    @Override
    public void handlePublish(String event, String params, String contextId) {
        // Publish messages are only logged.
        LetoTrace.d(TAG, "publish " + event + " " + params);
    }

    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int webviewId) {
        // The params must already be a JSON text; they are spliced in unquoted, like the result in
        // handleInvoke.
        runScript(JS_BRIDGE + ".subscribeHandler(" + JSONObject.quote(event) + "," + params + "," + webviewId + ")");
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation invocation) {
        // Below Android M, permissions are granted at install, so the call runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mApiManager.invoke(invocation.event, invocation.params, invocation.callback);
            return;
        }
        // Stored before the request so the result callback can find it.
        mPendingInvocation = invocation;
        requestPermissions(permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A foreign request code, or a result arriving with nothing parked, is ignored.
        if (requestCode != REQUEST_PERMISSION || mPendingInvocation == null) {
            return;
        }
        PendingApiInvocation invocation = mPendingInvocation;
        // Cleared before the replay so a replayed call that asks again can park a new invocation.
        mPendingInvocation = null;
        // An empty result array, such as an interrupted request, counts as denied; [GRANTED,
        // DENIED] also ends false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mApiManager.invoke(invocation.event, invocation.params, invocation.callback);
        } else {
            // On denial the module is not called, and the caller hears code 1 through its own
            // callback.
            invocation.callback.onResult(AbsModule.packageResultData(invocation.event, 1, null));
        }
    }

    @Override
    public void killContainer() {
        finish();
    }

    /**
     * 1 creates, 2 shows and 3 hides the daily-task dialog. The lottery's commands (5 to 7) have
     * no screen in this SDK and are only taken.
     */
    @Override
    public void handleCommand(int command) {
        switch (command) {
            case 1:
                // Always builds a new dialog and replaces the reference, even if one exists.
                mDailyTaskDialog = new GameDailyTaskDialog(this, mAppConfig.getAppId());
                break;
            case 2:
                // Show creates the dialog lazily if command 1 never came.
                if (mDailyTaskDialog == null) {
                    mDailyTaskDialog = new GameDailyTaskDialog(this, mAppConfig.getAppId());
                }
                mDailyTaskDialog.show();
                break;
            case 3:
                // Hiding before any dialog exists does nothing.
                if (mDailyTaskDialog != null) {
                    mDailyTaskDialog.dismiss();
                }
                break;
            default:
                LetoTrace.d(TAG, "command " + command);
                break;
        }
    }

    @Override
    public void pauseContainer() {
        // Pauses only the page; the activity and the modules keep running.
        mWebView.onPause();
    }

    @Override
    public void resumeContainer() {
        mWebView.onResume();
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    @Override
    public String getRunningGameId() {
        return mAppConfig.getAppId();
    }

    @Override
    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    @Override
    public ILetoContainer getLetoContainer() {
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the coin float before normal dispatch.
        if (mCoinFloat != null) {
            mCoinFloat.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Without a float, back closes at once. With one, the float decides when onExit finishes
        // the activity.
        if (mCoinFloat == null) {
            finish();
            return;
        }
        mCoinFloat.onGameEnd(this, new ILetoExitListener() {
            @Override
            public void onExit() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the modules that started an activity receive its result.
        mApiManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Modules resume after the activity's own onResume.
        mApiManager.resume();
        if (mCoinFloat != null) {
            mCoinFloat.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Modules are paused after the activity's own onPause.
        mApiManager.pause();
        if (mCoinFloat != null) {
            mCoinFloat.onPause();
        }
    }

    /**
     * A screen over the game (the challenge result) asks to close it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGentleClose(GentleCloseEvent event) {
        // Another game's close event is ignored; the appId is never null, as it comes from
        // String.valueOf.
        if (mAppConfig.getAppId().equals(event.getAppId())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no EventBus event reaches a half-destroyed activity.
        EventBus.getDefault().unregister(this);
        mApiManager.destroy();
        if (mCoinFloat != null) {
            mCoinFloat.destroy();
        }
        if (mDailyTaskDialog != null) {
            // Dismissing the dialog before the activity goes away avoids a leaked window.
            mDailyTaskDialog.dismiss();
        }
        // The WebView is destroyed last, after the modules and the float that may still talk to
        // it.
        mWebView.destroy();
        super.onDestroy();
    }
}
