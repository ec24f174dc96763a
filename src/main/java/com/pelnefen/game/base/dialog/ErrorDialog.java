/*
 * Non-cancelable dialog anchored to the bottom of the screen, showing a message and two buttons,
 * with its style, layout and views looked up by name through MResource. By default, both buttons
 * just dismiss it. setPositiveListener and setNegativeListener replace those handlers entirely, so
 * a supplied listener must call dismiss itself if the dialog should close.
 */
package com.pelnefen.game.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;

public class ErrorDialog extends Dialog {
    private Button _positiveButton;
    private Button _negativeButton;
    private TextView _text;

    public ErrorDialog(@NonNull Context context) {
        super(context, MResource.getIdByName(context,"R.style.LetoErrorDialog"));
        // Back and outside taps don't close it, so the buttons or a code call to dismiss are the
        // only ways out.
        setCancelable(false);
        setContentView(MResource.getIdByName(context,"R.layout.leto_error_dialog"));
        getWindow().setGravity(Gravity.BOTTOM);

        _text = findViewById(MResource.getIdByName(context,"R.id.text_dialog"));

        // The default handler only dismisses; setPositiveListener overwrites it.
        _positiveButton = findViewById(MResource.getIdByName(context,"R.id.btn1"));
        _positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialog.this.dismiss();
            }
        });
        _negativeButton = findViewById(MResource.getIdByName(context,"R.id.btn2"));
        _negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErrorDialog.this.dismiss();
            }
        });
    }

    public void setMessage(String errorText) {
        _text.setText(errorText);
    }

    public void setPositiveText(String text) {
        _positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        _negativeButton.setText(text);
    }

    /**
     * Replaces the default dismiss handler, so the dialog stays open unless the listener closes
     * it.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        _positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        _negativeButton.setOnClickListener(listener);
    }
}
