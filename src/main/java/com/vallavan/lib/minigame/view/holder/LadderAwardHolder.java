/*
 * Renders one ladder award row: the game icon and name, the rank and season award amounts, and a
 * status control chosen by the award status. Tapping claim sends the sum of both amounts through
 * one of two coin paths. One is a third-party mintage provider, used when
 * MGCSharedModel.thirdpartyCoin is set and Leto supplies one. The other is MGCApiUtil.addCoin.
 * Both paths show a loading dialog, dismiss it in their callback, and on success set the model
 * status to 2 and swap the claim button for the claimed marker. The three-argument onBind must run
 * before any claim, because the claim methods read and change _model.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.bean.LadderAward;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class LadderAwardHolder extends com.vallavan.lib.leto.mgc.holder.CommonViewHolder<LadderAward> {

    private TextView _rankAwardLabel;
    private TextView _seasonAwardLabel;
    private ImageView _iconView;
    private TextView _nameLabel;
    private TextView _notEnrollBtn;
    private View _claimBtn;
    private View _claimedBtn;

    /**
     * The award bound by the three-argument onBind. The claim callbacks change it in place with
     * setStatus(2), so binding the same object again shows the claimed state.
     */
    private LadderAward _model;

    /**
     * Inflates with the parent for layout params but attachToRoot false, which leaves attaching to
     * the list.
     */
    public static LadderAwardHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
            .inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_award"), parent, false);
        return new LadderAwardHolder(view);
    }

    /**
     * Does nothing. Rows are filled through the three-argument overload below, and a caller that
     * only uses this one leaves the views and _model empty.
     */
    @Override
    public void onBind(LadderAward model, int position) {

    }

    /**
     * View ids are resolved at runtime from their resource names through MResource, so each lookup
     * depends on those names existing in the layout.
     */
    public LadderAwardHolder(View view) {
        super(view);

        Context context = view.getContext();

        _iconView = view.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _nameLabel = view.findViewById(MResource.getIdByName(context, "R.id.name"));

        _claimBtn = view.findViewById(MResource.getIdByName(context, "R.id.claim"));
        _claimedBtn = view.findViewById(MResource.getIdByName(context, "R.id.claimed"));

        _notEnrollBtn = view.findViewById(MResource.getIdByName(context, "R.id.not_enroll"));

        _rankAwardLabel = view.findViewById(MResource.getIdByName(context, "R.id.rank_award"));
        _seasonAwardLabel = view.findViewById(MResource.getIdByName(context, "R.id.season_award"));
    }

    /**
     * The needShowNewIcon argument is not read here.
     */
    public void onBind(LadderAward model, int position, boolean needShowNewIcon) {

        _model = model;

        Context context = itemView.getContext();

        // icon
        String remoteGameIconUrl = SharedData.getGameIconUrl(model.getGameid());
        // Prefers the icon URL cached in SharedData for this game id and falls back to the model's
        // own icon when that is null or empty (TextUtils.isEmpty covers both). The image gets a
        // corner radius of 12.
        GlideUtil.loadRoundedCorner(context, TextUtils.isEmpty(remoteGameIconUrl) ? model.getGameicon() : remoteGameIconUrl, _iconView, 12);

        _nameLabel.setText(model.getGamename());
        _rankAwardLabel.setText(String.valueOf(_model.getRankaward()));
        _seasonAwardLabel.setText(String.valueOf(_model.getSeasonaward()));


        // 0=>"未达到领奖条件",1=>"可以领奖",2=>"已领奖"
        switch (model.getStatus()) {
            case 0:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.VISIBLE);

                _notEnrollBtn.setText(_model.getStatustext());

                break;
            case 1:
                _claimBtn.setVisibility(View.VISIBLE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.GONE);

                break;
            case 2:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.VISIBLE);
                _notEnrollBtn.setVisibility(View.GONE);

                break;
            case 3:
                _claimBtn.setVisibility(View.GONE);
                _claimedBtn.setVisibility(View.GONE);
                _notEnrollBtn.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(_model.getStatustext())) {
                    // Passes a string resource id, so setText(int) loads the default not-enrolled
                    // text when the server gave none.
                    _notEnrollBtn.setText(MResource.getIdByName(context, "R.string.cgc_not_enroll"));
                } else {
                    _notEnrollBtn.setText(_model.getStatustext());
                }
            // Case 3 has no break and runs into the empty default, which changes nothing.
            default:
        }


        // The listener is set again on every bind. It calls claimAward, which reads _model at tap
        // time, so it always claims for the row's current award.
        _claimBtn.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                claimAward();
                return true;
            }
        });
    }

    /**
     * Uses the third-party path only when both the global flag is on and a provider exists.
     * Otherwise it falls back to the MGC coin API.
     */
    private void claimAward() {
        IMintage thirdpartyMintage = Leto.getInstance().getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && thirdpartyMintage != null)
            claimThirdpartyAward();
        else
            claimMGCAward();
    }

    private void claimThirdpartyAward() {
        final Context ctx = itemView.getContext();
        IMintage thirdpartyMintage = Leto.getInstance().getThirdpartyMintage();
        // The provider is fetched again here rather than passed in, so it is checked again. If it
        // is null, only the failure dialog is shown and no loading dialog is opened.
        if (thirdpartyMintage != null) {
            DialogUtil.showDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.loading")));
            // The requested amount is rank award plus season award. For example, 30 plus 20
            // requests 50 coins, which is the same sum claimMGCAward sends.
            thirdpartyMintage.requestMintage(ctx, new MintageRequest(ctx, 11, _model.getGameid(),
                _model.getRankaward() + _model.getSeasonaward()) {
                @Override
                public void notifyMintageResult(MintageResult rsp) {
                    DialogUtil.dismissDialog();
                    // An error code of 0 counts as success. Any other code is logged and reported
                    // with the generic claim-failed message, and the status stays unchanged.
                    if (rsp.getErrCode() == 0) {
                        _model.setStatus(2);
                        _claimedBtn.setVisibility(View.VISIBLE);
                        _claimBtn.setVisibility(View.GONE);
                    } else {
                        LetoTrace.d("addThirdpartyCoin for ladder award", "mintage callback error="
                            + rsp.getErrCode());
                        DialogUtil.showErrorDialog(ctx, ctx.getString(MResource.getIdByName(ctx,
                            "R.string.cgc_claim_ladder_award_failed")));
                    }

                }
            });
        } else {
            DialogUtil.showErrorDialog(ctx,
                ctx.getString(MResource.getIdByName(ctx, "R.string.cgc_claim_ladder_award_failed")));
        }
    }

    private void claimMGCAward() {

        final Context ctx = itemView.getContext();
        DialogUtil.showDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.loading")));

        // Same total as the third-party path, for example 30 + 20 = 50.
        int addCoin = _model.getRankaward() + _model.getSeasonaward();
        MGCApiUtil.addCoin(ctx, _model.getGameid(), addCoin, "", 11,
            new HttpCallbackDecode<AddCoinResultBean>(ctx, null) {
                @Override
                public void onDataSuccess(AddCoinResultBean data) {

                    DialogUtil.dismissDialog();

                    // A successful HTTP response with null data is treated as a failed claim.
                    if (data != null) {
                        _model.setStatus(2);
                        _claimedBtn.setVisibility(View.VISIBLE);
                        _claimBtn.setVisibility(View.GONE);
                    } else {
                        DialogUtil.showErrorDialog(ctx,
                            ctx.getString(MResource.getIdByName(ctx, "R.string.cgc_claim_ladder_award_failed")));
                    }

                }

                @Override
                public void onFailure(String code, String msg) {
                    // The base class handling runs first, then the loading dialog is dismissed
                    // before one of two error dialogs is chosen.
                    super.onFailure(code, msg);

                    DialogUtil.dismissDialog();

                    // The code is checked for emptiness before a case-insensitive comparison with
                    // the coin-limit code. A match shows the coin-limit dialog with a click
                    // listener that does nothing, and every other failure gets the generic
                    // claim-failed message.
                    if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                        MGCDialogUtil.showCoinLimit(ctx, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        DialogUtil.showErrorDialog(ctx,
                            ctx.getString(MResource.getIdByName(ctx, "R.string.cgc_claim_ladder_award_failed")));
                    }

                }
            });
    }

}
