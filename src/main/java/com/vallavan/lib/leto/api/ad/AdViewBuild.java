package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds the views of ads that come from an ad API: a banner and a splash. AdViewProvider fills
 * the parts with ids ID_IMAGE and ID_TITLE.
 */
public class AdViewBuild {
    public static final int ID_BANNER_CLOSE = 99981;
    public static final int ID_IMAGE = 99982;
    public static final int ID_TITLE = 99983;
    public static final int ID_SPLASH_CLOSE = 99984;
    public static final int SPLASH_SECONDS = 5;

    private static FrameLayout frame(Context context, int width, int height) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        frame.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(context);
        image.setId(ID_IMAGE);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setId(ID_TITLE);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x99000000);
        frame.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return frame;
    }

    private static TextView button(Context context, FrameLayout frame, int id, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(12, 6, 12, 6);
        button.setOnClickListener(listener);
        frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }

    /**
     * A banner of the given size in pixels, with a close button (id ID_BANNER_CLOSE) that goes to
     * the listener.
     */
    public static View initBannerView(Context context, int height, int width, View.OnClickListener listener) {
        FrameLayout frame = frame(context, width, height);
        button(context, frame, ID_BANNER_CLOSE, "×", listener);
        return frame;
    }

    /**
     * A full-screen splash with a close button (id ID_SPLASH_CLOSE, to the click listener) and a
     * skip button counting down SPLASH_SECONDS (to the countdown listener).
     */
    public static View initKPView(Context context, View.OnClickListener listener, final IAdCountDownListener countDownListener) {
        FrameLayout frame = frame(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView close = button(context, frame, ID_SPLASH_CLOSE, "×", listener);
        ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity = Gravity.TOP | Gravity.START;
        final TextView skip = button(context, frame, View.NO_ID, "跳过 " + SPLASH_SECONDS, null);
        final CountDownTimer timer = new CountDownTimer(SPLASH_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skip.setText("跳过 " + (millisUntilFinished + 999) / 1000);
                countDownListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownListener.onFinish();
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                countDownListener.onJump();
            }
        });
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                timer.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
            }
        });
        return frame;
    }
}
