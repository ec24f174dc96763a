/*
 * Draws the outline itself, centred across the view's width on TextView's baseline, then lets
 * TextView draw the normal text on top.
 */
package com.pelnefen.game.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView of one centred line whose text has an outline of the given width and colour drawn
 * under it.
 */
public class StrokeTextView extends TextView {
    private int mStrokeWidth;
    private int mStrokeColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            // A copy, so switching to stroke style does not change the paint TextView draws its
            // fill with.
            TextPaint paint = new TextPaint(getPaint());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(mStrokeColor);
            String text = getText().toString();
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2f, getBaseline(), paint);
        }
        // Drawn last, the fill covers the inner half of the stroke, leaving the outline around the
        // glyphs.
        super.onDraw(canvas);
    }
}
