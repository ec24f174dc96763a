/*
 * Shows a modal message overlay by adding itself straight onto an activity's decor view rather
 * than using a system dialog. The static show helpers inflate the layout, store the message,
 * button texts, cancel visibility and listener, and then add the view. Setters only store fields,
 * and everything is applied in onAttachedToWindow, so setters must be called before the view is
 * attached. Either button calls the listener at most once, as BUTTON_POSITIVE or BUTTON_NEGATIVE
 * with a null DialogInterface, and then removes the overlay.
 */
package com.pelnefen.game.cgc.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class GeneralDialogView extends FrameLayout {
    private String _title;
    private String _msg;
    private String _okText;
    private String _cancelText;
    /**
     * True by default, so the cancel button shows unless a helper turns it off.
     */
    private boolean _cancellable = true;
    /**
     * Cleared after its first call, so of the two buttons only the first tap reaches it.
     */
    private DialogInterface.OnClickListener _listener;

    private TextView _titleLabel;
    private TextView _msgText;
    private Button _okButton;
    private Button _cancelButton;

    public GeneralDialogView(Context context) {
        super(context);
    }

    public GeneralDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A single OK button and no listener, so a tap only removes the overlay. Like every helper
     * here, it casts the context to Activity.
     */
    public static void showInfoDialog(Context context, String msg) {
        GeneralDialogView view = (GeneralDialogView)LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"), null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.cgc_ok")));
        view.setCancellable(false);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    /**
     * The OK button reads retry, and the cancel button stays visible with the layout's own text
     * because no cancel text is set.
     */
    public static void showRetryDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView)LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"), null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.cgc_retry")));
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    /**
     * A single button labelled exit that reports BUTTON_POSITIVE.
     */
    public static void showExitDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView)LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"), null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.cgc_exit")));
        view.setCancellable(false);
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    /**
     * Retry reports BUTTON_POSITIVE and exit, on the cancel button, reports BUTTON_NEGATIVE.
     */
    public static void showRetryExitDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        GeneralDialogView view = (GeneralDialogView)LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_cgc_general_dialog_view"), null);
        view.setMsg(msg);
        view.setOkText(context.getString(MResource.getIdByName(context, "R.string.cgc_retry")));
        view.setCancelText(context.getString(MResource.getIdByName(context, "R.string.cgc_exit")));
        view.setListener(listener);
        ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = getContext();
        _titleLabel = findViewById(MResource.getIdByName(context, "R.id.title"));
        _msgText = findViewById(MResource.getIdByName(context, "R.id.msg"));
        _okButton = findViewById(MResource.getIdByName(context, "R.id.ok"));
        _cancelButton = findViewById(MResource.getIdByName(context, "R.id.cancel"));

        //prevent click through
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Null or empty title and button texts leave the layout's own text; the message is set in
        // any case.
        if (!TextUtils.isEmpty(_title)) {
            _titleLabel.setText(_title);
        }
        _msgText.setText(_msg);
        if (!TextUtils.isEmpty(_okText)) {
            _okButton.setText(_okText);
        }
        if (!TextUtils.isEmpty(_cancelText)) {
            _cancelButton.setText(_cancelText);
        }

        _okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) {
                    // The dialog argument is null, so listeners must not use it.
                    _listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    _listener = null;
                }
                removeFromSuperview();
            }
        });
        // GONE rather than INVISIBLE, so a single-button dialog reserves no space for the hidden
        // button.
        _cancelButton.setVisibility(_cancellable ? VISIBLE : GONE);
        _cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null) {
                    _listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    _listener = null;
                }
                removeFromSuperview();
            }
        });
    }

    /**
     * Safe to call when already detached, since it does nothing then.
     */
    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup)getParent()).removeView(this);
        }
    }

    public void setCancellable(boolean cancellable) {
        _cancellable = cancellable;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public void setMsg(String msg) {
        _msg = msg;
    }

    public void setOkText(String okText) {
        _okText = okText;
    }

    public void setCancelText(String cancelText) {
        _cancelText = cancelText;
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        _listener = listener;
    }
}
