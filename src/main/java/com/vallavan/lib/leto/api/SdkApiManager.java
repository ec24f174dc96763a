/*
 * Routes API calls from a page to handler modules by event name. The constructor builds the
 * built-in modules and passes each through add(), which reads the names in the module's LetoApi
 * annotation, calls onCreate(), appends the module to a list and maps each name to it. It then
 * loads optional provider classes by reflection and lets them register more modules through the
 * same add(). invoke() looks a module up by name, onActivityResult() hands a result to the first
 * module that claims its request code, and resume(), pause() and destroy() go over the list in
 * registration order.
 */
package com.vallavan.lib.leto.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ad.AdModule;
import com.vallavan.lib.leto.api.ad.GameIconModule;
import com.vallavan.lib.leto.api.ad.GamePortalModule;
import com.vallavan.lib.leto.api.ad.InterstitialAdModule;
import com.vallavan.lib.leto.api.ad.RewardedVideoAdModule;
import com.vallavan.lib.leto.api.adext.ExtendedAdModule;
import com.vallavan.lib.leto.api.adext.FeedAdModule;
import com.vallavan.lib.leto.api.debug.DebugModule;
import com.vallavan.lib.leto.api.device.BatteryModule;
import com.vallavan.lib.leto.api.device.ClipboardModule;
import com.vallavan.lib.leto.api.device.LocationModule;
import com.vallavan.lib.leto.api.device.NetInfoModule;
import com.vallavan.lib.leto.api.device.PhoneCallModule;
import com.vallavan.lib.leto.api.device.ScanCodeModule;
import com.vallavan.lib.leto.api.device.ScreenModule;
import com.vallavan.lib.leto.api.device.SensorModule;
import com.vallavan.lib.leto.api.device.SystemInfoModule;
import com.vallavan.lib.leto.api.device.VibrateModule;
import com.vallavan.lib.leto.api.feedback.FeedbackModule;
import com.vallavan.lib.leto.api.file.FileManagerModule;
import com.vallavan.lib.leto.api.file.FileModule;
import com.vallavan.lib.leto.api.keyboard.KeyboardModule;
import com.vallavan.lib.leto.api.loadpackage.LoadModule;
import com.vallavan.lib.leto.api.loadpackage.VersionUpdateModule;
import com.vallavan.lib.leto.api.login.UserModule;
import com.vallavan.lib.leto.api.media.ImageInfoModule;
import com.vallavan.lib.leto.api.media.ImageModule;
import com.vallavan.lib.leto.api.media.RecorderModule;
import com.vallavan.lib.leto.api.mgc.DailyTaskModule;
import com.vallavan.lib.leto.api.mgc.GuessYouLikeModule;
import com.vallavan.lib.leto.api.mgc.LotteryModule;
import com.vallavan.lib.leto.api.mgc.MGCModule;
import com.vallavan.lib.leto.api.mgc.TopGameModule;
import com.vallavan.lib.leto.api.mgc.UpgradeGiftIconModule;
import com.vallavan.lib.leto.api.mgc.WithdrawIconModule;
import com.vallavan.lib.leto.api.network.DownloadModule;
import com.vallavan.lib.leto.api.network.RequestModule;
import com.vallavan.lib.leto.api.network.UploadModule;
import com.vallavan.lib.leto.api.network.WebSocketModule;
import com.vallavan.lib.leto.api.open.CloudStorageModule;
import com.vallavan.lib.leto.api.open.GameClubModule;
import com.vallavan.lib.leto.api.open.MiniAppModule;
import com.vallavan.lib.leto.api.open.SettingModule;
import com.vallavan.lib.leto.api.open.UserInfoModule;
import com.vallavan.lib.leto.api.payment.PaymentModule;
import com.vallavan.lib.leto.api.performance.PerformanceModule;
import com.vallavan.lib.leto.api.reward.RewardModule;
import com.vallavan.lib.leto.api.share.ShareModule;
import com.vallavan.lib.leto.api.storage.StorageModule;
import com.vallavan.lib.leto.api.storage.StorageModule_3_2_10;
import com.vallavan.lib.leto.api.storage.StorageModule_3_3_8;
import com.vallavan.lib.leto.api.ui.DialogModule;
import com.vallavan.lib.leto.api.ui.FontModule;
import com.vallavan.lib.leto.api.ui.MenuModule;
import com.vallavan.lib.leto.api.ui.PageModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.IApiModuleManager;
import com.vallavan.lib.leto.interfaces.OnActivityResultListener;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * SDK对接的API
 * 
 */
