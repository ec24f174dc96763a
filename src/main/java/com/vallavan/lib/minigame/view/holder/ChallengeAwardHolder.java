/*
 * Binds one challenge-award row in a list and handles claiming its coin reward. The three-argument
 * onBind fills the icon, game name, weekly coupon count and prize text, sets the claim button or
 * hint from the award status, and stores the award in _model for the click handler. A click
 * credits coins through a third-party mintage hook when one is enabled, or else through the MGC
 * addCoin API. On success, onCoinClaimed marks the row claimed, notifies the server and refreshes
 * the user's coin balance. Failures show a coin-limit dialog, a retry dialog or an error dialog,
 * depending on the path and the error.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeChallengeAward;
import com.pelnefen.game.cgc.bean.YikeNotifyChallengeAwardClaimedResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;

public class ChallengeAwardHolder extends CommonViewHolder<YikeChallengeAward> {
    private ImageView _iconView;
    private TextView _nameLabel;
    private TextView _weeklyCouponLabel;
    private TextView _weeklyCouponPrefixLabel;
    private TextView _partitionLabel;
    private TextView _partitionPrefixLabel;
    private Button _claimButton;
    private TextView _hintText;

    /**
     * The award from the most recent bind. The click listener and all claim callbacks read this
     * field when they run, not when their request was sent.
     */
    private YikeChallengeAward _model;

    /**
     * Texts cached once in the constructor so that bind code and callbacks need no further
     * resource lookups.
     */
    private String _loading;
    private String _cgc_get_video_coupon_failed;
    private String _cgc_claimed;

    public static ChallengeAwardHolder create(Context context, ViewGroup parent) {
        // The layout is resolved by name at runtime through MResource. Passing false leaves
        // attaching the view to the list's parent.
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_challenge_award"), parent, false);
        return new ChallengeAwardHolder(itemView);
    }

    public ChallengeAwardHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();

        // Each view is looked up through a resource name string resolved by MResource, not through
        // a compiled id.
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _weeklyCouponLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.weekly_coupon"));
        _weeklyCouponPrefixLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.weekly_coupon_prefix"));
        _partitionLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.partition"));
        _partitionPrefixLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.partition_prefix"));
        _claimButton = itemView.findViewById(MResource.getIdByName(context, "R.id.claim"));
        _hintText = itemView.findViewById(MResource.getIdByName(context, "R.id.hint"));

        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _cgc_get_video_coupon_failed = context.getString(MResource.getIdByName(context, "R.string.cgc_get_video_coupon_failed"));
        _cgc_claimed = context.getString(MResource.getIdByName(context, "R.string.cgc_claimed"));
    }

    /**
     * This overload leaves the row untouched; all binding happens in the overload that takes
     * lastWeek.
     */
    @Override
    public void onBind(YikeChallengeAward data, int position) {
    }

    /**
     * lastWeek switches the row from the current week's projected share to last week's settled
     * result, which changes both prefixes and the prize format.
     */
    public void onBind(YikeChallengeAward data, int position, boolean lastWeek) {
        _model = data;

        Context context = this.itemView.getContext();

        String iconUrl = SharedData.getGameIconUrl(data.getGameId());

        // Prefers the icon URL that SharedData holds for the game id and falls back to the award's
        // own image when that URL is empty; corners are rounded with radius 12.
        GlideUtil.loadRoundedCorner(context, TextUtils.isEmpty(iconUrl) ? data.getImg() : iconUrl, _iconView, 12);
        _nameLabel.setText(data.getGameName());

        _weeklyCouponPrefixLabel.setText(lastWeek ? "上周奖券:" : "本周奖券:");
        _weeklyCouponLabel.setText(String.valueOf(data.getWeekCouponNum()));

        _partitionPrefixLabel.setText(lastWeek ? "赏金" : "可瓜分");
        if (lastWeek) {
            // Last week's prize is shown as the coin amount actually granted, for example 300
            // becomes "300金币".
            _partitionLabel.setText(String.format("%d金币", data.getActualGetCoin()));
        } else {
            // The ideal money value is in hundredths of a yuan. For example, 1500 gives 15.0, the
            // remainder is 0, and the label reads "15元". For 1234 the label reads "12.3元" because
            // the format keeps one decimal.
            double money = data.getIdealGetMoney() / 100.0;
            if (data.getIdealGetMoney() % 100 == 0) {
                _partitionLabel.setText(String.format("%d元", (int) money));
            } else {
                _partitionLabel.setText(String.format("%.1f元", money));
            }
        }

        // Status 0 shows only a hint, falling back to the claimed text when the status text is
        // empty. Status 1 enables claiming. Status 2 shows a disabled claimed button. Status 3
        // shows only the status text. Any other value leaves the visibility and text from the
        // row's previous bind.
        switch (data.getStatus()) {
            case 0: {
                _claimButton.setVisibility(View.INVISIBLE);
                _hintText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(data.getStatusText())) {
                    _hintText.setText(_cgc_claimed);
                } else {
                    _hintText.setText(data.getStatusText());
                }
                break;
            }
            case 1: {
                _claimButton.setVisibility(View.VISIBLE);
                _claimButton.setEnabled(true);
                _claimButton.setText(MResource.getIdByName(context, "R.string.leto_mgc_claim"));
                _hintText.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                _claimButton.setVisibility(View.VISIBLE);
                _claimButton.setEnabled(false);
                _claimButton.setText(_cgc_claimed);
                _hintText.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                _claimButton.setVisibility(View.INVISIBLE);
                _hintText.setVisibility(View.VISIBLE);
                _hintText.setText(data.getStatusText());
                break;
            }
        }

        // The listener is replaced on every bind. An award whose actual coin amount is zero or
        // less skips crediting and is marked claimed straight away.
        _claimButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_model.getActualGetCoin() > 0) {
                    claimChallengeAward();
                } else {
                    onCoinClaimed();
                }
                return true;
            }
        });
    }

    /**
     * Setting status 2 on the model makes a later rebind show the claimed state. The server
     * notification's result is not used, so the row stays claimed whether or not the notification
     * succeeds.
     */
    private void onCoinClaimed() {
        _model.setStatus(2);

        _claimButton.setVisibility(View.VISIBLE);
        _claimButton.setEnabled(false);
        _claimButton.setText(_cgc_claimed);
        _hintText.setVisibility(View.INVISIBLE);

        Context context = this.itemView.getContext();
        YikeApiUtil.notifyChallengeAwardClaimed(
                context,
                _model.getGameId(),
                new YikeHttpCallback<YikeNotifyChallengeAwardClaimedResultBean>(context) {
                    @Override
                    public void onDataSuccess(YikeNotifyChallengeAwardClaimedResultBean data) {

                    }
                });
    }

    /**
     * Requests the user's current coin balance after a credit; the response is not used in this
     * class.
     */
    private void doGetUserCoin() {
        Context context = this.itemView.getContext();
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
            }
        });
    }

    /**
     * The third-party path is taken only when the shared flag is on and a mintage hook is
     * registered; otherwise coins go through MGC.
     */
    private void claimChallengeAward() {
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            claimThirdpartyChallengeAward();
        } else {
            claimMGCChallengeAward();
        }
    }

    /**
     * Shows the loading dialog before the request. Only a successful, non-null response dismisses
     * it here; the other outcomes dismiss it in the retry or coin-limit handling.
     */
    private void claimMGCChallengeAward() {
        final Context context = this.itemView.getContext();
        DialogUtil.showDialog(context, _loading);
        MGCApiUtil.addCoin(
                context,
                _model.getGameId(),
                _model.getActualGetCoin(),
                "",
                13,
                new HttpCallbackDecode<AddCoinResultBean>(context, null) {
                    @Override
                    public void onDataSuccess(AddCoinResultBean data) {
                        // A decoded success that carries no data counts as a failure and offers a
                        // retry.
                        if (data != null) {
                            onCoinClaimed();
                            doGetUserCoin();
                            DialogUtil.dismissDialog();
                        } else {
                            hintRetryClaimChallengeAward();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);

                        // The coin-limit error ends the attempt with a limit dialog whose click
                        // handler does nothing. Every other error code, including an empty one,
                        // offers a retry.
                        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                            DialogUtil.dismissDialog();
                            MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        } else {
                            hintRetryClaimChallengeAward();
                        }
                    }
                });
    }

    private void claimThirdpartyChallengeAward() {
        final Context context = this.itemView.getContext();
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        // Checks the hook and a positive amount again, because this method does not rely on its
        // caller. If either check fails, the error dialog appears without a loading dialog having
        // been shown.
        if (mintage != null && _model.getActualGetCoin() > 0) {
            DialogUtil.showDialog(context, _loading);
            mintage.requestMintage(context,
                    new MintageRequest(
                            context,
                            8,
                            _model.getGameId(),
                            _model.getActualGetCoin()
                    ) {
                        @Override
                        public void notifyMintageResult(MintageResult result) {
                            // The loading dialog is dismissed before either branch so that no
                            // outcome leaves it on screen.
                            DialogUtil.dismissDialog();
                            // An error code of 0 means the mintage succeeded. Any other code is
                            // logged and ends in an error dialog without a retry.
                            if (result.getErrCode() == 0) {
                                onCoinClaimed();

                                _claimButton.setVisibility(View.VISIBLE);
                                _claimButton.setEnabled(false);
                                _claimButton.setText(_cgc_claimed);
                                _hintText.setVisibility(View.INVISIBLE);

                                doGetUserCoin();
                            } else {
                                LetoTrace.d("addThirdpartyCoin for challenge award", "mintage callback error=" + result.getErrCode());
                                DialogUtil.showErrorDialog(context, _cgc_get_video_coupon_failed);
                            }
                        }
                    });
        } else {
            DialogUtil.showErrorDialog(context, _cgc_get_video_coupon_failed);
        }
    }

    /**
     * Always retries through the MGC path; it is reached only from claimMGCChallengeAward. Only
     * the positive button starts a new attempt, so any other button just closes the dialog.
     */
    private void hintRetryClaimChallengeAward() {
        DialogUtil.dismissDialog();
        DialogUtil.showRetryDialog(this.itemView.getContext(), _cgc_get_video_coupon_failed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DialogUtil.showDialog(itemView.getContext(), _loading);
                    claimMGCChallengeAward();
                }
            }
        });
    }
}
