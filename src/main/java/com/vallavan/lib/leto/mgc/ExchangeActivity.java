/*
 * Shows the user's coin balance from MGCSharedModel.myCoin and refreshes it whenever a
 * UserCoinUpdatedEvent arrives on the main thread. A tap on the exchange button parses the amount
 * typed in and checks that it lies between 1 and the balance. It then builds an ExchangeRequest
 * and an ExchangeResult that carries the coins, the amount in cents and a fresh order id, and
 * passes the result to request.notifyExchangeResult.
 */
package com.vallavan.lib.leto.mgc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.ExchangeRequest;
import com.vallavan.lib.leto.mgc.thirdparty.ExchangeResult;
import com.vallavan.lib.leto.widget.ClickGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.UUID;

/**
 * Exchanges the user's coins for the host app's currency, in cents at the coin ratio, and reports
 * the exchange to the server, which takes the coins.
 */
public class ExchangeActivity extends Activity {
    private TextView mCoinLabel;
    private EditText mAmount;

    public static void start(Context context) {
        WithdrawActivity.start(context, ExchangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.leto_mgc_activity_exchange"));
        mCoinLabel = findViewById(MResource.getIdByName(this, "R.id.coin"));
        mAmount = findViewById(MResource.getIdByName(this, "R.id.amount"));
        findViewById(MResource.getIdByName(this, "R.id.exchange")).setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                exchange();
                return true;
            }
        });
        // Registration is paired with the unregister in onDestroy, so events stop once the screen
        // is gone.
        EventBus.getDefault().register(this);
        // Called with a null event to fill the label at start; the handler never reads the event.
        onUserCoinUpdated(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCoinUpdated(UserCoinUpdatedEvent event) {
        mCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
    }

    private void exchange() {
        int coin;
        try {
            coin = Integer.parseInt(mAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Text that is not a number, or that overflows an int, becomes 0, which the check
            // below rejects with the not-enough-coin toast.
            coin = 0;
        }
        if (coin <= 0 || coin > MGCSharedModel.myCoin) {
            ToastUtil.s(this, getString(MResource.getIdByName(this, "R.string.leto_mgc_not_enough_coin")));
            return;
        }
        ExchangeRequest request = new ExchangeRequest(this, BaseAppUtil.getChannelID(this), coin);
        ExchangeResult result = new ExchangeResult();
        result.setCoin(coin);
        // Integer division into cents, so coinRmbRatio must be nonzero here. For example, 5000
        // coins at a ratio of 10000 give 5000 * 100 / 10000 = 50, and a remainder is dropped, so
        // 150 coins give 1.
        result.setAmount(coin * 100 / MGCSharedModel.coinRmbRatio);
        result.setReceivedAmount(result.getAmount());
        // Each tap gets a new random order id, even when the same amount is exchanged again.
        result.setOrderId(UUID.randomUUID().toString());
        request.notifyExchangeResult(this, result);
    }
}
