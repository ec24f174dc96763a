/*
 * Shows a reward dialog that asks the user to watch a rewarded video, then credits coins and shows
 * the amount won. Tapping the open button plays the video through the ApiContainer. When the video
 * reports success, postVideoClose starts the coin request, and _checkAddRunnable polls the
 * _addCoinOK and _addCoinFailed flags, which the network or third-party callbacks set. The abort
 * button shows an interstitial if one is preloaded before closing. The claim, abort and failure
 * paths call notifyClose and then exit, which reports to the request listener and dismisses the
 * dialog. A feed ad is loaded into the extra container on attach and released, together with the
 * ApiContainer, on detach.
 */
package com.pelnefen.game.base.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.ApiContainer.ApiName;
import com.vallavan.lib.leto.api.ad.MainHandler;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.SharePreferencesUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackDialogWorkflow1 extends Dialog implements ApiContainer.IApiResultListener {
    private View _contentView;
    private View _titleContainer;
    private TextView _titleLabel;
    private TextView _msgLabel;
    private TextView _btnOpen;
    private TextView _bottomMsgLabel;
    private TextView _resultHintLabel;
    private TextView _resultMoneyLabel;
    private TextView _resultCoinLabel;
    private View _resultContainer;
    private View _msgContainer;
    private FrameLayout _buttonContainer;
    private ImageView _openAnimView;
    private ImageView _iconView;
    private TextView _btnAbort;
    private ImageView _btnClaim;
    private ImageView _handView;
    private FrameLayout _extraContainer;
    private View _dialogContainer;
    private View _middleSepView;
    private View _rookieView;

    private AnimationDrawable _animationDrawable;

    private AppConfig _appConfig;
    private ILetoContainer _letoContainer;
    private ApiContainer _apiContainer;
    private RedPackRequest _req;
    /**
     * Starts as coin times videoRatio, e.g. 10 * 3 = 30. The server's add_coins or the third-party
     * result replaces it once the credit succeeds, so the result UI and claim show the granted
     * amount.
     */
    private int _addCoin;
    /**
     * Set on the first doAddCoin call so the credit request is sent at most once per dialog.
     */
    private boolean _addCoinInvoked = false;
    /**
     * These two flags are written by the credit callbacks and read only by _checkAddRunnable. Both
     * false means the outcome is still pending.
     */
    private boolean _addCoinOK = false;
    private boolean _addCoinFailed = false;
    private String _failedMsg = null;
    private boolean _videoViewed = false;
    /**
     * The first check runs 2 s after the video closes, and each retry waits another 2 s. With 2
     * retries, the checks fall at about 2 s, 4 s and 6 s before the dialog gives up.
     */
    private int _retryLeft = 2;
    private FeedAd _feedAd;
    private int _addCoinRatio;

    /**
     * Polls the credit outcome on the main handler. On success it swaps to the result view. On
     * failure it toasts any message, reports a non-abort close and exits. While the outcome is
     * pending it reschedules itself until _retryLeft reaches zero.
     */
    private Runnable _checkAddRunnable = new Runnable() {
        @Override
        public void run() {
            if (_addCoinOK) {
                stopOpenAnimation();
                showResultUI();
            } else if (_addCoinFailed) {
                // An empty message, as sent after the coin-limit dialog, closes without a toast.
                if (!TextUtils.isEmpty(_failedMsg)) {
                    ToastUtil.s(getContext(), _failedMsg);
                }
                notifyClose(false, false, 0);
                exit();
            } else {
                if (_retryLeft > 0) {
                    --_retryLeft;
                    MainHandler.getInstance().postDelayed(_checkAddRunnable, 2000);
                } else {
                    ToastUtil.s(getContext(), _leto_mgc_video_add_coin_failed);
                    notifyClose(false, false, 0);
                    exit();
                }
            }
        }
    };
    /**
     * Both strings are resolved once in the constructor so the runnable and callbacks can use them
     * without a resource lookup.
     */
    private String _loading;
    private String _leto_mgc_video_add_coin_failed;

    /**
     * Resolves the hosting container, inflates and binds the layout, and adapts the layout to
     * feed-ad availability, orientation, icon and scene. It also wires the three buttons and sizes
     * the window.
     */
    public RedPackDialogWorkflow1(Context context, RedPackRequest req) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        _req = req;
        _addCoin = _req.coin * _req.videoRatio;
        // The context may be the container itself or only provide one. Either way the container's
        // config and ad container are reused.
        if (context instanceof ILetoContainer) {
            _letoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
            _letoContainer = _apiContainer;
        }

        _contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_red_pack_dialog"), null);

        _titleContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.title_container"));
        _titleLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _msgLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.msg"));
        _btnOpen = _contentView.findViewById(MResource.getIdByName(context, "R.id.open"));
        _bottomMsgLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.bottom_msg"));
        _resultHintLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.result_hint"));
        _resultMoneyLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.result_money"));
        _resultCoinLabel = _contentView.findViewById(MResource.getIdByName(context, "R.id.result_coin"));
        _resultContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.result_container"));
        _msgContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.msg_container"));
        _buttonContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.button_container"));
        _openAnimView = _contentView.findViewById(MResource.getIdByName(context, "R.id.open_anim"));
        _iconView = _contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _btnAbort = _contentView.findViewById(MResource.getIdByName(context, "R.id.abort"));
        _btnClaim = _contentView.findViewById(MResource.getIdByName(context, "R.id.claim"));
        _handView = _contentView.findViewById(MResource.getIdByName(context, "R.id.hand"));
        // The open_anim view's background is cast directly, so the layout must give it an
        // AnimationDrawable background.
        _animationDrawable = (AnimationDrawable) _openAnimView.getBackground();
        _extraContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));
        _dialogContainer = _contentView.findViewById(MResource.getIdByName(context, "R.id.dialog_container"));
        _middleSepView = _contentView.findViewById(MResource.getIdByName(context, "R.id.middle_sep"));
        _rookieView = _contentView.findViewById(MResource.getIdByName(context, "R.id.rookie_view"));

        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));

        // When a feed ad is configured, the separator and ad area are shown. In landscape, the
        // dialog and ad area are widened to the default feed width plus 6 dp, e.g. 300 px + 18 px
        // at density 3.
        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            _middleSepView.setVisibility(View.VISIBLE);
            _extraContainer.setVisibility(View.VISIBLE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            boolean landscape = dm.widthPixels > dm.heightPixels;
            if (landscape) {
                Point sz = AdPreloader.getInstance(context).getDefaultFeedSize();
                int n = DensityUtil.dip2px(context, 6);
                ViewGroup.LayoutParams lp = _dialogContainer.getLayoutParams();
                lp.width = sz.x + n;
                _dialogContainer.setLayoutParams(lp);
                lp = _extraContainer.getLayoutParams();
                lp.width = sz.x + n;
                _extraContainer.setLayoutParams(lp);
            }
        } else {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }

        // The claim button and result block stay hidden until showResultUI runs after a successful
        // credit.
        _btnClaim.setVisibility(View.INVISIBLE);
        _resultContainer.setVisibility(View.INVISIBLE);

        // With a game icon, the header shows the icon and game name. Otherwise the icon is removed
        // and a larger generic title is pushed down 33 dp.
        if (_appConfig != null && !TextUtils.isEmpty(_appConfig.getIconUrl())) {
            setIcon(_appConfig.getIconUrl());
            _titleLabel.setText(_appConfig.getGameName());
        } else {
            _iconView.setVisibility(View.GONE);
            _titleLabel.setText("恭喜您!");
            _titleLabel.setTextSize(30);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) _titleContainer.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(context, 33);
        }

        // The rookie scene hides the whole title row and shows the rookie view, with the message
        // label moved down 43 dp and restyled.
        if (req.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT) {
            _titleContainer.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) _msgLabel.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(context, 43);
            _msgLabel.setText("玩游戏挣金币");
            _msgLabel.setTextColor(ColorUtil.parseColor("#FFF5F8BF"));
            _msgLabel.setTextSize(18);
            _rookieView.setVisibility(View.VISIBLE);
        } else {
            _rookieView.setVisibility(View.GONE);
        }

        // Orientation is captured once here, so the open listener asks for a preloaded video of
        // that orientation even if the device rotates later.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final boolean landscape = dm.widthPixels > dm.heightPixels;

        // The button is disabled before showVideo so extra taps cannot start a second video.
        // onApiFailed re-enables it. If no video is preloaded, a toast shows and a preload is
        // requested instead.
        _btnOpen.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (AdPreloader.isVideoPreloaded(landscape)) {
                    _btnOpen.setEnabled(false);
                    _apiContainer.showVideo(RedPackDialogWorkflow1.this);
                } else {
                    ToastUtil.s(context, "广告还未准备好");
                    AdPreloader.preloadVideoIfNeeded();
                }
                return true;
            }
        });

        // Claim reports a successful close with the granted coins, then exits.
        _btnClaim.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                notifyClose(true, false, _addCoin);
                exit();
                return true;
            }
        });

        // With a preloaded interstitial, the dialog content is hidden while the ad plays, and
        // closing is left to the PRESENT_INTERSTITIAL_AD result in onApiSuccess or onApiFailed.
        // Otherwise the dialog closes at once as an abort.
        _btnAbort.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (AdPreloader.isInterstitialPreloaded()) {
                    _apiContainer.presentInterstitialAd(RedPackDialogWorkflow1.this, true);
                    _contentView.setVisibility(View.INVISIBLE);
                } else {
                    notifyClose(false, true, 0);
                    exit();
                }
                return true;
            }
        });

        // Bobs the hand hint between 0 and -20 px every 300 ms, reversing forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(_handView, "translationY", 0, -20);
        animator.setDuration(300);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();

        setContentView(_contentView);
        setCanceledOnTouchOutside(false);

        // Centres the window and sets the attribute width to the device width.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = DeviceInfo.getWidth(context);
    }

    /**
     * Runs each time the dialog is attached. It requests a feed ad when configured, fetches the
     * user's coins with a callback that ignores the data, and logs the benefit-enter statistic for
     * the scene.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (AdPreloader.getInstance(context).isFeedConfigured()) {
            _apiContainer.loadFeedAd(RedPackDialogWorkflow1.this, -1);
        }

        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
            }
        });

        GameStatisticManager.statisticBenefitLog(context, _appConfig.getAppId(),
                StatisticEvent.LETO_BENEFITS_ENTER_CLICK.ordinal(), 0, 0, 0,
                0, CoinDialogScene.getBenefitTypeByScene(_req.scene), 0);
    }

    /**
     * Releases the feed ad through the container before destroying the container itself. Nulling
     * both makes a repeated detach a no-op.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
     * Abort closes log a benefit-abort statistic whose pass id comes from the pass gift or level
     * reward, depending on mode, and is 0 for other modes. The onAppRedPackClose message is sent
     * only when redPackId is non-negative, e.g.
     * {"success":true,"abort":false,"add_coin":30,"redPackId":5}.
     */
    private void notifyClose(boolean success, boolean abort, int addCoin) {
        if (abort) {
            int passId = 0;
            switch (_req.mode) {
                case PASS_REMOTE:
                    passId = _req.passGift.getPass_id();
                    break;
                case UPGRADE_REMOTE:
                    passId = _req.levelReward.level_list_id;
                    break;
            }
            GameStatisticManager.statisticBenefitLog(getContext(), _appConfig.getAppId(),
                    StatisticEvent.LETO_BENEFITS_ABORT.ordinal(), _req.coin, 0, _req.videoRatio,
                    CoinDialogScene.getScene(_req.scene, true), CoinDialogScene.getBenefitTypeByScene(_req.scene), passId);
        }
        if (_letoContainer != null && _req.redPackId >= 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", success);
                jsonObject.put("abort", abort);
                jsonObject.put("add_coin", addCoin);
                jsonObject.put("redPackId", _req.redPackId);
                _letoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", jsonObject.toString(), 0);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Shows the icon with rounded corners of 10 only when both the view and the URL are present.
     */
    public void setIcon(String iconUrl) {
        if (_iconView != null && !TextUtils.isEmpty(iconUrl)) {
            _iconView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundedCorner(getContext(), iconUrl, _iconView, 10);
        }
    }

    /**
     * Stops the frame animation and resets it to its first frame, so the open image shows a still
     * state when the result appears.
     */
    private void stopOpenAnimation() {
        if (_animationDrawable.isRunning()) {
            _animationDrawable.stop();
        }
        _animationDrawable.selectDrawable(0);//停留在首帧
    }

    /**
     * Guards against a null drawable and against restarting an animation that is already running.
     */
    private void startOpenAnimation() {
        if (_animationDrawable != null && !_animationDrawable.isRunning()) {
            _animationDrawable.start();
        }
    }

    /**
     * Skips the open button and goes straight to the video. The content is hidden until
     * postVideoClose or a SHOW_VIDEO failure makes it visible again.
     */
    public void directlyPlayVideo() {
        _contentView.setVisibility(View.INVISIBLE);
        _btnOpen.setEnabled(false);
        _apiContainer.showVideo(RedPackDialogWorkflow1.this);
    }

    /**
     * Called after the video finishes. It marks the video as viewed, hides the hand, abort button
     * and bottom text, starts the open animation, and sends the credit with an empty track id. The
     * first outcome check is scheduled 2 s later, and a video statistic is logged with the same
     * pass-id rule as notifyClose.
     */
    private void postVideoClose() {
        _videoViewed = true;
        _contentView.setVisibility(View.VISIBLE);
        _handView.setVisibility(View.INVISIBLE);
        _btnAbort.setVisibility(View.INVISIBLE);
        _bottomMsgLabel.setVisibility(View.INVISIBLE);
        startOpenAnimation();
        doAddCoin(_addCoin, "");
        MainHandler.getInstance().postDelayed(_checkAddRunnable, 2000);
        int passId = 0;
        switch (_req.mode) {
            case PASS_REMOTE:
                passId = _req.passGift.getPass_id();
                break;
            case UPGRADE_REMOTE:
                passId = _req.levelReward.level_list_id;
                break;
        }
        GameStatisticManager.statisticBenefitLog(getContext(), _appConfig.getAppId(),
                StatisticEvent.LETO_BENEFITS_VIEW_VIDEO_DRAWCASH_COIN.ordinal(), _req.coin, 0, _req.videoRatio,
                CoinDialogScene.getScene(_req.scene, true), CoinDialogScene.getBenefitTypeByScene(_req.scene), passId);
    }

    /**
     * The listener receives the granted coins only when the credit succeeded, and 0 otherwise,
     * e.g. onExit(true, 0) after a timeout.
     */
    private void exit() {
        if (_req.listener != null) {
            _req.listener.onExit(_videoViewed, _addCoinOK ? _addCoin : 0);
        }
        dismiss();
    }

    /**
     * Converts coins to money with coinRmbRatio, e.g. 3000 coins at a ratio of 10000 gives
     * "0.30元". The remaining gap is minWithdrawCoin - myCoin - _addCoin, e.g. 30000 - 20000 - 3000
     * = 7000, which shows as 0.70. A gap of zero or less shows the withdraw-ready text.
     */
    private void showResultUI() {
        _btnClaim.setVisibility(View.VISIBLE);
        _msgContainer.setVisibility(View.INVISIBLE);
        _resultContainer.setVisibility(View.VISIBLE);
        _titleLabel.setText("恭喜获得");
        _resultCoinLabel.setText(String.valueOf(_addCoin));
        _resultMoneyLabel.setText(String.format("%.02f元", (float) _addCoin / MGCSharedModel.coinRmbRatio));
        int diff = MGCSharedModel.minWithdrawCoin - MGCSharedModel.myCoin - _addCoin;
        if (diff > 0) {
            _resultHintLabel.setText(String.format("距离提现还差%.02f", (float) diff / MGCSharedModel.coinRmbRatio));
        } else {
            _resultHintLabel.setText("恭喜您可以提现了!");
        }

        // A rookie reward clears the is_rookie preference once its result is shown.
        if (_req.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT) {
            SharePreferencesUtil.saveBoolean(getContext(), "is_rookie", false);
        }
    }

    /**
     * The third-party mintage path is used only when thirdpartyCoin is set and a mintage
     * implementation is registered. Otherwise coins go through the platform API.
     */
    private void doAddCoin(int coin, String trackId) {
        if (_addCoinInvoked) {
            return;
        }
        _addCoinInvoked = true;
        IMintage iMintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && iMintage != null) {
            addThirdpartyCoin(coin);
        } else {
            addCoin(trackId, coin);
        }
    }

    /**
     * The request endpoint and extra id depend on the scene: level id for upgrades, credit for
     * events, pass id for passes, none for the local-limit scenes. Any other scene sends no
     * request, so neither flag is set and _checkAddRunnable stops after its retries.
     */
    private void addCoin(String trackId, int amount) {
        final Context context = getContext();
        HttpCallbackDecode<AddCoinResultBean> callback = new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                if (data != null) {
                    // The server's add_coins overrides the requested amount before onCoinAdded
                    // stores it again.
                    _addCoin = data.getAdd_coins();
                    onCoinAdded(_addCoin);
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On the coin-limit error, the loading dialog is closed and the limit dialog is
                // shown. The failure is recorded only when the user clicks it, and until then the
                // runnable keeps polling and may time out first.
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCoinAddFailed("");
                        }
                    });
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Posts a GetCoinEvent after every request, whether it succeeded or failed.
                EventBus.getDefault().post(new GetCoinEvent());
            }
        };
        switch (_req.scene) {
            case GAME_UPGRADE: {
                MGCApiUtil.addCoin(context, _appConfig.getAppId(), amount, trackId,
                        CoinDialogScene.getScene(_req.scene, true), _req.levelReward.level_list_id, callback);
            }
            break;
            case SCENE_EVENT: {
                MGCApiUtil.addCoinByCredit(context, _appConfig.getAppId(), amount,
                        CoinDialogScene.getScene(_req.scene, true), _req.credit, callback);
            }
            break;
            case PASS_LEVEL: {
                MGCApiUtil.addCoin(context, _appConfig.getAppId(), amount, trackId,
                        CoinDialogScene.getScene(_req.scene, true), _req.passGift.getPass_id(), callback);
            }
            break;
            case ROOKIE_LOCAL_LIMIT:
            case SCENE_LOCAL_LIMIT: {
                MGCApiUtil.addCoin(context, _appConfig.getAppId(), amount, trackId,
                        CoinDialogScene.getScene(_req.scene, true), callback);
            }
            break;
        }
    }

    /**
     * Shows a loading dialog while the mintage runs. A missing implementation or an amount of zero
     * or less fails immediately, and onCoinAddFailed closes the dialog again.
     */
    private void addThirdpartyCoin(int amount) {
        Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        IMintage iMintage = Leto.getInstance().getThirdpartyMintage();
        if (iMintage != null && amount > 0) {
            iMintage.requestMintage(context, new MintageRequest(context, _appConfig.getAppId(), amount) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // An error code of 0 counts as success, and the coins reported by the result
                    // become the granted amount.
                    if (result.getErrCode() == 0) {
                        onCoinAdded(result.getCoin());
                    } else {
                        onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                    }
                }
            });
        } else {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
        }
    }

    /**
     * Closes the loading dialog and records success. The dialog UI changes only when
     * _checkAddRunnable next reads these fields.
     */
    private void onCoinAdded(int coin) {
        DialogUtil.dismissDialog();
        _addCoinFailed = false;
        _addCoinOK = true;
        _addCoin = coin;
    }

    /**
     * Records failure with the message that _checkAddRunnable will toast, unless the message is
     * empty.
     */
    private void onCoinAddFailed(String msg) {
        DialogUtil.dismissDialog();
        _addCoinFailed = true;
        _addCoinOK = false;
        _failedMsg = msg;
    }

    /**
     * A video success starts the credit flow, and an interstitial success closes the dialog as an
     * abort. A feed ad result is looked up by its id and its view placed in the extra area.
     */
    @Override
    public void onApiSuccess(ApiName an, Object res) {
        if (an == ApiName.SHOW_VIDEO) {
            postVideoClose();
        } else if (an == ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyClose(false, true, 0);
            exit();
        } else if (an == ApiName.LOAD_FEED_AD) {
            // For LOAD_FEED_AD, res carries the feed ad id as an int.
            int adId = (int) res;
            _feedAd = _apiContainer.getFeedAd(adId);
            if (_feedAd != null) {
                FeedAdView feedAdView = _feedAd.getView();
                if (feedAdView != null) {
                    // The ad view is detached from any previous parent first, since a view can
                    // belong to only one parent at a time.
                    feedAdView.removeFromSuperview();
                    _extraContainer.addView(feedAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * A video failure restores the content and re-enables the open button so the user can try
     * again. An interstitial failure still closes the dialog as an abort. A feed failure collapses
     * the ad area and its separator.
     */
    @Override
    public void onApiFailed(ApiName an, boolean skipped) {
        if (an == ApiName.SHOW_VIDEO) {
            ToastUtil.s(getContext(), "广告还没准备好");
            _contentView.setVisibility(View.VISIBLE);
            _btnOpen.setEnabled(true);
        } else if (an == ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyClose(false, true, 0);
            exit();
        } else if (an == ApiName.LOAD_FEED_AD) {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }
    }
}
