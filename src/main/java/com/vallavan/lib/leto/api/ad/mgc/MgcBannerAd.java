/*
 * Shows a banner ad inside the host container: onInit builds the banner view and its close
 * handler, and show, hide and destroy each post their view work through MainHandler. show needs an
 * AdViewProvider from setProvider first; it fills the view, places it by the config's left and top
 * margins, and passes the MgcAdBean to the provider to load the ad. hide detaches the view but
 * keeps it, while destroy drops it so the next show rebuilds it.
 */
package com.vallavan.lib.leto.api.ad.mgc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ad.AdViewBuild;
import com.vallavan.lib.leto.api.ad.AdViewProvider;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;

public class MgcBannerAd extends BaseAd{
    private static final String TAG = MgcBannerAd.class.getSimpleName();
    /**
     * Given at construction; its platform name goes to onDismissed, with "" in its place when the
     * bean is null.
     */
    MgcAdBean mMgcAdBean;
    boolean isCanShow = false;
    /**
     * Built in onInit, and built again by show once destroy has set it to null.
     */
    View mAdViewbanner;
    private String mGameId = "";
    View.OnClickListener mListener;
    public MgcBannerAd(Context context, ViewGroup container, AdConfig adPlatformConfig, int scenario, IAdListener adListener, MgcAdBean mMgcAdBean) {
        super(context, container, adPlatformConfig, scenario, adListener);
        this.mMgcAdBean = mMgcAdBean;
    }
    @Override
    protected void onInit() {
        // Kept in a field so a view rebuilt by show gets the same close handling as the first one.
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id of the banner's close button
                if (v.getId() == AdViewBuild.ID_BANNER_CLOSE) {
                    // Closing removes the banner without nulling it, so a later show adds the same
                    // view again.
                    mContainer.removeView(mAdViewbanner);
                    mAdViewbanner.setVisibility(View.GONE);
                    if (mAdListener != null) {
                        mAdListener.onDismissed(mMgcAdBean != null ? mMgcAdBean.platform:"");
                    }
                }
            }
        };
        // Both sizes are given in dp and converted to pixels with DensityUtil before the view is
        // built.
        mAdViewbanner = AdViewBuild.initBannerView(mContext, DensityUtil.dip2px(mContext, 50), DensityUtil.dip2px(mContext, 320), mListener);
    }
    @Override
    public void load() {

    }
    public void setProvider(AdViewProvider provider){
        this.mAdViewProvder = provider;
    }

    @Override
    public void hide() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mContainer != null && mAdViewbanner != null) {
                    mContainer.removeView(mAdViewbanner);
                    mAdViewbanner.setVisibility(View.GONE);
                }
            }
        };
        MainHandler.getInstance().post(runnable);
    }

    @Override
    public void show() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdViewbanner == null) {
                        mAdViewbanner = AdViewBuild.initBannerView(mContext, DensityUtil.dip2px(mContext, 50), DensityUtil.dip2px(mContext, 320), mListener);
                    }
                    // Without a provider nothing is added to the container and no listener method
                    // is called.
                    if(mAdViewProvder != null) {
                        mAdViewProvder.setupView(mAdViewbanner);
                        if (mAdViewbanner != null) {
                            if (mContainer != null) {
                                // Clears the container first, so the banner is its only child
                                // after each show.
                                mContainer.removeAllViews();
                                mContainer.addView(mAdViewbanner);
                                // Placed at create()'s left and top, in dp as its size is.
                                ((ViewGroup.MarginLayoutParams) mAdViewbanner.getLayoutParams()).setMargins(
                                        DensityUtil.dip2px(mContext, mAdConfig.getMgcLeft()), DensityUtil.dip2px(mContext, mAdConfig.getMgcTop()), 0, 0);
                                mAdViewProvder.setMgcAdBean(mMgcAdBean);
                                mAdViewProvder.loadAdData(mContext, mAdViewbanner, mAdListener);

                            } else {
                                LetoTrace.e(TAG, "AD container is null..");
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception is only logged and never reaches the listener; this includes a
                    // ClassCastException when the container gives the banner layout params that
                    // are not MarginLayoutParams.
                    LetoTrace.d("Page", "MgcBannerAd show error: " + e.getLocalizedMessage());
                }

            }
        };
        MainHandler.getInstance().post(runnable);
    }

    @Override
    public void destroy() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mContainer != null && mAdViewbanner != null) {
                    mContainer.removeView(mAdViewbanner);
                    // Set to null so that show builds a fresh banner view next time.
                    mAdViewbanner = null;
                }
            }
        };
        MainHandler.getInstance().post(runnable);
    }
    public void setGameId(String mGameId) {
        this.mGameId = mGameId;
    }
}
