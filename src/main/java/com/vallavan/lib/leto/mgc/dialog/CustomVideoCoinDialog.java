/*
 * Shows a coin reward and claims it, either right away or, when the ratio is above 1, after a
 * rewarded video. Both buttons end in claim. It asks the host's IMintage when third-party coins
 * are on and a minter is registered, and otherwise asks the server, using the credit or order id
 * set through the setters. Every close made by the user goes through exit, which dismisses the
 * dialog and reports the coins. The setters must therefore run before the user can tap.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.widget.ClickGuard;

import org.greenrobot.eventbus.EventBus;

/**
 * The coin reward dialog: shows the coins of a scene and claims them, from the server or, with
 * third-party coins on, from the host app; with a video ratio above 1, watching a rewarded video
 * claims that many times the coins. The listener hears the coins added when it closes.
 */
public class CustomVideoCoinDialog extends Dialog implements ApiContainer.IApiResultListener {
    private final Context mContext;
    private final int mCoin;
    private final int mVideoRatio;
    private final CoinDialogScene mScene;
    private final IMGCCoinDialogListener mListener;
    /**
     * Sent only on the server's order path; it stays 0 unless setCoinOrderId is called, and it is
     * ignored when mCredit is above 0 or the host grants the coins.
     */
    private int mOrderId;
    /**
     * Above 0 switches the server claim to addCoinByCredit; the default 0 uses the order id
     * instead.
     */
    private int mCredit;
    private String mGameId;

    public CustomVideoCoinDialog(final Context context, String title, int coin, int videoRatio, CoinDialogScene scene,
                                 IMGCCoinDialogListener listener) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        mContext = context;
        mCoin = coin;
        mVideoRatio = videoRatio;
        mScene = scene;
        mListener = listener;
        // Inside a Leto container this is the running game's app id, otherwise the channel id;
        // setGameId replaces it, and claim reads it at tap time.
        mGameId = context instanceof ILetoContainer ? ((ILetoContainer) context).getAppConfig().getAppId()
                : BaseAppUtil.getChannelID(context);
        setContentView(MResource.getIdByName(context, "R.layout.leto_mgc_dialog_video_coin"));
        // Back presses can't close it, so the user leaves only through the close button or a
        // finished claim, both of which call exit.
        setCancelable(false);
        TextView titleView = findViewById(MResource.getIdByName(context, "R.id.title"));
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        TextView coinView = findViewById(MResource.getIdByName(context, "R.id.coin"));
        coinView.setText("+" + coin);
        findViewById(MResource.getIdByName(context, "R.id.btn_claim")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                claim(mCoin);
                return true;
            }
        });
        TextView video = findViewById(MResource.getIdByName(context, "R.id.btn_video"));
        // The video button is shown only for ratios above 1, where the video multiplies the
        // reward.
        video.setVisibility(videoRatio > 1 ? View.VISIBLE : View.GONE);
        video.setText(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_claim"), videoRatio));
        // The ApiContainer gets the container's app config and ad container when hosted in a Leto
        // container; the dialog itself receives the video's outcome.
        video.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                (context instanceof ILetoContainer ? new ApiContainer(context, ((ILetoContainer) context).getAppConfig(),
                        ((ILetoContainer) context).getAdContainer()) : new ApiContainer(context)).showVideo(CustomVideoCoinDialog.this);
                return true;
            }
        });
        findViewById(MResource.getIdByName(context, "R.id.btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without claiming reports 0 coins.
                exit(0);
            }
        });
    }

    public void setCoinOrderId(int orderId) {
        mOrderId = orderId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        // A finished video claims the base coins times the ratio; for example, 50 coins with ratio
        // 3 claims 150.
        claim(mCoin * mVideoRatio);
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
        // The dialog stays open after either toast, so the user can retry the video or claim
        // plainly.
        ToastUtil.s(mContext, mContext.getString(MResource.getIdByName(mContext,
                isCanceled ? "R.string.leto_mgc_need_view_video_complete" : "R.string.leto_mgc_video_coin_failed")));
    }

    private void claim(final int coin) {
        int scene = CoinDialogScene.getScene(mScene, true);
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        // Host minting needs both the switch and a registered IMintage; if either is missing, the
        // server path runs.
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            mintage.requestMintage(mContext, new MintageRequest(mContext, scene, mGameId, coin) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    // Only error code 0 counts. The host's own granted count, not the requested
                    // one, is reported to the server with game time 0 and passed to the listener.
                    if (result.getErrCode() == 0) {
                        MGCApiUtil.reportThirdpartyMintage(mContext, mGameId, 0, result.getCoin(), getScene());
                        exit(result.getCoin());
                    } else {
                        ToastUtil.s(mContext, mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_add_coin_failed")));
                    }
                }
            });
            // Returning here keeps the server claim from also running.
            return;
        }
        HttpCallbackDecode<AddCoinResultBean> callback = new HttpCallbackDecode<AddCoinResultBean>(mContext, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                EventBus.getDefault().post(new GetCoinEvent());
                // A null answer reports 0 coins; otherwise the listener gets the count the server
                // says it added.
                exit(data == null ? 0 : data.getAdd_coins());
            }

            @Override
            public void onFailure(String code, String msg) {
                // At the coin limit the limit notice appears, and its button closes this dialog
                // with 0 coins. Other failures only toast the server's message, or a default one,
                // and leave the dialog open.
                if (LetoError.MGC_COIN_LIMIT.equals(code)) {
                    MGCDialogUtil.showCoinLimit(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit(0);
                        }
                    });
                } else {
                    ToastUtil.s(mContext, TextUtils.isEmpty(msg)
                            ? mContext.getString(MResource.getIdByName(mContext, "R.string.leto_mgc_add_coin_failed")) : msg);
                }
            }
        };
        // Both server calls share the callback above. Credit takes precedence over the order id,
        // and the track id is sent empty.
        if (mCredit > 0) {
            MGCApiUtil.addCoinByCredit(mContext, mGameId, coin, scene, mCredit, callback);
        } else {
            MGCApiUtil.addCoin(mContext, mGameId, coin, "", scene, mOrderId, callback);
        }
    }

    /**
     * The interstitial flag passed to the listener is false in every case.
     */
    private void exit(int coinAdded) {
        dismiss();
        if (mListener != null) {
            mListener.onExit(false, coinAdded);
        }
    }
}
