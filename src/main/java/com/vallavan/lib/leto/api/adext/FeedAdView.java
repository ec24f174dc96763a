/*
 * Wraps an ad's view in a frame at full width and content height. removeFromSuperview detaches the
 * wrapper only when it has a parent.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a feed ad's view where a screen places it.
 */
public class FeedAdView extends FrameLayout {
    public FeedAdView(Context context, View adView) {
        super(context);
        // A view can have only one parent, and addView throws if it still has one, so the ad view
        // is taken from its old parent first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeFromSuperview() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
