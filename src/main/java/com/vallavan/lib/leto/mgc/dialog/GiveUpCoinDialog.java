/*
 * Offers the player a coin amount that can only be claimed by watching a rewarded video, or given
 * up with the close button. A click on the video button hands this dialog to the ApiContainer as
 * its result listener. A finished video triggers a pre-add request, then either a third-party
 * mintage or a server add-coin call, and finally onCoinAdded, which starts a countdown that closes
 * the dialog by itself. Every way out goes through exit, which tells the listener whether the
 * video was viewed and how many coins were granted. The host container is paused while the dialog
 * is attached and resumed on detach.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.PreAddCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

/**
 * Implements IApiResultListener so the outcome of the video started in showVideo comes back to
 * onApiSuccess or onApiFailed.
 */
public class GiveUpCoinDialog extends Dialog implements ApiContainer.IApiResultListener {

    /**
     * What marks the one-second countdown ticks; exit and onDetachedFromWindow remove pending ones
     * so no tick fires after dismissal.
     */
    private static final int MSG_CLOSE_COUNTDOWN = 1111;

    private TextView _coinLabel, _hintLabel;
    private View _videoButton;
    private TextView _videoLabel;
    private ImageView _videoIconView;
    private TextView _closeButton;
    /**
     * Owned by this dialog: it is destroyed and set to null on detach, after which showVideo does
     * nothing.
     */
    private ApiContainer _apiContainer;
    private AppConfig _appConfig;
    private ILetoContainer _letoContainer;
    private Handler _handler;
    private int _closeTimeLeft = 3; // seconds until the dialog closes itself after coins are added
    /**
     * Multiplier from the pre-add response, used only in the statistic report; it stays 0 if
     * pre-add never succeeds.
     */
    private int _addCoinRatio;
    /**
     * Starts as the constructor amount, is overwritten by the pre-add, add-coin or mintage result,
     * and is set to 0 on give-up or failure, so the listener receives 0 in those cases.
     */
    private int _addCoin;
    /**
     * _videoViewed becomes true once the video succeeds, even if granting later fails; _coinAdded
     * turns the video button into a close button and enables back.
     */
    private boolean _videoViewed, _coinAdded;
    private IMGCCoinDialogListener _doneListener;
    /**
     * Both in milliseconds; preAddCoin divides them by 1000 before sending.
     */
    private long _gameTime, _todayTime;

    private String _loading, _confirm, _leto_mgc_video_coin_failed, _leto_mgc_video_add_coin_failed,
            _leto_mgc_need_view_video_complete, _leto_mgc_add_coin_failed, _leto_mgc_congratulate_get_coin;

