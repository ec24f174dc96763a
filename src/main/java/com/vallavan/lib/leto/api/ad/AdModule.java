/*
 * Serves the BannerAd_create, show, hide and destroy events by keeping BannerAd objects in a map
 * keyed by the id each ad reports after creation. The show, hide and destroy handlers read "adId"
 * from the JSON params, defaulting to 0, look the ad up and answer code 0 on success or 1 on
 * failure. Module teardown destroys every remaining ad. For an install request, an activity result
 * goes to the banner whose provider holds the same requesting code as this module.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.content.Intent;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.OnActivityResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(names = {
        "BannerAd_create",
        "BannerAd_show",
        "BannerAd_hide",
        "BannerAd_destroy"
})
public class AdModule extends AbsModule implements OnActivityResultListener {
    // Shared by the four event handlers, onDestroy() and onActivityResult(). Only entries added by
    // create() and not yet removed by destroy() are present.
    private Map<Integer, BannerAd> _bannerAdMap;
    private AppConfig mAppConfig;

    public AdModule(Context context, AppConfig config) {
        super(context);
        mAppConfig = config;
        _bannerAdMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BannerAd bannerAd : _bannerAdMap.values()) {
            bannerAd.destroy();
        }
        _bannerAdMap.clear();
    }

    // The id is read only after bannerAd.create(d) has run. A repeated id replaces the earlier map
    // entry. Bad JSON or any throw is answered with code 1.
    public void create(String event, String params, IApiCallback callback) {
        try {
            JSONObject d = new JSONObject(params);
            BannerAd bannerAd = new BannerAd(this, mAppConfig);
            bannerAd.create(d);
            _bannerAdMap.put(bannerAd.getAdId(), bannerAd);
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    // A missing "adId" looks up id 0. An unknown id is answered with code 1 and a message directly
    // through callback.onResult. Unparsable params go to the catch block and return code 1.
    public void show(String event, String params, IApiCallback callback) {
        try {
            JSONObject d = new JSONObject(params);
            int adId = d.optInt("adId", 0);
            BannerAd bannerAd = _bannerAdMap.get(adId);
            if(bannerAd == null){
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            bannerAd.show();
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    // Uses the same lookup and error answers as show(), but calls hide() on the banner.
    public void hide(String event, String params, IApiCallback callback) {
        try {
            JSONObject d = new JSONObject(params);
            int adId = d.optInt("adId", 0);
            BannerAd bannerAd = _bannerAdMap.get(adId);
            if(bannerAd == null){
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            bannerAd.hide();
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

    public void destroy(String event, String params, IApiCallback callback) {
        try {
            JSONObject d = new JSONObject(params);
            int adId = d.optInt("adId", 0);
            BannerAd bannerAd = _bannerAdMap.get(adId);
            if(bannerAd == null){
                callback.onResult(packageResultData("广告不存在", 1, null));
                return;
            }
            // Removed before destroy(), so later calls with this id report that the ad does not
            // exist even when destroy() throws.
            _bannerAdMap.remove(adId);
            bannerAd.destroy();
            handlerCallBackResult(callback, event, 0, null);
        } catch (Throwable e) {
            handlerCallBackResult(callback, event, 1, null);
        }
    }

	@Override
	public boolean isResultReceiver(int requestCode) {
		return requestCode == _requestingCode;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the install request code acts. The first banner whose provider holds the matching
		// requesting code has that code reset to 0 and gets installApkFile(0). The break means at
		// most one banner is handled per result.
		if (requestCode == AdViewProvider.REQUEST_CODE_INSTALL) {
			for (BannerAd bannerAd : _bannerAdMap.values()) {
				if (bannerAd.getProvider() != null && bannerAd.getProvider().getRequestingCode() == _requestingCode) {
					bannerAd.getProvider().setRequestingCode(0);
					bannerAd.installApkFile(0);
					break;
				}
			}
		}
		
		// The code is reset on every path, so this module claims no further results until
		// _requestingCode is set again.
		_requestingCode = 0;
	}
}
