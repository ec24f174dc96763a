/*
 * Builds Glide requests from a URL or resource id and puts the result into an ImageView or hands
 * it to a listener. Every URL load starts from request, which binds to the application context and
 * sets the placeholder. The rounded and circular variants then add CenterCrop followed by the
 * private Round transformation, so rounding is applied to the already cropped bitmap. Round turns
 * dp into pixels once, at construction, from the context's display density.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnefen.game.base.listener.IGlideLoadListener;

/**
 * Loads images through Glide, plain, with rounded corners, or round, optionally with a border.
 * Radii and border widths are in dp.
 */
public class GlideUtil {

    /**
     * Glide is given the application context, so the load follows the application's lifecycle
     * rather than an activity's. A placeholder of 0 means none; otherwise the same resource is
     * shown while loading and after a failure.
     */
    private static DrawableRequestBuilder<String> request(Context context, String url, int placeholder) {
        DrawableRequestBuilder<String> builder = Glide.with(context.getApplicationContext()).load(url);
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, 0);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        request(context, url, placeholder).into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context.getApplicationContext()).load(resId).into(view);
    }

    public static void loadCircle(Context context, String url, ImageView view) {
        loadCircleWithBorder(context, url, view, 0, 0);
    }

    public static void loadCircleWithBorder(Context context, String url, ImageView view, int borderDp, int borderColor) {
        // A radius of -1 tells Round to use half the shorter side; a border of 0 dp draws no
        // border.
        request(context, url, 0).bitmapTransform(new CenterCrop(context),
                new Round(context, -1, borderDp, borderColor, true, true, true, true)).into(view);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp) {
        loadRoundedCorner(context, url, view, radiusDp, 0);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp, int placeholder) {
        loadRoundedCorner(context, url, view, radiusDp, placeholder, 0, 0, true, true, true, true);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp,
                                         boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        loadRoundedCorner(context, url, view, radiusDp, 0, 0, 0, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * Only the corners asked for are rounded; a positive width and height resize the image first.
     */
    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp, int placeholder,
                                         int width, int height, boolean topLeft, boolean topRight,
                                         boolean bottomLeft, boolean bottomRight) {
        DrawableRequestBuilder<String> builder = request(context, url, placeholder);
        if (width > 0 && height > 0) {
            // override makes Glide decode at these pixel sizes instead of the view's measured
            // size.
            builder = builder.override(width, height);
        }
        builder.bitmapTransform(new CenterCrop(context),
                new Round(context, radiusDp, 0, 0, topLeft, topRight, bottomLeft, bottomRight)).into(view);
    }

    public static void loadRoundedCornerWithBorder(Context context, String url, ImageView view, int radiusDp,
                                                   int borderDp, int borderColor) {
        request(context, url, 0).bitmapTransform(new CenterCrop(context),
                new Round(context, radiusDp, borderDp, borderColor, true, true, true, true)).into(view);
    }

    public static void loadImageResource(Context context, String url, final IGlideLoadListener listener) {
        // A SimpleTarget built with no size gets the image at its original size. Only success
        // reaches the listener; a failed load calls nothing.
        request(context, url, 0).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                listener.onResourceReady(resource);
            }
        });
    }

    /**
     * Rounds the corners asked for (a negative radius makes a circle) and draws an optional border.
     */
    private static class Round extends BitmapTransformation {
        /**
         * Pixels, or -1 for the half-of-shorter-side radius.
         */
        private final float mRadius;
        private final float mBorder;
        private final int mBorderColor;
        private final boolean[] mCorners;

        Round(Context context, int radiusDp, int borderDp, int borderColor, boolean... corners) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // For example 8 dp at density 2 gives a 16 px radius; any negative dp collapses to the
            // -1 marker.
            mRadius = radiusDp < 0 ? -1 : radiusDp * density;
            mBorder = borderDp * density;
            mBorderColor = borderColor;
            // Order is top-left, top-right, bottom-left, bottom-right, as the four booleans are
            // passed; transform reads indices 0 to 3.
            mCorners = corners;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int w = source.getWidth();
            int h = source.getHeight();
            // Reuses a pooled bitmap of the source's size when Glide has one, else allocates a new
            // one.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source's own pixels, so every shape drawn below with this
            // paint reveals that part of the image.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(0, 0, w, h);
            // On a 100x80 bitmap the -1 marker gives r = 40.
            float r = mRadius < 0 ? Math.min(w, h) / 2f : mRadius;
            canvas.drawRoundRect(rect, r, r, paint);
            // square off the corners that stay sharp
            if (!mCorners[0]) canvas.drawRect(0, 0, r, r, paint);
            // Example: with r 16 on a 100-wide bitmap this refills the square from x 84 to 100, y
            // 0 to 16.
            if (!mCorners[1]) canvas.drawRect(w - r, 0, w, r, paint);
            if (!mCorners[2]) canvas.drawRect(0, h - r, r, h, paint);
            if (!mCorners[3]) canvas.drawRect(w - r, h - r, w, h, paint);
            if (mBorder > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(mBorder);
                border.setColor(mBorderColor);
                // The stroke is centred on the rect's edge, so insetting by half its width keeps
                // it inside the bitmap: a 4 px border spans 0 to 4.
                rect.inset(mBorder / 2, mBorder / 2);
                canvas.drawRoundRect(rect, r, r, border);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached transformed results by this id, so every setting that changes the
            // output is part of it; two Rounds with equal settings share cache entries.
            return "leto.round." + mRadius + "." + mBorder + "." + mBorderColor + "."
                    + mCorners[0] + mCorners[1] + mCorners[2] + mCorners[3];
        }
    }
}
