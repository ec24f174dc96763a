/*
 * Shows a feed ad inside a game-center list row. create inflates the ad row layout, the
 * constructor finds the container, and onBind moves the ad's own view into that container; no
 * switch listener is passed to the base holder.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.pelnefen.game.base.util.MResource;

public class GameCenterFeedAdHolder extends CommonViewHolder<FeedAd> {
    public static GameCenterFeedAdHolder create(Context context, ViewGroup viewGroup){
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_feed_ad"), viewGroup, false);
        return new GameCenterFeedAdHolder(v);
    }

    /**
     * Holds at most one ad view at a time, because it is emptied before each ad is added.
     */
    private FrameLayout _extraContainer;

    public GameCenterFeedAdHolder(View itemView) {
        super(itemView, null);
        _extraContainer = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "R.id.extra_container"));
    }

    @Override
    public void onBind(FeedAd model, int position) {
        FeedAdView feedAdView = model.getView();
        if(feedAdView != null) {
            // A recycled row drops the ad it showed. The view is detached first because
            // ViewGroup.addView throws when the child still has a parent.
            _extraContainer.removeAllViews();
            feedAdView.removeFromSuperview();
            // The ad fills the container's width and takes only the height it needs.
            _extraContainer.addView(feedAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