public class SdkApiManager implements IApiModuleManager {
    /**
     * Maps each API name to the module most recently added under it. invoke() and
     * onActivityResult() both read it, so a module whose names were all taken over by later
     * modules is no longer reachable from them.
     */
    private Map<String, AbsModule> mSdkApis;
    /**
     * Holds every module that add() accepted, once each and in registration order; drives
     * onResume(), onPause() and onDestroy().
     */
    private List<AbsModule> mModuleList;

    /**
     * Registration order matters: if two modules declare the same name, the one added later
     * answers it, and the reflective providers run last, so their modules win over the built-in
     * ones.
     */
    public SdkApiManager(Activity activity, final AppConfig config) {
        mSdkApis = new HashMap<String, AbsModule>();
        mModuleList = new ArrayList<AbsModule>();

        add(new DebugModule(activity));
        add(new ClipboardModule(activity));
        add(new PhoneCallModule(activity));
        add(new NetInfoModule(activity));
        add(new SystemInfoModule(activity));
        add(new ScanCodeModule(activity));
        add(new BatteryModule(activity));

        // sensor
        add(new SensorModule(activity));
        add(new ScreenModule(activity));
        add(new VibrateModule(activity));

        // media
        add(new ImageModule(activity, config));
        add(new ImageInfoModule(activity));
        add(new RecorderModule(activity, config));

        // network
        add(new RequestModule(activity));
        add(new DownloadModule(activity, config));
        add(new UploadModule(activity, config));
        add(new WebSocketModule(activity, config));

        // storage
        if (StringUtil.compareVersion(Leto.getVersion(), "3.3.7") > 0) {// 3.3.7以上走新的存储方式
            add(new StorageModule_3_3_8(activity, config));
        } else if (StringUtil.compareVersion(Leto.getVersion(), "3.2.9") > 0) {
            add(new StorageModule_3_2_10(activity, config));
        } else {
            add(new StorageModule(activity, config));
        }

        // page
        add(new DialogModule(activity));
        add(new PageModule(activity));
        add(new MenuModule(activity));
        add(new FontModule(activity));

        // file
        add(new FileModule(activity, config));
        add(new FileManagerModule(activity, config));

        // user
        add(new UserModule(activity, config));

        // load
        add(new LoadModule(activity, config));
        add(new VersionUpdateModule(activity, config));

        // ad
        add(new AdModule(activity, config));
        add(new RewardedVideoAdModule(activity, config));
        add(new InterstitialAdModule(activity,config));
        add(new GameIconModule(activity));
        add(new GamePortalModule(activity));
        add(new ExtendedAdModule(activity, config));

        // ad
        add(new FeedAdModule(activity, config));

        // user
        add(new LocationModule(activity));
        add(new ShareModule(activity, config));
        add(new SettingModule(activity, config));
        add(new GameClubModule(activity, config));
        add(new MiniAppModule(activity, config));
        add(new CloudStorageModule(activity, config));
        add(new UserInfoModule(activity, config));
        add(new FeedbackModule(activity, config));
        add(new KeyboardModule(activity));
        add(new PaymentModule(activity, config));

        // performance
        add(new PerformanceModule(activity));

        add(new MGCModule(activity, config));
        add(new RewardModule(activity, config));
        add(new GuessYouLikeModule(activity, config));
        add(new TopGameModule(activity, config));
        add(new DailyTaskModule(activity, config));
        add(new LotteryModule(activity, config));
        add(new WithdrawIconModule(activity));
        add(new UpgradeGiftIconModule(activity, config));

        // Each provider needs a public no-argument constructor and a public
        // installModules(IApiModuleManager, Context, AppConfig). Passing this lets the provider
        // call add(). Any Throwable, such as a class not on the classpath, is logged and the loop
        // moves on, so a missing provider neither stops construction nor skips the other provider.
        for (String providerName : MODULE_PROVIDERS) {
            try {
                Class<?> clz = Class.forName(providerName);
                Object provider = clz.newInstance();
                Method installMethod = clz.getMethod("installModules",
                        new Class[] {IApiModuleManager.class, Context.class, AppConfig.class});
                installMethod.invoke(provider, new Object[] {this, activity, config});
            } catch (Throwable e) {
                LetoTrace.d("Page", "Install module failed :" + e.getLocalizedMessage());
            }
        }
    }

