/*
 * Places a percent label on the game screen's decor view and, once a second on the main thread,
 * counts a second of play while the user has touched the game within IDLE_MILLIS. Every
 * PERIOD_SECONDS counted seconds it calls grant. grant asks the server to pre-add coins, then
 * confirms them either through the host's IMintage, when thirdpartyCoin is on and one is set, or
 * through addCoin. Counting runs only between onLaunched and destroy and while the game is
 * resumed. schedule keeps exactly one pending tick for the current state.
 */
package com.vallavan.lib.leto.mgc.coin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoExitListener;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.PreAddCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

/**
 * The in-game coin float: counts the time the user plays (while the game runs and the user has
 * touched it within IDLE_MILLIS) and, every PERIOD_SECONDS, turns that time into coins through the
 * server, or through the host app when third-party coins are on. Shows the progress to the next
 * coins.
 */
public class CoinFloatView extends BaseCoinFloat {
    public static final int PERIOD_SECONDS = 30;
    /**
     * One minute without a touch stops the count, though ticks keep running.
     */
    static final long IDLE_MILLIS = 60000;

    protected final Activity mActivity;
    protected final TextView mLabel;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAppId;
    private boolean mLaunched;
    /**
     * Starts true, so onLaunched alone is enough to start ticking.
     */
    private boolean mResumed = true;
    /**
     * Starts at creation, so the first minute counts without any touch.
     */
    private long mLastTouch = SystemClock.uptimeMillis();
    private int mTotalTime;
    protected int mPeriodTime;
    private int mTotalCoinAdded;
    /**
     * Coins pre-added by the server but not yet confirmed. It goes up in grant and down in
     * onCoinAdded, and an unconfirmed grant leaves its share here.
     */
    private int mPendingCoin;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // For example, with the last touch 61 s ago, nothing is counted and the label is left
            // as it is, but the tick is still posted again.
            if (SystemClock.uptimeMillis() - mLastTouch < IDLE_MILLIS) {
                mTotalTime++;
                mPeriodTime++;
                // On the 30th counted second, grant(30) runs, the period resets to 0 and the label
                // then reads 0%.
                if (mPeriodTime >= PERIOD_SECONDS) {
                    grant(mPeriodTime);
                    mPeriodTime = 0;
                }
                updateLabel();
            }
            // The tick posts itself again after each run. Only removeCallbacks in schedule stops
            // the chain.
            mHandler.postDelayed(this, 1000);
        }
    };

    public static BaseCoinFloat showFloat(Activity act) {
        return new CoinFloatView(act);
    }

    /**
     * Adds the label to the decor view at the right edge, centred vertically, with 10 dp margins.
     * Ticking waits for onLaunched.
     */
    protected CoinFloatView(Activity act) {
        mActivity = act;
        mAppId = act.getPackageName();
        mLabel = (TextView) LayoutInflater.from(act).inflate(MResource.getIdByName(act, "R.layout.leto_mgc_coin_float"), null);
        int margin = DensityUtil.dip2px(act, 10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        lp.setMargins(margin, margin, margin, margin);
        ((ViewGroup) act.getWindow().getDecorView()).addView(mLabel, lp);
        updateLabel();
    }

    /**
     * What the float shows: the way to the next coins, in percent.
     */
    protected String label() {
        // Integer percent: 15 s gives 1500 / 30 = 50%, and 29 s gives 96%. 100% never shows,
        // because the period resets on reaching 30.
        return mPeriodTime * 100 / PERIOD_SECONDS + "%";
    }

    private void updateLabel() {
        mLabel.setText(label());
    }

    private void schedule() {
        // The tick is removed first so that repeated calls never run two tick chains at once.
        mHandler.removeCallbacks(mTick);
        if (mLaunched && mResumed) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void grant(final int gameSec) {
        // The scene is worked out once and used by the pre-add, the mintage request and the report
        // alike.
        final int scene = CoinDialogScene.getScene(CoinDialogScene.PLAY_GAME, false);
        // Sends the running total time as it stands now, along with the seconds of this period.
        MGCApiUtil.preAddCoin(mActivity, mAppId, mTotalTime, gameSec, scene, new HttpCallbackDecode<PreAddCoinResultBean>(mActivity, null) {
            @Override
            public void onDataSuccess(PreAddCoinResultBean data) {
                if (data == null || data.getAdd_coins() <= 0) {
                    return;
                }
                mPendingCoin += data.getAdd_coins();
                IMintage mintage = Leto.getInstance().getThirdpartyMintage();
                if (MGCSharedModel.thirdpartyCoin && mintage != null) {
                    mintage.requestMintage(mActivity, new MintageRequest(mActivity, scene, mAppId, data.getAdd_coins()) {
                        @Override
                        public void notifyMintageResult(MintageResult result) {
                            // A nonzero errCode reports nothing and leaves the pre-added coins
                            // counted as pending.
                            if (result.getErrCode() == 0) {
                                MGCApiUtil.reportThirdpartyMintage(mActivity, mAppId, gameSec, result.getCoin(), scene);
                                // Pending goes down by the request's getCoin(), and the total goes
                                // up by the coins the host reports.
                                onCoinAdded(getCoin(), result.getCoin());
                            }
                        }
                    });
                    return;
                }
                // Captured so that pending drops by exactly what was added to it, whatever addCoin
                // answers. For example, pre-add 10 and added 8 give pending - 10, total + 8 and
                // the label "+8".
                final int preAdded = data.getAdd_coins();
                MGCApiUtil.addCoin(mActivity, mAppId, preAdded, data.getCoins_token(), scene,
                        new HttpCallbackDecode<AddCoinResultBean>(mActivity, null) {
                            @Override
                            public void onDataSuccess(AddCoinResultBean added) {
                                // A null reply counts as 0 added but still clears the pending
                                // share.
                                onCoinAdded(preAdded, added == null ? 0 : added.getAdd_coins());
                            }
                        });
            }
        });
    }

    private void onCoinAdded(int pending, int added) {
        mPendingCoin -= pending;
        mTotalCoinAdded += added;
        // The "+n" text stays until the next counted tick calls updateLabel, so it stays up while
        // the user is idle.
        mLabel.setText("+" + added);
    }

    @Override
    public void onLaunched() {
        mLaunched = true;
        schedule();
    }

    @Override
    public void onResume() {
        mResumed = true;
        schedule();
    }

    @Override
    public void onPause() {
        mResumed = false;
        schedule();
    }

    @Override
    public void onTouch() {
        mLastTouch = SystemClock.uptimeMillis();
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        updateLabel();
    }

    @Override
    public void onGameInfoUpdated(AppConfig info) {
        // mAppId starts as the package name and is replaced here. Later grants use the game's app
        // id.
        mAppId = info.getAppId();
    }

    /**
     * The label and the ticking are torn down before the exit listener is told.
     */
    @Override
    public void onGameEnd(Activity act, ILetoExitListener exitListener) {
        destroy();
        exitListener.onExit();
    }

    @Override
    public void destroy() {
        // With mLaunched false, schedule only removes the tick, so counting stops. Replies already
        // in flight can still change the coin totals.
        mLaunched = false;
        schedule();
        if (mLabel.getParent() != null) {
            ((ViewGroup) mLabel.getParent()).removeView(mLabel);
        }
    }

    @Override
    public int getPendingCoin() {
        return mPendingCoin;
    }

    @Override
    public int getTotalCoinAdded() {
        return mTotalCoinAdded;
    }

    @Override
    public int getTotalTime() {
        return mTotalTime;
    }

    @Override
    public boolean hasExitCoin() {
        // True when some seconds count toward a period that has not finished, for example 12 s of
        // the 30.
        return mPeriodTime > 0;
    }
}
