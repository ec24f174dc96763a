/*
 * Shows a red-pack dialog that either opens a video coin dialog or lets the user abort, reporting
 * aborts to the host container. The constructor takes a container from the context or falls back
 * to a new ApiContainer that also serves as the container. It then sets up the views by request
 * scene and by whether feed ads are configured. Open plays a frame animation and, after a random
 * delay, shows CustomVideoCoinDialog and dismisses itself. Abort first shows a preloaded
 * interstitial, if any, and that ad's callback finishes the exit. Attaching logs an entry event
 * and loads a feed ad into the extra container; detaching releases the ad and the ApiContainer.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.dialog.CustomVideoCoinDialog;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IApiResultListener so the ApiContainer can report interstitial and feed-ad results
 * back through onApiSuccess and onApiFailed.
 */
public class RedPackDialogWorkflow2 extends Dialog implements ApiContainer.IApiResultListener {

    /**
     * Host container used to open the coin dialog and to receive the close notice; the constructor
     * sets it to the fallback ApiContainer when the context supplies none.
     */
    private ILetoContainer _letoContainer;
    /**
     * Issues the ad calls and reports back to this dialog; it is destroyed and set to null in
     * onDetachedFromWindow.
     */
    private ApiContainer _apiContainer;
    /**
     * Taken from the host container, or otherwise built from the channel ID and user ID.
     */
    private AppConfig _appConfig;

    private View _contentView;
    private View _titleContainer;
    private TextView _titleLabel;
    private ImageView _iconView;
    private TextView _msgLabel;
    private TextView _btnOpen;
    private ImageView _btnClaim;
    private TextView _bottomMsgLabel;
    private FrameLayout _buttonContainer;
    private ImageView _openAnimView;
    private TextView _btnAbort;
    private AnimationDrawable _animationDrawable;
    private ImageView _handView;
    private String _loading;
    private String _leto_mgc_video_add_coin_failed;
    private View _resultContainer;

    /**
     * Set only when LOAD_FEED_AD succeeds and the container returns an ad for the reported id;
     * released on detach.
     */
    private FeedAd _feedAd;
    private FrameLayout _extraContainer;
    private View _dialogContainer;
    private View _middleSepView;

    /**
     * Supplies scene, mode, coin, video ratio, red-pack id, listener and the pass or level records
     * that the open and abort paths read.
     */
    private RedPackRequest _req;
    private View _rookieView;

    public RedPackDialogWorkflow2(Context context, RedPackRequest req) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        _req = req;

        // The context itself is preferred as container; a context that only provides one is asked
        // for it; any other context leaves the field null for the fallback below.
        if (context instanceof ILetoContainer) {
            _letoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }

