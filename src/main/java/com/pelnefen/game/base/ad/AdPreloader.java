/*
 * Keeps a process-wide cache of ready-to-show feed, interstitial and rewarded video ads so that
 * callers can take one without waiting for a network load. The singleton constructor looks up one
 * preloadable config per ad type for a fixed platform string and starts every load at once. The
 * find methods first drop slots that failed or took too long, then hand over a matching loaded
 * item and clear its slot, so the caller owns it. They then start loads to refill the emptied
 * slots. The static @Keep hooks let shown ads be recycled into fallback slots and let callers ask
 * whether anything is ready; while no instance exists they do nothing or return false.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.Log;

import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AdPreloader {
    public final static String TAG = AdPreloader.class.getSimpleName();
    /**
     * Target number of portrait feed items; the constructor lowers it to 1 below Android N, and
     * because it is static that value stays for the whole process.
     */
    private static int FEED_CACHE_SIZE_P = 3;
    /**
     * Reference aspect ratio (640:428) used to derive feed heights from the computed dialog
     * widths.
     */
    private final static Point NATIVE_RENDER_FEED_SIZE = new Point(640, 428);
    private static AdPreloader _inst;
    private Context _ctx;
    private AdConfig _feedAdCfg;
    private AdConfig _interstitialAdCfg;
    private AdConfig _videoAdCfg;
    /**
     * Portrait feed items, refilled up to FEED_CACHE_SIZE_P; searches walk from the end, so newer
     * items are tried first.
     */
    private List<FeedCacheItem> _feedItemPList = new ArrayList<FeedCacheItem>();
    /**
     * Recycled feed ads that have already been shown, kept as a last resort when no preloaded item
     * matches.
     */
    private List<FeedCacheItem> _fallbackFeedItems = new ArrayList<FeedCacheItem>();
    private FeedCacheItem _feedItemL;
    private InterstitialCacheItem _interstitialItem;
    private InterstitialCacheItem _fallbackInterstitialItem;
    private RewardedVideoCacheItem _videoItemP;
    private RewardedVideoCacheItem _videoItemL;

    private AdPreloader(Context context) {
        // The application context is held so the singleton does not keep an Activity alive.
        _ctx = context.getApplicationContext();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            FEED_CACHE_SIZE_P = 1;
        }

        _feedAdCfg = AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_FEED);
        _interstitialAdCfg = AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_INTERSTITIAL);
        _videoAdCfg = AdManager.getInstance().findPreloadableAdConfig("toutiao", AdConst.AD_TYPE_VIDEO);

        loadPortraitFeed();
        loadLandscapeFeed();

        loadInterstitial();

        loadPortraitVideo();
        loadLandscapeVideo();
    }

    /**
     * Only the first call builds the instance and starts loading; later calls ignore their context
     * argument.
     */
    public static AdPreloader getInstance(Context context) {
        if (_inst == null) {
            _inst = new AdPreloader(context);
        }
        return _inst;
    }

    @Keep
    public static void recycleInterstitialAd(AdConfig adConfig, BaseAd ad) {
        if (_inst != null) {
            _inst.doRecycleInterstitialAd(adConfig, ad);
        }
    }

    /**
     * The single fallback slot is replaced, so the previous fallback ad is destroyed before the
     * new one takes its place.
     */
    private void doRecycleInterstitialAd(AdConfig adConfig, BaseAd ad) {
        if (_fallbackInterstitialItem != null) {
            _fallbackInterstitialItem.destroy();
            _fallbackInterstitialItem = null;
        }
        InterstitialCacheItem ici = new InterstitialCacheItem(_ctx, adConfig);
        // reuse marks the wrapper as loaded at once, so isInterstitialPreloaded can report true
        // from this fallback alone.
        ici.reuse(ad);
        _fallbackInterstitialItem = ici;
    }


    @Keep
    public static void recycleFeedAd(AdConfig adConfig, BaseFeedAd ad, Point size) {
        if (_inst != null) {
            _inst.doRecycleFeedAd(adConfig, ad, size);
        }
    }

    /**
     * Keeps at most one fallback entry per platform, type and size, and the newest recycled ad
     * wins.
     */
    private void doRecycleFeedAd(AdConfig adConfig, BaseFeedAd ad, Point size) {
        // replace an older fallback item with the same config and size
        int oldIdx = -1;
        for (int i = _fallbackFeedItems.size() - 1; i >= 0; i--) {
            FeedCacheItem item = _fallbackFeedItems.get(i);
            if (item.adConfigMatched(adConfig) && item.sizeMatched(size)) {
                oldIdx = i;
                break;
            }
        }
        if (oldIdx != -1) {
            FeedCacheItem f = _fallbackFeedItems.get(oldIdx);
            f.destroy();
            _fallbackFeedItems.remove(oldIdx);
        }

        FeedCacheItem fci = new FeedCacheItem(_ctx, adConfig);
        fci.reuse(ad, size);
        _fallbackFeedItems.add(fci);
    }

    @Keep
    public static boolean isInterstitialPreloaded() {
        if (_inst != null) {
            // True if either the primary or the fallback slot holds a loaded ad; video has no
            // fallback, so isVideoPreloaded checks a single slot.
            return _inst._interstitialItem != null && _inst._interstitialItem.isLoaded() || _inst._fallbackInterstitialItem != null && _inst._fallbackInterstitialItem.isLoaded();
        } else {
            return false;
        }
    }

    @Keep
    public static boolean isVideoPreloaded(boolean landscape) {
        if (_inst != null) {
            if (landscape) {
                return _inst._videoItemL != null && _inst._videoItemL.isLoaded();
            } else {
                return _inst._videoItemP != null && _inst._videoItemP.isLoaded();
            }
        } else {
            return false;
        }
    }

    @Keep
    public static void preloadVideoIfNeeded() {
        if (_inst != null) {
            // Cleaning first turns failed or stalled slots into null so they are reloaded; slots
            // that are still loading within time are left alone.
            _inst.cleanFailedVideoCacheItem();
            if (_inst._videoItemP == null) {
                _inst.loadPortraitVideo();
            }
            if (_inst._videoItemL == null) {
                _inst.loadLandscapeVideo();
            }
        }
    }

    @Keep
    public static void preloadInterstitialIfNeeded() {
        if (_inst != null) {
            _inst.cleanFailedInterstitialCacheItem();
            if (_inst._interstitialItem == null) {
                _inst.loadInterstitial();
            }
        }
    }

    public Point getDefaultFeedSize() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        // A square screen counts as portrait.
        boolean landscape = dm.widthPixels > dm.heightPixels;
        return landscape ? getLandscapeDefaultFeedSize() : getPortraitDefaultFeedSize();
    }

    public Point getDefaultFeedSizeDp() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        Point p = getDefaultFeedSize();
        return new Point((int) (p.x / dm.density), (int) (p.y / dm.density));
    }

    private Point getPortraitDefaultFeedSize() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        // Width is the short screen side minus 32dp. For example, on a 1080x1920 screen where 32dp
        // is 96px and 6dp is 18px: width 984, height 428*984/640 = 658, result 966x640.
        int dialogWidth = Math.min(dm.widthPixels, dm.heightPixels) - DensityUtil.dip2px(_ctx, 32);
        int dialogHeight = (NATIVE_RENDER_FEED_SIZE.y * dialogWidth) / NATIVE_RENDER_FEED_SIZE.x;
        int padding = DensityUtil.dip2px(_ctx, 6);
        return new Point(dialogWidth - padding, dialogHeight - padding);
    }

    private Point getPortraitDefaultFeedSizeDp() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        Point p = getPortraitDefaultFeedSize();
        return new Point((int) (p.x / dm.density), (int) (p.y / dm.density));
    }

    private Point getLandscapeDefaultFeedSize() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        // Half of the long side minus 40dp, capped at 388dp. On 1920 px with 40dp as 120px and
        // 388dp as 1164px: min(900, 1164) = 900, height 601, and minus 18px padding gives 882x583.
        int dialogWidth = Math.min((Math.max(dm.widthPixels, dm.heightPixels) - DensityUtil.dip2px(_ctx, 40)) / 2, DensityUtil.dip2px(_ctx, 388));
        int dialogHeight = (NATIVE_RENDER_FEED_SIZE.y * dialogWidth) / NATIVE_RENDER_FEED_SIZE.x;
        int padding = DensityUtil.dip2px(_ctx, 6);
        return new Point(dialogWidth - padding, dialogHeight - padding);
    }

    private Point getLandscapeDefaultFeedSizeDp() {
        DisplayMetrics dm = _ctx.getResources().getDisplayMetrics();
        Point p = getLandscapeDefaultFeedSize();
        // Dividing by density truncates toward zero, for example 640 / 3 = 213; sizeMatched
        // compares exactly, so requests must use this same conversion.
        return new Point((int) (p.x / dm.density), (int) (p.y / dm.density));
    }

    private void cleanFailedInterstitialCacheItem() {
        if (_interstitialItem != null && !_interstitialItem.isLoaded()) {
            // The primary slot is also dropped when its load has run too long; the fallback slot
            // below is dropped only when it has failed.
            if (_interstitialItem.isFailed() || _interstitialItem.isLoadTooLong()) {
                _interstitialItem = null;
            }
        }
        if (_fallbackInterstitialItem != null && !_fallbackInterstitialItem.isLoaded()) {
            if (_fallbackInterstitialItem.isFailed()) {
                _fallbackInterstitialItem = null;
            }
        }
    }

    private void cleanFailedVideoCacheItem() {
        if (_videoItemP != null && !_videoItemP.isLoaded()) {
            if (_videoItemP.isFailed() || _videoItemP.isLoadTooLong()) {
                _videoItemP = null;
            }
        }
        if (_videoItemL != null && !_videoItemL.isLoaded()) {
            if (_videoItemL.isFailed() || _videoItemL.isLoadTooLong()) {
                _videoItemL = null;
            }
        }
    }

    private void cleanFailedFeedCacheItem() {
        for (int i = _feedItemPList.size() - 1; i >= 0; i--) {
            FeedCacheItem fi = _feedItemPList.get(i);
            if (fi != null && !fi.isLoaded()) {
                if (fi.isFailed() || fi.isLoadTooLong()) {
                    _feedItemPList.remove(i);
                }
            }
        }
        if (_feedItemL != null && !_feedItemL.isLoaded()) {
            if (_feedItemL.isFailed() || _feedItemL.isLoadTooLong()) {
                _feedItemL = null;
            }
        }
    }

    public InterstitialCacheItem findCachedInterstitial(AdConfig adConfig) {
        InterstitialCacheItem cii = null;
        cleanFailedInterstitialCacheItem();
        // The primary slot is preferred, and the fallback slot is used only when the primary has
        // no match.
        if (_interstitialItem != null && !_interstitialItem.isFailed() && _interstitialItem.isLoaded() && _interstitialItem.adConfigMatched(adConfig)) {
            cii = _interstitialItem;
            _interstitialItem = null;
            Log.d(TAG, "match cache interstitial ad, use it");
        }
        if (cii == null && _fallbackInterstitialItem != null && !_fallbackInterstitialItem.isFailed() && _fallbackInterstitialItem.isLoaded() && _fallbackInterstitialItem.adConfigMatched(adConfig)) {
            cii = _fallbackInterstitialItem;
            _fallbackInterstitialItem = null;
            Log.d(TAG, "match fallback interstitial ad, use it");
        }
        // Only the primary slot is refilled; the fallback slot is filled only through
        // recycleInterstitialAd.
        if (_interstitialItem == null) {
            loadInterstitial();
        }
        return cii;
    }

    public RewardedVideoCacheItem findCachedVideo(AdConfig adConfig, AppConfig appConfig) {
        RewardedVideoCacheItem rvci = null;
        cleanFailedVideoCacheItem();
        // The requested orientation picks the slot and is compared without regard to case; any
        // value other than "portrait" or "landscape" returns null, though empty slots are still
        // reloaded.
        if (_videoItemP != null && !_videoItemP.isFailed() && _videoItemP.isLoaded() && _videoItemP.adConfigMatched(adConfig) && appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            rvci = _videoItemP;
            _videoItemP = null;
            Log.d(TAG, "match cache video ad, use it");
        }
        if (rvci == null && _videoItemL != null && !_videoItemL.isFailed() && _videoItemL.isLoaded() && _videoItemL.adConfigMatched(adConfig) && appConfig.getRequestedOrientation().equalsIgnoreCase("landscape")) {
            rvci = _videoItemL;
            _videoItemL = null;
        }
        if (_videoItemP == null) {
            loadPortraitVideo();
        }
        if (_videoItemL == null) {
            loadLandscapeVideo();
        }
        return rvci;
    }

    public FeedCacheItem findCachedFeed(AdConfig adConfig, Point size) {
        FeedCacheItem fci = null;
        cleanFailedFeedCacheItem();
        // Lookup order is portrait list (newest first), then the landscape slot, then the recycled
        // fallbacks; a match needs the same platform, type and exact size.
        for (int i = _feedItemPList.size() - 1; i >= 0; i--) {
            FeedCacheItem item = _feedItemPList.get(i);
            if (!item.isFailed() && item.isLoaded() && item.adConfigMatched(adConfig) && item.sizeMatched(size)) {
                fci = item;
                _feedItemPList.remove(i);
                Log.d(TAG, "match portrait cache feed ad, use it");
                break;
            }
        }
        if (fci == null && _feedItemL != null && !_feedItemL.isFailed() && _feedItemL.isLoaded() && _feedItemL.adConfigMatched(adConfig) && _feedItemL.sizeMatched(size)) {
            fci = _feedItemL;
            _feedItemL = null;
            Log.d(TAG, "match landscape cache feed ad, use it");
        }
        if (fci == null) {
            for (int i = _fallbackFeedItems.size() - 1; i >= 0; i--) {
                FeedCacheItem item = _fallbackFeedItems.get(i);
                if (!item.isFailed() && item.isLoaded() && item.adConfigMatched(adConfig) && item.sizeMatched(size)) {
                    fci = item;
                    _fallbackFeedItems.remove(i);
                    Log.d(TAG, "match fallback cache feed ad, use it");
                    break;
                }
            }
        }
        // This runs on every call: the portrait list is topped back up to its target, and the
        // landscape slot is reloaded only once it has been taken or cleaned away.
        loadPortraitFeed();
        if (_feedItemL == null) {
            loadLandscapeFeed();
        }
        return fci;
    }

    public FeedCacheItem findCachedFeed(AdConfig adConfig) {
        // The size comes from the current screen orientation in dp, which is the same size the
        // preloaded portrait or landscape items were loaded with.
        return findCachedFeed(adConfig, getDefaultFeedSizeDp());
    }

    private void loadPortraitFeed() {
        if (_feedAdCfg != null) {
            // Adds new loading items until the list reaches FEED_CACHE_SIZE_P; failed ones are
            // removed by cleanFailedFeedCacheItem, which makes room for replacements.
            while (_feedItemPList.size() < FEED_CACHE_SIZE_P) {
                FeedCacheItem fi = new FeedCacheItem(_ctx, _feedAdCfg);
                fi.load(getPortraitDefaultFeedSizeDp());
                _feedItemPList.add(fi);
            }
        }
    }

    private void loadLandscapeFeed() {
        if (_feedAdCfg != null) {
            _feedItemL = new FeedCacheItem(_ctx, _feedAdCfg);
            _feedItemL.load(getLandscapeDefaultFeedSizeDp());
        }
    }

    public boolean isFeedConfigured() {
        return _feedAdCfg != null;
    }

    private void loadInterstitial() {
        if (_interstitialAdCfg != null) {
            _interstitialItem = new InterstitialCacheItem(_ctx, _interstitialAdCfg);
            _interstitialItem.load();
        }
    }

    private void loadPortraitVideo() {
        if (_videoAdCfg != null) {
            _videoItemP = new RewardedVideoCacheItem(_ctx, _videoAdCfg);
            // The flag passed to load is false for the portrait slot here and true for the
            // landscape slot below.
            _videoItemP.load(false);
        }
    }

    private void loadLandscapeVideo() {
        if (_videoAdCfg != null) {
            _videoItemL = new RewardedVideoCacheItem(_ctx, _videoAdCfg);
            _videoItemL.load(true);
        }
    }
}
