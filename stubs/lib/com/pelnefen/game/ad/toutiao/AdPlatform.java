/*
 * Stand-in for the "toutiao" ad network's SDK (an outside service, not rebuilt). It loads at once
 * (or fails, like the real SDK, when the source has no slot for the ad kind; a source with no
 * banner slot gets no banner object at all), shows a plain
 * placeholder view of the requested size (a banner at its requested left and top), and reports
 * present, click, close and "video finished" through the listeners, so the SDK's ad code runs. A video "plays" for VIDEO_MILLIS. Shown
 * without a container (as the SDK's own screen would show it), a video plays to its end and
 * closes, and an interstitial closes at once.
 */
package com.pelnefen.game.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.ad.AdConst;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.FeedAdModel;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.IAdPlatform;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.api.ad.MainHandler;

public class AdPlatform implements IAdPlatform {
    public static final String NAME = AdConst.AD_PLATFORM_STR_TOUTIAO;
    public static final long VIDEO_MILLIS = 3000;
    /** How many ad loads this platform was asked for. */
    public static int loads;
    /** The tag of every placeholder's close button. */
    public static final String TAG_CLOSE = "standin_ad_close";

    @Override
    public boolean init(Context context, AdConfig config) {
        return config != null && !TextUtils.isEmpty(config.getApp_id());
    }

