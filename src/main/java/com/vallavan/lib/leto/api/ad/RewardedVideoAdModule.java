/*
 * Manages rewarded video ads keyed by ad id and serves create, show, load and destroy requests
 * with the same lookup and error replies as the interstitial module, except that create sends no
 * data back. Each ad gets the module's current video scene and skip flag when it is created, so
 * changing those settings later only affects ads created afterwards. The module forwards pause,
 * resume and destroy lifecycle events to every stored ad. It also routes an activity result to the
 * one ad whose provider is waiting on the module's request code.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.content.Intent;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.OnActivityResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 视频广告模块
 */
@LetoApi(names = {
        "RewardedVideoAd_create", "RewardedVideoAd_show", "RewardedVideoAd_load", "RewardedVideoAd_destroy"})
public class RewardedVideoAdModule extends AbsModule implements OnActivityResultListener {
    public static final String TAG = "RewardedVideoAdModule";
    private AppConfig _appConfig;

    // Filled by create and emptied by destroy or onDestroy; lifecycle events reach only the ads
    // held here.
    private Map<Integer, RewardedVideoAd> _adMap;
    // Stays false and 0 until the setters are called, and is only read when an ad is created.
    boolean mSkipIntegralDownload = false;
    int mVideoScene = 0;


    public RewardedVideoAdModule(Context context, AppConfig config) {
        super(context);
        _appConfig = config;
        _adMap = new HashMap<Integer, RewardedVideoAd>();
    }

    public RewardedVideoAdModule(ILetoContainer container) {
        super(container);
        _appConfig = container.getAppConfig();
        _adMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every ad is destroyed before the map is cleared, so later show, load or destroy calls
        // get "广告不存在".
        for (RewardedVideoAd adImpl : _adMap.values()) {
            adImpl.destroy();
        }
        _adMap.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (RewardedVideoAd adImpl : _adMap.values()) {
            adImpl.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (RewardedVideoAd adImpl : _adMap.values()) {
            adImpl.pause();
        }
    }

    // Ads that already exist keep the value they were given at creation.
    public void setSkipIntegralDownload(boolean skipIntegralDownload) {
        mSkipIntegralDownload = skipIntegralDownload;
    }

    public boolean isSkipIntegralDownload() {
        return mSkipIntegralDownload;
    }

    /**
     * 视频播放的场景
     *
     * @return
     */
    public int getVideoScene() {
        return mVideoScene;
    }

    /**
     * 视频播放的场景
     *
     * @param videoScene 视频播放的场景
     */
    public void setVideoScene(int videoScene) {
        this.mVideoScene = videoScene;
    }

    // The ad is built with this module and the stored _appConfig, and the reply carries no adId.
    public void create(String action, String param, IApiCallback callback) {
        try {
            JSONObject jsonParam = new JSONObject(param);
            RewardedVideoAd adImpl = new RewardedVideoAd(this, _appConfig);
            adImpl.create(jsonParam);
            // Both settings are copied only after adImpl.create(jsonParam) has returned, so an ad
            // stores the values current at this call.
            adImpl.setVideoScene(mVideoScene);
            adImpl.setSkipIntegralDownload(mSkipIntegralDownload);

            // The ad is stored only if every earlier step succeeded; otherwise code 1 is sent and
            // nothing is kept.
            _adMap.put(adImpl.getAdId(), adImpl);

            handlerCallBackResult(callback, action, 0,null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, action, 1, null);
        }
    }

    public void show(String action, String param, IApiCallback callback) {
        try {
            JSONObject data = new JSONObject(param);
            // A missing "adId" defaults to 0.
            int adId = data.optInt("adId", 0);
            RewardedVideoAd adImpl = _adMap.get(adId);
            if (adImpl == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            adImpl.show();
            // Code 0 means only that show() returned without throwing.
            handlerCallBackResult(callback, action, 0,null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, action, 1, null);
        }
    }

    public void load(String action, String param, IApiCallback callback) {
        try {
            JSONObject data = new JSONObject(param);
            int adId = data.optInt("adId", 0);
            RewardedVideoAd adImpl = _adMap.get(adId);
            if (adImpl == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            adImpl.load();
            handlerCallBackResult(callback, action, 0,null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, action, 1, null);
        }
    }

    public void destroy(String action, String param, IApiCallback callback) {
        try {
            JSONObject data = new JSONObject(param);
            int adId = data.optInt("adId", 0);
            RewardedVideoAd adImpl = _adMap.get(adId);
            if (adImpl == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            // The entry is removed before the ad is destroyed, so it is gone even if destroy throws.
            _adMap.remove(adId);
            adImpl.destroy();

            handlerCallBackResult(callback, action, 0,null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, action, 1, null);
        }
    }

    @Override
    public boolean isResultReceiver(int requestCode) {
        // Claims a result only when requestCode equals _requestingCode; after onActivityResult
        // resets that field, only request code 0 matches.
        return requestCode == _requestingCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只交给请求码匹配的广告处理
        for (RewardedVideoAd adImpl : _adMap.values()) {
            // The match compares each provider's own requesting code with _requestingCode, not
            // with the incoming requestCode, and ads without a provider are skipped; for example,
            // with _requestingCode 7 and providers at 0 and 7, only the second ad gets the result.
            if (adImpl.getProvider() != null && adImpl.getProvider().getRequestingCode() == _requestingCode) {
                adImpl.onActivityResult(requestCode, resultCode, data);
                // Resetting the provider's code to 0 keeps this ad from matching a later result;
                // break stops at the first match.
                adImpl.getProvider().setRequestingCode(0);
                break;
            }
        }
        // The module's code is reset even when no ad matched.
        this._requestingCode = 0;
    }

}
