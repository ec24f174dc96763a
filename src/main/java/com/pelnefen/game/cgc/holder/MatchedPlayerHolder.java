/*
 * Binds one matching slot: an avatar, a label with the player's score, and an info panel that
 * stays hidden behind a loading spinner until a delay passes. The three-argument onBind resets the
 * slot to its loading state and fills it from the player, or from defaults when the player is
 * null. It then schedules a main-thread runnable that swaps the spinner for the panel. The handler
 * and runnable belong to the holder, so each rebind cancels the previous reveal.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.avi.AVLoadingIndicatorView;
import com.pelnefen.game.cgc.bean.YikePlayer;

/**
 * 匹配前的玩家挂件
 */
public class MatchedPlayerHolder extends CommonViewHolder<YikePlayer> {

    private ImageView _avatarView;
    private TextView _nameLabel;
    private View _infoPanel;
    private AVLoadingIndicatorView _loadingIndicator;

    public static MatchedPlayerHolder create(Context context) {
        View root = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_matched_player"), null);
        return new MatchedPlayerHolder(root);
    }

    public MatchedPlayerHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.avatar"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _infoPanel = itemView.findViewById(MResource.getIdByName(context, "R.id.info_panel"));
        _loadingIndicator = itemView.findViewById(MResource.getIdByName(context, "R.id.loading_indicator"));
        _loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");
    }

    /**
     * Left empty; the three-argument overload is the one that fills the slot.
     */
    @Override
    public void onBind(YikePlayer player, int position) {

    }

    /**
     * Posted on the main looper, so it may touch the views directly.
     */
    private Runnable _showRunnable = new Runnable() {
        @Override
        public void run() {
            _infoPanel.setVisibility(View.VISIBLE);
            _loadingIndicator.setVisibility(View.INVISIBLE);
        }
    };

    private Handler _handler = new Handler(Looper.getMainLooper());

    public void onBind(YikePlayer player, int position, long loadTime) {
        Context context = itemView.getContext();
        _infoPanel.setVisibility(View.INVISIBLE);
        _loadingIndicator.setVisibility(View.VISIBLE);
        if (player == null) {
            GlideUtil.load(context, MResource.getIdByName(context, "R.drawable.leto_cgc_player_default_avatar"), _avatarView);
            // A null player gets the default avatar drawable and an ellipsis as its label.
            _nameLabel.setText("...");
        } else {
            GlideUtil.loadRoundedCorner(context, player.getAvatarUrl(), _avatarView, 17);
            // A score of 120 gives a label of 120 followed by the cgc_point string.
            _nameLabel.setText(String.format("%d%s", player.getScore(), context.getString(MResource.getIdByName(context, "R.string.cgc_point"))));
        }
        // Cancelling first keeps an earlier, longer-delayed reveal from firing after this rebind.
        _handler.removeCallbacks(_showRunnable);
        // With loadTime 0 or less nothing is scheduled, so the spinner stays up until a later bind
        // passes a positive delay.
        if (loadTime > 0) {
            _handler.postDelayed(_showRunnable, loadTime);
        }
    }
}
