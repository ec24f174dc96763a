/*
 * Renders one withdrawal record: its creation time, a status label, a description and the amount
 * with its currency. onBind maps the numeric status to a string resource and uses the review
 * string for pending and any unknown status. When the record has no coin name, a default currency
 * string is used.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.bean.WithdrawHistory;
import com.pelnefen.game.base.util.MResource;

public class WithdrawHistoryHolder extends CommonViewHolder<WithdrawHistory> {

    /**
     * Codes are matched against the record's status in onBind; a value outside 1 to 6 gets the
     * review label.
     */
    private static final int STATE_PENDING = 1; /*待审核*/
    private static final int STATE_PROCESSING = 2; /*处理中*/
    private static final int STATE_REJECTED = 3; /*被拒绝*/
    private static final int STATE_FAIL = 4; /*提现失败*/
    private static final int STATE_OK = 5; /*提现成功*/
    private static final int STATE_TRANSFER_FAIL = 6; /*转账失败*/


    private TextView _timeLabel;
    private TextView _stateLabel;
    private TextView _descLabel;
    private TextView _moneyLabel;
    public static WithdrawHistoryHolder create(Context context, ViewGroup parent) {
        // Inflating against the parent without attaching lets the root layout parameters from the
        // layout file take effect, unlike the holders here that pass null.
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_item"), parent, false);
        return new WithdrawHistoryHolder(v);
    }

    public WithdrawHistoryHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _timeLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.time"));
        _stateLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.state"));
        _descLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.desc"));
        _moneyLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.money"));
    }

    @Override
    public void onBind(WithdrawHistory model, int position) {
        _timeLabel.setText(model.getCreate_time());
        Context context = itemView.getContext();
        // setText with a resource id shows that string resource, not the number.
        switch (model.getStatus()) {
            case STATE_OK: /*提现成功*/
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_transfer_ok"));
                break;
            case STATE_FAIL: /*提现失败*/
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_fail"));
                break;
            case STATE_REJECTED: /*被拒绝*/
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_rejected"));
                break;
            case STATE_TRANSFER_FAIL: /*转账失败*/
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_transfer_fail"));
                break;
            case STATE_PROCESSING: /*处理中*/
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_processing"));
                break;
            // Pending shares the default branch, so an unknown status such as 7 reads as under
            // review.
            case STATE_PENDING: /*待审核*/
            default: {
                _stateLabel.setText(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_review"));
            }
        }
        _descLabel.setText(model.getContent());
        // A null or empty coin name falls back to the leto_mgc_dollar string.
        String currency = TextUtils.isEmpty(model.getCoin_name()) ? context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar")) : model.getCoin_name();
        // Rounds to one decimal in the default locale, e.g. 12.34 shows as 12.3 followed by the
        // currency.
        _moneyLabel.setText(String.format("%.1f%s", model.getAmount(), currency));
    }
}