        // With a host container, the ApiContainer shares its context, config and ad container.
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(),
                    _appConfig,
                    _letoContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
            // The fallback ApiContainer doubles as the container, so openCoinDialog and
            // notifyClose still have one to call.
            _letoContainer = _apiContainer;
        }

        _contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_red_pack_dialog"), null);
        _titleContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.title_container"));
        _titleLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _iconView = _contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _msgLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.msg"));
        _btnOpen = _contentView.findViewById(MResource.getIdByName(context, "R.id.open"));
        _btnClaim = _contentView.findViewById(MResource.getIdByName(context, "R.id.claim"));
        _bottomMsgLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.bottom_msg"));
        _buttonContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.button_container"));
        _openAnimView = _contentView.findViewById(MResource.getIdByName(context, "R.id.open_anim"));
        _btnAbort = _contentView.findViewById(MResource.getIdByName(context, "R.id.abort"));
        // The cast requires the open_anim view in the layout to carry an AnimationDrawable
        // background; any other background throws ClassCastException here.
        _animationDrawable = (AnimationDrawable) _openAnimView.getBackground();
        _handView = _contentView.findViewById(MResource.getIdByName(context, "R.id.hand"));
        _resultContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.result_container"));
        _extraContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));
        _dialogContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.dialog_container"));
        _middleSepView = _contentView.findViewById(MResource.getIdByName(context, "R.id.middle_sep"));
        _rookieView = _contentView.findViewById(MResource.getIdByName(context, "R.id.rookie_view"));

        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));

        // The feed-ad area starts visible only when feed ads are configured; onApiFailed hides it
        // again if the load fails.
        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            _middleSepView.setVisibility(View.VISIBLE);
            _extraContainer.setVisibility(View.VISIBLE);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // In landscape both the dialog and the extra container take the default feed width
            // plus 6dp, e.g. a 600 px feed at density 3 gives 600 + 18 = 618 px.
            boolean setLandscape = dm.widthPixels > dm.heightPixels;
            if (setLandscape) {
                Point point = AdPreloader.getInstance(context).getDefaultFeedSize();

                int extraW = DensityUtil.dip2px(context, 6);

                ViewGroup.LayoutParams dlp = _dialogContainer.getLayoutParams();
                dlp.width = point.x + extraW;
                _dialogContainer.setLayoutParams(dlp);

                ViewGroup.LayoutParams elp = _extraContainer.getLayoutParams();
                elp.width = point.x + extraW;
                _extraContainer.setLayoutParams(elp);
            }
        } else {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps these views' space in the layout.
        _handView.setVisibility(View.INVISIBLE);
        _resultContainer.setVisibility(View.INVISIBLE);
        _btnClaim.setVisibility(View.INVISIBLE);
        _bottomMsgLabel.setText("可提现");

        // With an icon URL the header shows the icon and game name; without one it hides the icon,
        // uses a fixed larger title and pushes the title container down 33dp.
        if (_appConfig != null && !TextUtils.isEmpty(_appConfig.getIconUrl())) {
            setIcon(_appConfig.getIconUrl());
            _titleLabel.setText(_appConfig.getGameName());
        } else {
            _iconView.setVisibility(View.GONE);
            _titleLabel.setText("恭喜您!");
            _titleLabel.setTextSize(30);
            _msgLabel.setText("获得一个现金红包");
            // The cast assumes the title container sits in a parent with margin layout params; the
            // params are edited in place.
            ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) _titleContainer.getLayoutParams();
            titleLp.topMargin = DensityUtil.dip2px(context, 33);
        }

        // The rookie scene drops the title container entirely and moves the message 43dp from the
        // top in its place.
        if (req.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT) {
            _titleContainer.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams msgTitleLp = (ViewGroup.MarginLayoutParams) _msgLabel.getLayoutParams();
            msgTitleLp.topMargin = DensityUtil.dip2px(context, 43);
            _msgLabel.setText("玩游戏挣金币");
            _msgLabel.setTextColor(ColorUtil.parseColor("#FFF5F8BF"));
            _msgLabel.setTextSize(18);

            _rookieView.setVisibility(View.VISIBLE);
        } else {
            _rookieView.setVisibility(View.GONE);
        }

        // Disabling the button and hiding abort stop a second tap or an abort from racing the
        // scheduled hand-off to the coin dialog.
        _btnOpen.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _btnOpen.setEnabled(false);
                _btnAbort.setVisibility(View.INVISIBLE);
                startOpenAnimation();
                // let the open animation play for a random 500-1000 ms before showing the coin dialog
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openCoinDialog();
                        // The coin dialog is shown before this dialog dismisses.
                        dismiss();
                    }
                }, (int) (500 + Math.random() * 500));
                return true;
            }
        });

        _btnAbort.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // With an interstitial ready, the content is hidden while the ad shows and the
                // exit waits for the PRESENT_INTERSTITIAL_AD callback; otherwise the abort is
                // reported and the dialog exits at once.
                if (AdPreloader.isInterstitialPreloaded()) {
                    _apiContainer.presentInterstitialAd(RedPackDialogWorkflow2.this, true);
                    _contentView.setVisibility(View.INVISIBLE);
                } else {
                    notifyClose(false, true, 0);
                    exitByAbort();
                }
                return true;
            }
        });

        setContentView(_contentView);

        // Outside taps do not close the dialog, so closing goes through the open or abort buttons.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DeviceInfo.getWidth(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (_letoContainer == null) {
            notifyClose(false, false, 0);
            exitByAbort();
            return;
        }

        // Logs the entry event with a benefit type derived from the request scene.
        GameStatisticManager.statisticBenefitLog(getContext(), _appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal(), 0, 0, 0, 0, CoinDialogScene.getBenefitTypeByScene(_req.scene), 0);

        // The feed ad is requested only once the window is attached; its result arrives in
        // onApiSuccess or onApiFailed.
        if (AdPreloader.getInstance(getContext()).isFeedConfigured()) {
            _apiContainer.loadFeedAd(this, -1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The feed ad is released through the container before the container itself is destroyed,
        // since destroyFeedAd is a call on the container.
        if (_feedAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _feedAd.getAdId());
            _feedAd.destroy();
            _feedAd = null;
        }

        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * Every abort path ends here: the request listener hears onExit(false, 0) and the dialog
     * dismisses.
     */
    private void exitByAbort() {
        if (_req.listener != null) {
            _req.listener.onExit(false, 0);
        }
        dismiss();
    }

    /**
     * The order id depends on scene: the pass id for PASS_LEVEL, the level list id for
     * GAME_UPGRADE, the credit for SCENE_EVENT, and nothing for other scenes; those three scenes
     * need their matching request record set.
     */
    private void openCoinDialog() {
        CustomVideoCoinDialog dialog = new CustomVideoCoinDialog(_letoContainer.getLetoContext(), null, _req.coin, _req.videoRatio, _req.scene, _req.listener);
        switch (_req.scene) {
            case PASS_LEVEL:
                dialog.setCoinOrderId(_req.passGift.getPass_id());
                break;
            case GAME_UPGRADE:
                dialog.setCoinOrderId(_req.levelReward.level_list_id);
                break;
            case SCENE_EVENT:
                dialog.setCredit(_req.credit);
                break;
        }
        dialog.show();
    }

    /**
     * Manual aborts log an abort event whose pass id comes from the request mode (PASS_REMOTE or
     * UPGRADE_REMOTE, else 0). The close notice then goes to the container as JSON, e.g. an abort
     * with redPackId 3 sends {"success":false,"abort":true,"add_coin":0,"redPackId":3}.
     */
    private void notifyClose(boolean success, boolean isManual, int add_coin) {
        if (isManual) {
            int pass_id = 0;
            switch (_req.mode) {
                case PASS_REMOTE:
                    pass_id = _req.passGift.getPass_id();
                    break;
                case UPGRADE_REMOTE:
                    pass_id = _req.levelReward.level_list_id;
                    break;
            }
            GameStatisticManager.statisticBenefitLog(getContext(), _appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_ABORT.ordinal(), _req.coin, 0, _req.videoRatio, CoinDialogScene.getScene(_req.scene, true), CoinDialogScene.getBenefitTypeByScene(_req.scene), pass_id);
        }

        // A negative red-pack id skips the notice to the container.
        if (_letoContainer != null && _req.redPackId >= 0) {
            try {
                JSONObject j = new JSONObject();
                j.put("success", success);
                j.put("abort", isManual);
                j.put("add_coin", add_coin);
                j.put("redPackId", _req.redPackId);
                _letoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", j.toString(), 0);

            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * An empty URL leaves the icon's visibility unchanged.
     */
    public void setIcon(String iconUrl) {
        if (_iconView != null && !TextUtils.isEmpty(iconUrl)) {
            _iconView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundedCorner(getContext(), iconUrl, _iconView, 10);
        }
    }

    /**
     * Rewinding to frame 0 makes the next start begin from the first frame.
     */
    private void stopOpenAnimation() {
        if (_animationDrawable.isRunning()) {
            _animationDrawable.stop();
        }
        _animationDrawable.selectDrawable(0);
    }

    /**
     * Starting only when idle avoids restarting a running animation.
     */
    private void startOpenAnimation() {
        if (_animationDrawable != null && !_animationDrawable.isRunning()) {
            _animationDrawable.start();
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        // Interstitial success and failure both end in the same abort report and exit, so the
        // dialog closes either way.
        if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyClose(false, true, 0);
            exitByAbort();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // The feed-ad result carries the ad id as a boxed Integer.
            int adId = (int) data;
            _feedAd = _apiContainer.getFeedAd(adId);
            if (_feedAd != null) {
                FeedAdView adView = _feedAd.getView();
                if (adView != null) {
                    // Detaching the ad view from any earlier parent first is required, since
                    // addView throws if the view already has a parent.
                    adView.removeFromSuperview();
                    _extraContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
        if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyClose(false, true, 0);
            exitByAbort();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // A failed feed load undoes the constructor's visible feed area.
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }
    }
}
