/*
 * Draws mCount grey discs and covers each with an amber disc clipped to the fraction of the mark
 * that falls on it.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of stars (drawn as discs) filled up to a mark, such as 3.5 of 5.
 */
public class StarBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 5;
    private float mMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many stars the bar has. */
    public void setMark(int count) {
        mCount = count;
        invalidate();
    }

    public void setStarMark(float mark) {
        // Clamped to 0 through the current star count, so 7 on five stars is stored as 5.
        mMark = Math.max(0, Math.min(mark, mCount));
        invalidate();
    }

    public float getStarMark() {
        return mMark;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        // Each disc is as tall as the view, inset one pixel so the anti-aliased edge stays inside
        // it.
        float radius = size / 2 - 1;
        for (int i = 0; i < mCount; i++) {
            // Discs are spaced a quarter of their diameter apart: at height 40 the centres fall at
            // 20, 70, 120.
            float cx = i * (size + size / 4) + size / 2;
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawCircle(cx, size / 2, radius, mPaint);
            // With mark 3.5 the fourth disc (i = 3) gets fill 0.5 and is clipped to its left half;
            // later discs get a negative fill and stay grey.
            float fill = Math.min(1, mMark - i);
            if (fill > 0) {
                mPaint.setColor(0xFFFFB300);
                canvas.save();
                canvas.clipRect(cx - radius, 0, cx - radius + 2 * radius * fill, size);
                canvas.drawCircle(cx, size / 2, radius, mPaint);
                canvas.restore();
            }
        }
    }
}