    @Override
    public BaseAd createBannerAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        if (TextUtils.isEmpty(config.getBanner_pos_id())) {
            return null;
        }
        return new ViewAd(context, container, config, orientation, listener, AdConst.AD_TYPE_BANNER);
    }

    @Override
    public BaseAd createInterstitialAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        return new ViewAd(context, container, config, orientation, listener, AdConst.AD_TYPE_INTERSTITIAL);
    }

    @Override
    public BaseFeedAd createFeedAd(Context context, AdConfig config, ViewGroup container, int orientation, IAdListener listener) {
        return new FeedAd(context, container, config, orientation, listener);
    }

    @Override
    public BaseVideoAd createVideoAd(Context context, AdConfig config, ViewGroup container, int orientation, IVideoAdListener listener) {
        return new VideoAd(context, container, config, orientation, listener);
    }

    static ViewGroup containerOf(Context context, ViewGroup container) {
        if (container == null && context instanceof Activity) {
            return (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
        return container;
    }

    /** A solid placeholder with a word on it and, when asked, a close button. */
    static FrameLayout placeholder(Context context, String word, int widthDp, int heightDp, View.OnClickListener close) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.rgb(0x55, 0x77, 0xCC));
        frame.setLayoutParams(new FrameLayout.LayoutParams(
                widthDp > 0 ? DensityUtil.dip2px(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? DensityUtil.dip2px(context, heightDp) : ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(Color.WHITE);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (close != null) {
            TextView button = new TextView(context);
            button.setText("×");
            button.setTextColor(Color.WHITE);
            button.setTag(TAG_CLOSE);
            button.setOnClickListener(close);
            frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A banner or an interstitial. */
    static class ViewAd extends BaseAd {
        private final int mKind;
        private View mView;

        ViewAd(Context context, ViewGroup container, AdConfig config, int orientation, IAdListener listener, int kind) {
            super(context, container, config, orientation, listener);
            mKind = kind;
        }

        /**
         * Unlike a real ad network, this sends no network request for an ad. The result depends
         * only on whether a slot id is set for this kind of ad, and each call also raises loads.
         */
        @Override
        public void load() {
            loads++;
            final boolean hasSlot = !TextUtils.isEmpty(mAdConfig.getPosId(mKind));
            mFailed = !hasSlot;
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mAdListener == null) {
                        return;
                    }
                    if (hasSlot) {
                        mAdListener.onAdLoaded(NAME, 1);
                    } else {
                        mAdListener.onFailed(NAME, "no slot for this ad");
                    }
                }
            });
        }

        @Override
        public void show() {
            ViewGroup container = containerOf(mContext, mContainer);
            boolean banner = mKind == AdConst.AD_TYPE_BANNER;
            mView = placeholder(mContext, banner ? "广告" : "插屏广告", banner ? mAdConfig.getMgcWidth() : 300,
                    banner ? mAdConfig.getMgcHeight() : 250, banner ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            remove(mView);
                            if (mAdListener != null) {
                                mAdListener.onDismissed(NAME);
                            }
                        }
                    });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdListener != null) {
                        mAdListener.onClick(NAME);
                    }
                }
            });
            if (banner) {
                ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).setMargins(DensityUtil.dip2px(mContext,
                        mAdConfig.getMgcLeft()), DensityUtil.dip2px(mContext, mAdConfig.getMgcTop()), 0, 0);
            }
            if (container != null) {
                container.addView(mView);
            }
            if (mAdListener != null) {
                mAdListener.onPresent(NAME);
                if (container == null && !banner) {
                    mAdListener.onDismissed(NAME);
                }
            }
        }

        @Override
        public void hide() {
            remove(mView);
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
        }

        @Override
        public View getNativeView() {
            return mView;
        }
    }

    /** A feed ad: its view is made on load and placed by the SDK. */
    static class FeedAd extends BaseFeedAd {
        private View mView;

        FeedAd(Context context, ViewGroup container, AdConfig config, int orientation, IAdListener listener) {
            super(context, container, config, orientation, listener);
            mActionType = AdConst.AD_ACTION_DOWNLOAD;
        }

        @Override
        public void load() {
            loads++;
            final boolean hasSlot = !TextUtils.isEmpty(mAdConfig.getPosId(AdConst.AD_TYPE_FEED));
            mFailed = !hasSlot;
            if (hasSlot) {
                mView = placeholder(mContext, "信息流广告", mAdConfig.getMgcWidth(), mAdConfig.getMgcHeight(), null);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAdListener != null) {
                            mAdListener.onClick(NAME);
                        }
                    }
                });
            }
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mAdListener == null) {
                        return;
                    }
                    if (hasSlot) {
                        mAdListener.onAdLoaded(NAME, 1);
                    } else {
                        mAdListener.onFailed(NAME, "no slot for this ad");
                    }
                }
            });
        }

        @Override
        public void show() {
            if (mAdListener != null) {
                mAdListener.onPresent(NAME);
            }
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
        }

        @Override
        public View getNativeView() {
            return mView;
        }

        /**
         * Every feed ad gets the same fixed title, text and type here, whereas a real network
         * fills the model from the ad it served.
         */
        @Override
        public FeedAdModel getGenericModel() {
            return new FeedAdModel("信息流广告", "一个广告", null, 4);
        }
    }

    /** A video that plays for VIDEO_MILLIS; closing it earlier skips the reward. */
    static class VideoAd extends BaseVideoAd {
        private View mView;

        VideoAd(Context context, ViewGroup container, AdConfig config, int orientation, IVideoAdListener listener) {
            super(context, container, config, orientation, listener);
        }

        @Override
        public void load() {
            loads++;
            final boolean hasSlot = !TextUtils.isEmpty(mAdConfig.getVideo_pos_id());
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mAdListener == null) {
                        return;
                    }
                    if (hasSlot) {
                        mAdListener.onAdLoaded(NAME, mActionType);
                    } else {
                        mAdListener.onFailed(NAME, "no slot for this ad");
                    }
                }
            });
        }

        @Override
        public void show() {
            final ViewGroup container = containerOf(mContext, mContainer);
            final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    if (mAdListener != null) {
                        mAdListener.onVideoComplete(NAME);
                        mAdListener.onStimulateSuccess(NAME);
                        if (container == null) {
                            mAdListener.onDismissed(NAME);
                        }
                    }
                }
            };
            mView = placeholder(mContext, "视频广告", 0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainHandler.getInstance().removeCallbacks(finish);
                    remove(mView);
                    if (mAdListener != null) {
                        mAdListener.onDismissed(NAME);
                    }
                }
            });
            if (container != null) {
                container.addView(mView);
            }
            if (mAdListener != null) {
                mAdListener.onPresent(NAME);
                mAdListener.onVideoStart(NAME);
            }
            MainHandler.getInstance().postDelayed(finish, VIDEO_MILLIS);
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
        }
    }
}
