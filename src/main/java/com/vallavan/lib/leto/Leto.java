/*
 * Keeps the host's hooks on a lazily created singleton and turns a game id into a running
 * LetoActivity. jumpGameWithGameInfo fetches the GameModel unless one with a package URL is passed
 * in. prepareGame compares the game's version with a marker file in its source dir, then either
 * launches at once or downloads the zip with OkHttp. The copy to the cache dir happens on the
 * callback thread; deliver then moves the outcome to the main thread, where the zip is unpacked,
 * the marker written and launch called. Fetch, network and unpack failures end in jumpFailed,
 * which toasts and informs the listener.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.dialog.DownloadProgressDialog;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.listener.IDownloadListener;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.ToastUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.interfaces.IGameTaskRewardListener;
import com.vallavan.lib.leto.interfaces.IGameUpgradeListener;
import com.vallavan.lib.leto.interfaces.ILoginCallBack;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.mgc.thirdparty.IWithdraw;
import com.vallavan.lib.minigame.GameCenterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host app's entry to the SDK, and the hooks it gives the SDK. A game opens by its id: its
 * info comes from the server, its package is downloaded and unpacked into the game's source dir
 * when that holds no copy of this version, then LetoActivity runs it.
 */
public class Leto {
    /**
     * Marker file in a game's source dir; it holds the version last unpacked there.
     */
    private static final String VERSION_FILE = ".leto_version";
    /**
     * Created on first use under the class lock; all hooks are kept on this one instance.
     */
    private static Leto sInstance;
    /**
     * deliver posts download outcomes here, because OkHttp calls back on its own threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private IMintage mThirdpartyMintage;
    private IWithdraw mThirdpartyWithdraw;
    private IGameUpgradeListener mGameUpgradeListener;
    private ILoginCallBack mLoginCallBack;
    private IGameTaskRewardListener mGameTaskRewardListener;

    public static synchronized Leto getInstance() {
        if (sInstance == null) {
            sInstance = new Leto();
        }
        return sInstance;
    }

    public static String getVersion() {
        return SdkConstant.SDK_VERSION;
    }

    /**
     * Overloads without fromAppId use the channel id as the source. None of them passes a
     * GameModel, so each one asks the server for the game.
     */
    public void jumpMiniGameWithAppId(Context context, String gameId) {
        jumpGameWithGameInfo(context, BaseAppUtil.getChannelID(context), gameId, null, LetoScene.DEFAULT, null);
    }

    public void jumpMiniGameWithAppId(Context context, String fromAppId, String gameId, LetoScene scene) {
        jumpGameWithGameInfo(context, fromAppId, gameId, null, scene, null);
    }

    public void jumpMiniGameWithAppId(Context context, String gameId, LetoScene scene, IJumpListener listener) {
        jumpGameWithGameInfo(context, BaseAppUtil.getChannelID(context), gameId, null, scene, listener);
    }

