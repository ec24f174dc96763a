/*
 * Withdraw icon style 2 is a money label inside a content view that wobbles on a repeating cycle
 * and opens withdraw when tapped. initUI binds the views, attaches the guarded click listener to
 * the content view and starts the animation. handleUserCoinUpdated rewrites the label from
 * MGCSharedModel.
 */
package com.vallavan.lib.leto.api.mgc;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.MResource;

public class WithdrawIconViewStyle2 extends BaseWithdrawIconView {
    private TextView _moneyLabel;
    private View _contentView;

    public WithdrawIconViewStyle2(@NonNull Context context) {
        super(context);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawIconViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI() {
        Context context = getContext();
        _contentView = findViewById(MResource.getIdByName(context, "R.id.content"));
        _moneyLabel = findViewById(MResource.getIdByName(context, "R.id.money"));

        // The listener sits on the content view, not on this view, which is why handleClick
        // forwards clicks with performClick.
        _contentView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                gotoWithdraw();
                return true;
            }
        });
        // The wobble swings 6 degrees each way over a 3000 ms cycle that repeats without end.
        startShakeByPropertyAnim(_contentView, 6, 3000, true);
    }

    @Override
    protected void handleClick() {
        // This routes base-class clicks through the content view's guarded listener.
        _contentView.performClick();
    }

    @Override
    protected void handleUserCoinUpdated() {
        // This uses the same conversion as style 1; for example, myCoin 250 at a ratio of 100
        // shows 2.50 followed by the suffix.
        float rmb = MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio;
        _moneyLabel.setText(String.format("%.02f元", rmb));
    }

    // short wobble at the start of each cycle, then rest for the remainder
    private void startShakeByPropertyAnim(View view, float degrees, long duration, boolean repeated) {
        if (view == null) return;
        // Keyframe fractions map onto the duration. With 3000 ms, the swings reach -6 at 100 ms,
        // +6 at 300 ms, -6 near 500 ms and +6 near 700 ms, and the view rests at 0 from about 800
        // ms to 3000 ms.
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(0.033f, -degrees),
                        Keyframe.ofFloat(0.1f, degrees),
                        Keyframe.ofFloat(0.167f, -degrees),
                        Keyframe.ofFloat(0.233f, degrees),
                        Keyframe.ofFloat(0.267f, 0),
                        Keyframe.ofFloat(1.0f, 0)));
        rotation.setDuration(duration);
        if (repeated) {
            // RESTART replays from the first keyframe, so every cycle begins with the wobble.
            rotation.setRepeatCount(ObjectAnimator.INFINITE);
            rotation.setRepeatMode(ObjectAnimator.RESTART);
        }
        rotation.start();
    }

    @Override
    public int getPixelHeight() {
        // This is a fixed pixel count, not converted from dp, so it stays 156 on every screen
        // density.
        return 156;
    }
}
