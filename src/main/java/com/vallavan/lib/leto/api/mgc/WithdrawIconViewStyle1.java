/*
 * Withdraw icon style 1 shows the coin balance, its money equivalent and the user's avatar, and it
 * opens withdraw on click. initUI binds the child views by resource name, clips the avatar to a
 * circle on newer SDKs and loads the logged-in user's portrait. handleUserCoinUpdated rewrites
 * both labels from MGCSharedModel.
 */
package com.vallavan.lib.leto.api.mgc;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class WithdrawIconViewStyle1 extends BaseWithdrawIconView {
    private TextView _coinLabel;
    private TextView _moneyLabel;
    private ImageView _avatarView;

    public WithdrawIconViewStyle1(Context context) {
        super(context);
    }

    public WithdrawIconViewStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawIconViewStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI() {
        Context context = getContext();
        _coinLabel = findViewById(MResource.getIdByName(context, "R.id.coin"));
        _moneyLabel = findViewById(MResource.getIdByName(context, "R.id.money"));
        _avatarView = findViewById(MResource.getIdByName(context, "R.id.avatar"));
        // The outline clip runs only above API 21 (LOLLIPOP); older devices show the avatar
        // unclipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // clip the avatar to a circle
            _avatarView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // A corner radius of half the width turns a square view into a circle; for
                    // example, a view 104 px wide gets radius 52.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 2);
                }
            });
            _avatarView.setClipToOutline(true);
        }
        LoginResultBean loginResultBean = LoginManager.getUserLoginInfo(context);
        // With no login info or an empty portrait URL, the layout's own avatar image stays.
        // Otherwise, the default avatar drawable is passed to GlideUtil along with the URL.
        if (null != loginResultBean && !TextUtils.isEmpty(loginResultBean.getPortrait())) {
            GlideUtil.load(context, loginResultBean.getPortrait(), _avatarView, MResource.getIdByName(getContext(), "R.drawable.leto_mgc_default_avatar"));
        }
        // Clicks anywhere on the icon go through ClickGuard's guarded listener before reaching
        // gotoWithdraw.
        setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                gotoWithdraw();

                return true;
            }
        });
    }

    @Override
    public int getPixelHeight() {
        // This is 52 dp converted to pixels, for example 156 px at density 3.
        return DensityUtil.dip2px(getContext(), 52);
    }

    @Override
    protected void handleUserCoinUpdated() {
        int coin = MGCSharedModel.myCoin;
        _coinLabel.setText(String.valueOf(coin));
        // Float division keeps the fraction: 1234 coins at a ratio of 10000 is 0.1234, printed
        // with two decimals as 0.12, whereas integer division would give 0. A ratio of 0 yields
        // Infinity or NaN rather than an exception.
        float rmb = coin / (float) MGCSharedModel.coinRmbRatio;
        _moneyLabel.setText(String.format("%.02f元", rmb));
    }

    @Override
    public void setDraggable(boolean draggable) {

    }

    @Override
    public void setDockable(boolean dockable) {

    }
}