    /**
     * Opens a game. Without its info at hand, asks the server for it first.
     *
     * @param fromAppId the app or game the player comes from
     * @param listener  may be null
     */
    public void jumpGameWithGameInfo(final Context context, final String fromAppId, String gameId, GameModel game,
                                     final LetoScene scene, final IJumpListener listener) {
        // A model with a package URL is enough to skip the info request; otherwise gameId must
        // identify the game.
        if (game != null && !TextUtils.isEmpty(game.getPackageurl())) {
            prepareGame(context, fromAppId, game, scene, listener);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("game_id", gameId);
        RxVolley.get(SdkApi.getGameInfo(), params, new HttpCallbackDecode<GameModel>(context, null) {
            @Override
            public void onDataSuccess(GameModel data) {
                // A null answer counts as failure, and ends as BAD_GAME with the message no such
                // game.
                if (data == null) {
                    onFailure("-1", "no such game");
                } else {
                    prepareGame(context, fromAppId, data, scene, listener);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                jumpFailed(context, listener, JumpError.BAD_GAME, msg);
            }
        });
    }

    private void jumpFailed(Context context, IJumpListener listener, JumpError error, String msg) {
        // When msg is empty the toast shows the error's enum name, e.g. NETWORK.
        ToastUtil.s(context, TextUtils.isEmpty(msg) ? error.name() : msg);
        if (listener != null) {
            listener.onError(error, msg);
        }
    }

    private void prepareGame(final Context context, final String fromAppId, final GameModel game, final LetoScene scene,
                             final IJumpListener listener) {
        final String gameId = String.valueOf(game.getId());
        final File sourceDir = StorageUtil.getMiniAppSourceDir(context, gameId);
        final File versionFile = new File(sourceDir, VERSION_FILE);
        // Reuses the unpacked copy only when the marker text equals this version's text, e.g. 12
        // against 12; anything else starts a download.
        if (String.valueOf(game.getVersion()).equals(GameUtil.loadStringFromFile(context, relative(context, versionFile)))) {
            launch(context, fromAppId, game, scene, listener);
            return;
        }
        // A progress dialog exists only for an Activity context. Without one, the download shows
        // nothing and outcomes go straight to downloadListener.
        final DownloadProgressDialog dialog = context instanceof Activity ? new DownloadProgressDialog(context) : null;
        final IDownloadListener downloadListener = new IDownloadListener() {
            @Override
            public void onProgressUpdate(int progress, long totalBytes) {
            }

            @Override
            public void onComplete(String path) {
                // Runs on the main thread through deliver. The zip is deleted whether or not
                // unpacking worked.
                boolean unpacked = ZipUtil.unzipFile(path, sourceDir.getAbsolutePath());
                new File(path).delete();
                if (!unpacked) {
                    onError(JumpError.BAD_GAME, "bad game package");
                    return;
                }
                // The marker is written only after a good unpack, so a failed or interrupted one
                // is downloaded again on the next open.
                GameUtil.saveJson(context, String.valueOf(game.getVersion()), relative(context, versionFile));
                launch(context, fromAppId, game, scene, listener);
            }

            @Override
            public void onError(JumpError error, String msg) {
                jumpFailed(context, listener, error, msg);
            }

            @Override
            public void onCancel() {
                // A cancel reaches the listener as COMMON, but shows no toast.
                if (listener != null) {
                    listener.onError(JumpError.COMMON, "cancelled");
                }
            }
        };
        final IDownloadListener target;
        if (dialog != null) {
            dialog.setOriginalListener(downloadListener);
            dialog.show();
            // With a dialog, every outcome goes to the dialog, which was given downloadListener as
            // its original listener.
            target = dialog;
        } else {
            target = downloadListener;
        }
        // One fixed cache file per game, e.g. leto_game_42.zip for id 42, overwritten by each
        // download of that game.
        final File zip = new File(context.getCacheDir(), "leto_game_" + gameId + ".zip");
        Call call = OkHttpUtil.downLoadFile(new Request.Builder().url(game.getPackageurl()).build(), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliver(dialog, new Runnable() {
                    @Override
                    public void run() {
                        // A network failure is reported as NETWORK with the exception's message,
                        // on the main thread.
                        target.onError(JumpError.NETWORK, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 2xx is closed and routed through onFailure, e.g. with the
                // message HTTP 404, so it ends as NETWORK too.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when the server gives no length; then no progress is
                // reported.
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(zip);
                try {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // 3,000,000 of 12,000,000 bytes gives 25. The multiply happens in
                            // long, so large files do not overflow. This call runs on the download
                            // thread, not through deliver.
                            target.onProgressUpdate((int) (done * 100 / total), total);
                        }
                    }
                } finally {
                    // Both streams are closed even when the copy throws.
                    IOUtil.closeAll(in, out);
                }
                // Completion is delivered only after the whole body has been written to the zip.
                deliver(dialog, new Runnable() {
                    @Override
                    public void run() {
                        target.onComplete(zip.getAbsolutePath());
                    }
                });
            }
        });
        if (dialog != null) {
            dialog.setCall(call);
        }
    }

    /** Runs the download's outcome on the main thread, with the progress dialog closed. */
    private void deliver(final DownloadProgressDialog dialog, final Runnable outcome) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    // A cancelled dialog swallows the outcome. Neither the listener nor launch is
                    // reached, and the downloaded zip stays in the cache.
                    if (dialog.isCancelled()) {
                        return;
                    }
                    dialog.dismiss();
                }
                outcome.run();
            }
        });
    }

    /** GameUtil keeps its files in the files dir; the version file lies in the game's dir there. */
    private static String relative(Context context, File file) {
        // Only correct for files under getFilesDir(). With files dir /a/files (8 characters),
        // /a/files/g/7/.leto_version becomes substring(9), i.e. g/7/.leto_version.
        return file.getAbsolutePath().substring(context.getFilesDir().getAbsolutePath().length() + 1);
    }

    private void launch(Context context, String fromAppId, GameModel game, LetoScene scene, IJumpListener listener) {
        Intent intent = new Intent(context, LetoActivity.class);
        intent.putExtra(LetoActivity.EXTRA_FROM_APP_ID, fromAppId);
        // The scene travels as its ordinal, so the reader must map it back with the same LetoScene
        // order.
        intent.putExtra(LetoActivity.EXTRA_SCENE, scene.ordinal());
        // The whole GameModel is passed as Gson JSON, so LetoActivity needs no second server
        // request.
        intent.putExtra(LetoActivity.EXTRA_GAME, new Gson().toJson(game));
        if (!(context instanceof Activity)) {
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (listener != null) {
            // Fires as soon as the start is requested, not when the game has loaded.
            listener.onLaunched();
        }
    }

    /**
     * Opens the game center.
     */
    public void startGameCenter(Context context) {
        // Writes global static fields before the activity starts, so whatever reads them later
        // sees this app's channel and package.
        SdkConstant.MGC_APPID = BaseAppUtil.getChannelID(context);
        SdkConstant.packageName = context.getPackageName();
        Intent intent = new Intent(context, GameCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Host-supplied hooks, each null until its setter runs, kept on the singleton for the rest of
     * the SDK to read.
     */
    public IMintage getThirdpartyMintage() {
        return mThirdpartyMintage;
    }

    public void setThirdpartyMintage(IMintage mintage) {
        mThirdpartyMintage = mintage;
    }

    public IWithdraw getThirdpartyWithdraw() {
        return mThirdpartyWithdraw;
    }

    public void setThirdpartyWithdraw(IWithdraw withdraw) {
        mThirdpartyWithdraw = withdraw;
    }

    public IGameUpgradeListener getGameUpgradeListener() {
        return mGameUpgradeListener;
    }

    public void setGameUpgradeListener(IGameUpgradeListener listener) {
        mGameUpgradeListener = listener;
    }

    public ILoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    public void setLoginCallBack(ILoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    public IGameTaskRewardListener getGameTaskRewardListener() {
        return mGameTaskRewardListener;
    }

    public void setGameTaskRewardListener(IGameTaskRewardListener listener) {
        mGameTaskRewardListener = listener;
    }

    public void showCustomLogin(Context context, ILoginListener listener) {
        // Without a login callback the listener is cancelled at once, so listener must not be null
        // in that case.
        if (mLoginCallBack != null) {
            mLoginCallBack.showLogin(context, listener);
        } else {
            listener.onCancel();
        }
    }
}
