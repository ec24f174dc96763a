/*
 * Shows a reward prompt built from a caller-supplied layout and reports the user's choice to a
 * DialogInterface.OnClickListener. Close reports BUTTON_NEGATIVE and dismisses at once. OK plays
 * the button's frame animation for 1800 ms on the handler, then rewinds it, reports
 * BUTTON_POSITIVE and dismisses. onStop clears that handler so a pending OK never fires after the
 * dialog stops. Setters turn null or empty text into an empty label and show the icon only when
 * given a URL or drawable.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

/**
 * 提示框
 *
 */
@Keep
public class TMRewardDialog extends Dialog {

    /**
     * May be null; both click paths check it before calling.
     */
    private DialogInterface.OnClickListener _listener;

    private TextView _titleLabel;
    private TextView _okButton;
    private ImageView _btnClose;
    private TextView _bottomLabel;
    private TextView _messageLabel;
    private TextView _messageTopLabel;
    private TextView _messageBottomLabel;
    private ImageView _iconView;
    private ImageView _okBgView;
    /**
     * Created on the constructing thread's looper, so the dialog must be built on a thread with a
     * Looper; onStop removes every callback on it.
     */
    public Handler _handler = new Handler();

    public TMRewardDialog(@NonNull Context context, int layoutId, DialogInterface.OnClickListener listener) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        // The caller's layout must contain every id looked up below; it is inflated without a
        // parent.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        _listener = listener;
        _titleLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _okButton = contentView.findViewById(MResource.getIdByName(context, "R.id.okBtn"));
        _btnClose = contentView.findViewById(MResource.getIdByName(context, "R.id.iv_close"));
        _bottomLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.bottomDesc"));
        _messageLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.message"));
        _messageTopLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.messageTopTag"));
        _messageBottomLabel = contentView.findViewById(MResource.getIdByName(context, "R.id.messageBottomTag"));
        _iconView = contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _okBgView = contentView.findViewById(MResource.getIdByName(context, "R.id.okbg"));

        // The icon stays hidden until setIcon or setIconDrawable gets a usable value.
        _iconView.setVisibility(View.GONE);

        // The cast requires the okbg view's background to be an AnimationDrawable.
        _animationDrawable = (AnimationDrawable) _okBgView.getBackground();

        _btnClose.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_listener != null) {
                    _listener.onClick(TMRewardDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                dismiss();
                return true;
            }
        });

        _okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Taps while the animation runs are ignored, so repeated taps cannot queue a
                // second positive click.
                if (_animationDrawable == null || _animationDrawable.isRunning()) return true;
                _animationDrawable.start();
                // play the button animation before reporting the click and closing
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_animationDrawable.isRunning()) {
                            _animationDrawable.stop();
                        }
                        _animationDrawable.selectDrawable(0);
                        if (_listener != null) {
                            _listener.onClick(TMRewardDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                        dismiss();
                    }
                }, 1800);
                return true;
            }
        });

        setContentView(contentView);
        // Outside taps do not close the prompt, so it closes through the close button or OK.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A close or back press during the OK animation drops its pending positive click, and the
        // animation stops as that click would have stopped it.
        _handler.removeCallbacksAndMessages(null);
        if (_animationDrawable != null) {
            _animationDrawable.stop();
            _animationDrawable.selectDrawable(0);
        }
    }

    /**
     * INVISIBLE keeps the close button's space, so the layout does not shift.
     */
    public void hideClose() {
        _btnClose.setVisibility(View.INVISIBLE);
    }

    /**
     * A null or empty title clears the label instead of leaving the old text.
     */
    public void setTitle(String title) {
        if (_titleLabel != null) {
            if (TextUtils.isEmpty(title)) {
                _titleLabel.setText("");
            } else {
                _titleLabel.setText(title);
            }
        }
    }

    public void setMessage(String message) {
        if (_messageLabel != null) {
            if (TextUtils.isEmpty(message)) {
                _messageLabel.setText("");
            } else {
                _messageLabel.setText(message);
            }
        }
    }

    public void setMessageTop(String message) {
        if (_messageTopLabel != null) {
            if (TextUtils.isEmpty(message)) {
                _messageTopLabel.setText("");
            } else {
                _messageTopLabel.setText(message);
            }
        }
    }

    public void setMessageBottom(String message) {
        if (_messageBottomLabel != null) {
            if (TextUtils.isEmpty(message)) {
                _messageBottomLabel.setText("");
            } else {
                _messageBottomLabel.setText(message);
            }
        }
    }

    public void setBottomLabel(String message) {
        if (_bottomLabel != null) {
            if (TextUtils.isEmpty(message)) {
                _bottomLabel.setText("");
            } else {
                _bottomLabel.setText(message);
            }
        }
    }

    /**
     * An empty URL leaves the icon hidden if it was hidden.
     */
    public void setIcon(String iconUrl) {
        if (_iconView != null && !TextUtils.isEmpty(iconUrl)) {
            _iconView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundedCorner(getContext(), iconUrl, _iconView, 10);
        }
    }

    public void setIconDrawable(Drawable iconDrawable) {
        if (_iconView != null && iconDrawable != null) {
            _iconView.setVisibility(View.VISIBLE);
            // FIT_XY stretches the drawable to the view bounds without keeping its aspect ratio.
            _iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            _iconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Set in the constructor from the OK background and read by the OK click and onStop.
     */
    AnimationDrawable _animationDrawable;

}