    /**
     * A true result means a module was found and the call was handed to it, not that the call
     * succeeded. False lets the caller deal with an unknown name. The module gets the event name
     * as well, so one module registered under several names can tell them apart.
     */
    public boolean invoke(String event, String params,
            IApiCallback callback) {
        AbsModule module = mSdkApis.get(event);
        if (null != module) {
            module.invoke(event, params, callback);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Values come from a HashMap, so the order in which listeners are asked is unspecified. A
     * module registered under several names appears several times, but the return after the first
     * match means it handles a result at most once. The method returns false when no listener
     * claims the code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	for (AbsModule module : mSdkApis.values()) {
    		if (module != null && module instanceof OnActivityResultListener) {
    			OnActivityResultListener onActivityResultListener = (OnActivityResultListener) module;
    			if (onActivityResultListener.isResultReceiver(requestCode)) {
    				onActivityResultListener.onActivityResult(requestCode, resultCode, data);
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * After this the name map and the module list are empty, so invoke() returns false for every
     * event and resume() and pause() reach no module.
     */
    public void destroy() {
        // Once per module, including modules whose names a later module took over.
        for (AbsModule module : mModuleList) {
            module.onDestroy();
        }
        mModuleList.clear();
        mSdkApis.clear();
    }

    // Register a module under the API names declared by its LetoApi annotation
    @Override
    public void add(AbsModule module) {
        // A null module, one without a LetoApi annotation, or one with an empty names array is
        // dropped entirely: onCreate() is not called and the module gets no lifecycle calls later.
        if (module == null) {
            return;
        }

        LetoApi moduleAnnotation = module.getClass().getAnnotation(LetoApi.class);
        if (null == moduleAnnotation)
            return;

        String[] apis = moduleAnnotation.names();
        if (0 == apis.length)
            return;

        // onCreate() runs before the module is put in the map, so it is set up before any invoke()
        // can reach it.
        module.onCreate();
        mModuleList.add(module);

        for (String api : apis) {
            // Empty names are skipped. If every declared name is empty, the module is still
            // created and listed, so it gets lifecycle calls, but invoke() can never reach it.
            if (!TextUtils.isEmpty(api))
                mSdkApis.put(api, module);
        }
    }

    /**
     * Reaches every listed module, including ones whose names were taken over. After destroy() the
     * list is empty and this does nothing.
     */
    public void resume() {
        for (AbsModule module : mModuleList) {
            module.onResume();
        }
    }

    public void pause() {
        for (AbsModule module : mModuleList) {
            module.onPause();
        }
    }


    /**
     * Fully qualified class names, tried in array order by the constructor. A module from the
     * second provider replaces one from the first if both use the same name.
     */
    private static final String[] MODULE_PROVIDERS = new String[]{
            "com.vallavan.lib.minigame.api.MGCApiProvider",
            "com.pelnefen.game.cgc.api.CGCApiProvider"
    };
}
