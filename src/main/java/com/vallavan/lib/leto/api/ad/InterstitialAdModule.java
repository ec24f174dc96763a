/*
 * Keeps interstitial ad instances in a map keyed by their ad id and serves create, load, show and
 * destroy requests, each taking a JSON parameter string. create builds an InterstitialAd from the
 * container, stores it under its id and replies with {"adId": id}. The other three read "adId"
 * from their JSON, look the ad up in that map and reply "广告不存在" with code 1 if it is absent, so
 * they only work for ids that create returned and destroy has not yet removed. Any exception along
 * the way is reported through handlerCallBackResult with code 1.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 插屏广告模块
 */

@LetoApi(names = {
    "InterstitialAd_create", "InterstitialAd_show", "InterstitialAd_load", "InterstitialAd_destroy"})

public class InterstitialAdModule extends AbsModule {

  private AppConfig _appConfig;
  // Entries are added only by create and removed only by destroy; an ad whose id is already
  // present replaces the older entry.
  private Map<Integer, InterstitialAd> _adMap;

  /**
   * Instantiates a new interstitial ad module.
   *
   * @param context the context
   */
  public InterstitialAdModule(Context context, AppConfig config) {
    super(context);
    _appConfig = config;
    _adMap = new HashMap<Integer, InterstitialAd>();
  }

  public InterstitialAdModule(ILetoContainer container) {
    super(container);
    _appConfig = container.getAppConfig();
    _adMap = new HashMap<Integer, InterstitialAd>();
  }

  // Returns null when no ad is registered under the id, for example after destroy.
  public InterstitialAd getInterstitialAd(int adId) {
    return _adMap.get(adId);
  }

  // A malformed param or an exception from adImpl.create sends code 1, and nothing is stored.
  public void create(String action, String param, IApiCallback callback) {
    try {
      JSONObject jsonParam = new JSONObject(param);
      InterstitialAd adImpl = new InterstitialAd(getLetoContainer());
      adImpl.create(jsonParam);

      // The ad is registered only after its create call returned, so the id sent back always
      // refers to a stored entry.
      _adMap.put(adImpl.getAdId(), adImpl);

      JSONObject data = new JSONObject();
      data.put("adId", adImpl.getAdId());

      handlerCallBackResult(callback, action, 0, data);
    } catch (Throwable e) {
      handlerCallBackResult(callback, action, 1, null);
    }
  }

  public void load(String action, String param, IApiCallback callback) {
    try {
      JSONObject data = new JSONObject(param);
      // A missing "adId" becomes 0, so the lookup uses id 0.
      int adId = data.optInt("adId", 0);
      InterstitialAd adImpl = _adMap.get(adId);
      if (adImpl == null) {
        // This reply goes straight to callback.onResult with code 1 instead of through
        // handlerCallBackResult.
        callback.onResult(packageResultData("广告不存在", 1, null));
        return;
      }
      adImpl.load();

      // Code 0 here means only that load() returned without throwing.
      handlerCallBackResult(callback, action, 0, null);
    } catch (Throwable e) {
      handlerCallBackResult(callback, action, 1, null);
    }
  }

  public void show(String action, String param, IApiCallback callback) {
    try {
      JSONObject data = new JSONObject(param);
      int adId = data.optInt("adId", 0);
      InterstitialAd adImpl = _adMap.get(adId);
      if (adImpl == null) {
        callback.onResult(packageResultData("广告不存在", 1, null));
        return;
      }
      adImpl.show();
      // As with load, code 0 reports only that show() returned without throwing.
      handlerCallBackResult(callback, action, 0, null);
    } catch (Throwable e) {
      handlerCallBackResult(callback, action, 1, null);
    }
  }

  public void destroy(String action, String data, IApiCallback callback) {
    try {
      JSONObject jsonParam = new JSONObject(data);
      int adId = jsonParam.optInt("adId", 0);
      InterstitialAd adImpl = _adMap.get(adId);
      if (adImpl == null) {
        callback.onResult(packageResultData("广告不存在", 1, null));
        return;
      }
      // The entry is removed before the ad is destroyed, so it is gone even if destroy throws.
      _adMap.remove(adId);
      adImpl.destroy();

      handlerCallBackResult(callback, action, 0, null);
    } catch (Throwable e) {
      handlerCallBackResult(callback, action, 1, null);
    }
  }
}