    public GiveUpCoinDialog(@NonNull Context context, int coin, long todayTime, long gameTime, IMGCCoinDialogListener listener) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        _doneListener = listener;
        _gameTime = gameTime;
        _todayTime = todayTime;
        _addCoin = coin;
        // Runs on the main looper so ticks can update views. Each tick decrements and reschedules
        // itself: starting at 3, the label shows (3), then (2), then (1), and the third tick
        // reaches 0 and calls exit, about three seconds after coins are added.
        this._handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CLOSE_COUNTDOWN) {
                    _closeTimeLeft--;
                    if (_closeTimeLeft <= 0) {
                        exit();
                    } else {
                        _videoLabel.setText(String.format("%s(%d)", _confirm, _closeTimeLeft));
                        _handler.sendEmptyMessageDelayed(MSG_CLOSE_COUNTDOWN, 1000);
                    }
                } else {
                    super.handleMessage(msg);
                }
            }
        };
        // The container comes from the context itself or from a provider. Failing both, a
        // standalone ApiContainer built from the channel and user id serves as both API and
        // container.
        if (context instanceof ILetoContainer) {
            _letoContainer = ((ILetoContainer) context);
        } else {
            if (context instanceof ILetoContainerProvider) {
                _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
            }
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
            _letoContainer = _apiContainer;
        }
        View contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_dialog_give_up_coin"), null);
        _videoButton = contentView.findViewById(MResource.getIdByName(context, "R.id.video"));
        _videoLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.video_label"));
        _videoIconView = contentView.findViewById(MResource.getIdByName(context, "R.id.video_icon"));
        _closeButton = contentView.findViewById(MResource.getIdByName(context, "R.id.close"));
        _coinLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _hintLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.hint"));
        View content = contentView.findViewById(MResource.getIdByName(context, "R.id.content"));
        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _confirm = context.getString(MResource.getIdByName(context, "R.string.confirm"));
        _leto_mgc_video_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_failed"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        _leto_mgc_need_view_video_complete = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_need_view_video_complete"));
        _leto_mgc_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_add_coin_failed"));
        _leto_mgc_congratulate_get_coin = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_congratulate_get_coin"));

        // Clips the content to rounded corners of 6dp, only above Lollipop; the outline uses the
        // view's size at the moment it is requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, content.getWidth(), content.getHeight(), DensityUtil.dip2px(context, 6f));
                }
            });
            content.setClipToOutline(true);
        }

        _coinLabel.setText(String.valueOf(coin));

        // The button plays the video until coins are added, then acts as the confirm button that
        // closes early.
        _videoButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_coinAdded) {
                    exit();
                } else {
                    showVideo();
                }
                return true;
            }
        });

        _closeButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Giving up: the coin count is cleared so the listener receives 0.
                _addCoin = 0;
                exit();
                return true;
            }
        });
        setContentView(contentView);
        // Together with onBackPressed this means the dialog closes only through paths that notify
        // the listener.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = DeviceInfo.getWidth(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_letoContainer == null) {
            exitWithMsg(_leto_mgc_add_coin_failed);
            return;
        }
        // The game container stays paused for as long as the dialog is on screen;
        // onDetachedFromWindow resumes it.
        _letoContainer.pauseContainer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are removed first so a delayed message cannot call exit on a detached
        // dialog.
        _handler.removeMessages(MSG_CLOSE_COUNTDOWN);
        if (_letoContainer != null) {
            _letoContainer.resumeContainer();
        }
        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    /**
     * Closes the shared loading dialog, shows the message, and zeroes the coins so the listener
     * sees any failure as no grant.
     */
    private void exitWithMsg(String msg) {
        DialogUtil.dismissDialog();
        ToastUtil.s(getContext(), msg);
        _addCoin = 0;
        exit();
    }

    private void exit() {
        if (_doneListener != null) {
            // The listener is notified before dismiss, with the viewed flag and the current coin
            // count.
            _doneListener.onExit(_videoViewed, _addCoin);
        }
        _handler.removeMessages(MSG_CLOSE_COUNTDOWN);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until coins are added; before that only the close or video button
        // leaves.
        if (_coinAdded) {
            exit();
        }
    }

    private void showVideo() {
        if (_apiContainer != null) {
            _apiContainer.showVideo(this);
        }
    }

    /**
     * Needs a mintage instance and a positive amount; a count of 0 or a missing mintage fails and
     * exits. The loading dialog is later closed by onCoinAdded or exitWithMsg.
     */
    private void addThirdpartyCoin(int thirdpartyCoin) {
        final Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        IMintage thirdpartyMintage = Leto.getInstance().getThirdpartyMintage();
        if (thirdpartyMintage != null && thirdpartyCoin > 0) {
            thirdpartyMintage.requestMintage(context, new MintageRequest(context, 3, _appConfig.getAppId(), thirdpartyCoin) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // Only error code 0 counts as success, and the coins shown and handed to the
                    // done-listener are those the mintage reports.
                    if (result.getErrCode() == 0) {
                        _addCoin = result.getCoin();
                        GiveUpCoinDialog.this.onCoinAdded(result.getCoin());
                    } else {
                        onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                    }
                }
            });
        } else {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
        }
    }

    private void preAddCoin() {
        Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        // Times go out in whole seconds, truncated to int; for example, 125000 ms becomes 125.
        MGCApiUtil.preAddCoin(context, _appConfig.getAppId(), (int) (_todayTime / 1000), (int) (_gameTime / 1000),
                3, new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(PreAddCoinResultBean data) {
                        if (data != null) {
                            _addCoin = data.getAdd_coins();
                            _addCoinRatio = data.getCoins_multiple();
                            IMintage thirdpartyMintage = Leto.getInstance().getThirdpartyMintage();
                            // The grant goes through the third-party mintage only when the shared
                            // flag is on and a mintage exists; otherwise the server add-coin call
                            // uses the token from this response.
                            if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
                                addThirdpartyCoin(_addCoin);
                            } else {
                                addCoin(data.getCoins_token(), _addCoin);
                            }
                        } else {
                            onCoinAddFailed(_leto_mgc_video_coin_failed);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        onCoinAddFailed(_leto_mgc_video_coin_failed);
                    }
                });
    }

    /**
     * No loading dialog is shown here because preAddCoin already shows one; the server's reported
     * count replaces _addCoin before the success screen.
     */
    private void addCoin(String token, int coins) {
        final Context context = getContext();
        MGCApiUtil.addCoin(context, _appConfig.getAppId(), coins, token, 3, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                if (data != null) {
                    _addCoin = data.getAdd_coins();
                    onCoinAdded(_addCoin);
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On the coin-limit code the loading dialog is closed and a limit dialog is shown;
                // this dialog stays until that dialog's button exits with 0 coins.
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            _addCoin = 0;
                            exit();
                        }
                    });
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }
        });
    }

    private void onCoinAddFailed(String msg) {
        exitWithMsg(msg);
    }

    private void onCoinAdded(int coin) {
        // From here the video button confirms, the close button is hidden and the countdown
        // starts, so the player can only collect.
        _coinAdded = true;
        _closeButton.setVisibility(View.GONE);
        _videoLabel.setText(String.format("%s(%d)", _confirm, _closeTimeLeft));
        _videoIconView.setVisibility(View.GONE);
        _handler.sendEmptyMessageDelayed(MSG_CLOSE_COUNTDOWN, 1000);
        _coinLabel.setText(String.format("+%d", coin));
        _hintLabel.setText(_leto_mgc_congratulate_get_coin);
        // Logs the granted coins with the pre-add multiplier, which is 0 on the mintage path if
        // the response carried none.
        report(StatisticEvent.LETO_HIGH_COIN_GOT.ordinal(), coin, _addCoinRatio);
        DialogUtil.dismissDialog();
        IMintage thirdpartyMintage = Leto.getInstance().getThirdpartyMintage();
        // When coins came from the third-party mintage, the grant is also reported to the server
        // with the game time in seconds.
        if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null) {
            MGCApiUtil.reportThirdpartyMintage(getContext(), _appConfig.getAppId(),
                    (int) (_gameTime / 1000), coin, 3);
        }
    }

    private void report(int eventId, int coin, int ratio) {
        if (_appConfig != null) {
            GameStatisticManager.statisticCoinLog(getContext(), _appConfig.getAppId(), eventId,
                    _appConfig.getClientKey(), _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                    MGCSharedModel.shouldShowCoinFloat(getContext()), coin, 0, ratio, _appConfig.getCompact(), 0);
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object object) {
        // Marked before the coin request, so the listener still sees the video as viewed if
        // granting then fails.
        _videoViewed = true;
        preAddCoin();
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
        // A cancelled video leaves the dialog open with a hint so the player can try again; any
        // other failure exits with 0 coins.
        if (isCanceled) {
            DialogUtil.dismissDialog();
            ToastUtil.s(getContext(), _leto_mgc_need_view_video_complete);
        } else {
            exitWithMsg(_leto_mgc_video_coin_failed);
        }
    }
}
