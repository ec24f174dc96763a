/*
 * Renders a live banner during play: the next opponent the current score has to beat, that
 * opponent's placing and target score, and the coupons the score would earn so far. The player
 * list is cached and fetched again from LetoCGC only when it is null or LetoCGC reports a newer
 * version than _playersVersion. onAttachedToWindow looks up the child views, rounds the competitor
 * bar on newer API levels and renders once with Integer.MIN_VALUE. updateWithScore must not run
 * before attachment, because the labels are null until then.
 */
package com.pelnefen.game.cgc.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.YikePlayer;

import java.util.List;
import java.util.Locale;

public class LiveDefeatView extends LinearLayout {
    /**
     * -1 before the first fetch; afterwards it holds the version the cached list came from.
     */
    private int _playersVersion = -1;
    private List<YikePlayer> _players;
    private TextView _couponLabel;
    private TextView _descLabel;
    private TextView _targetScoreLabel;
    private ImageView _avatarView;
    private TextView _championLabel;

    public LiveDefeatView(Context context) {
        super(context);
    }

    public LiveDefeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveDefeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateWithScore(int score) {
        if (_players == null || LetoCGC.isPlayersUpdated(_playersVersion)) {
            _players = LetoCGC.getSortedMatchedPlayers();
            _playersVersion = LetoCGC.getPlayersVersion();
        }

        // The walk treats the list as ordered from lowest to highest score. With scores [10, 20,
        // 30] and a score of 25, the first two are beaten (rank 4 to 2) and 30 becomes the target.
        // Its place is rank - 1 = 1 and the coupon count is 3 - 2 + 1 = 2. A tie is not a win,
        // because of the <= test.
        int rank = _players.size() + 1;
        YikePlayer targetPlayer = null;
        for (YikePlayer player : _players) {
            if (score <= player.getScore()) {
                targetPlayer = player;
                break;
            }
            --rank;
        }

        Context context = getContext();
        // With nobody left to beat, the user's own avatar is shown in place of an opponent's.
        GlideUtil.loadRoundedCorner(context, targetPlayer == null ? LetoCGC.getMyAvatarUrl() : targetPlayer.getAvatarUrl(),
                _avatarView, 18, MResource.getIdByName(context, "R.drawable.leto_cgc_player_default_avatar"));
        _descLabel.setVisibility(targetPlayer == null ? INVISIBLE : VISIBLE);
        if (targetPlayer != null) {
            String fmt = context.getString(MResource.getIdByName(context, "R.string.cgc_x_competitor"));
            // For Chinese the bare number fills the format; otherwise an English ordinal does,
            // with "th" for every place above 3.
            if (isZh()) {
                _descLabel.setText(String.format(fmt, rank - 1));
            }
            else {
                int place = rank - 1;
                String s;
                switch (place) {
                    case 1:
                        s = "1st";
                        break;
                    case 2:
                        s = "2nd";
                        break;
                    case 3:
                        s = "3rd";
                        break;
                    default:
                        s = String.format("%dth", place);
                        break;
                }
                _descLabel.setText(String.format(fmt, s));
            }
        }
        _targetScoreLabel.setVisibility(targetPlayer == null ? INVISIBLE : VISIBLE);
        if (targetPlayer != null) {
            _targetScoreLabel.setText(String.format("%s: %d", context.getString(
                    MResource.getIdByName(context, "R.string.cgc_target_score")), targetPlayer.getScore()));
        }
        // Shown only when every player is beaten, including when the list is empty: rank 1 and
        // coupons 0 in that case.
        _championLabel.setVisibility(targetPlayer == null ? VISIBLE : INVISIBLE);
        _couponLabel.setText(String.format("%s: +%d", context.getString(
                MResource.getIdByName(context, "R.string.cgc_coupon")), _players.size() - rank + 1));
    }

    private boolean isZh() {
        Locale locale = getContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches on the language code's ending, so "zh" qualifies.
        return language.endsWith("zh");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        _couponLabel = findViewById(MResource.getIdByName(context, "R.id.coupon"));
        _descLabel = findViewById(MResource.getIdByName(context, "R.id.desc"));
        _targetScoreLabel = findViewById(MResource.getIdByName(context, "R.id.target_score"));
        _avatarView = findViewById(MResource.getIdByName(context, "R.id.avatar"));
        _championLabel = findViewById(MResource.getIdByName(context, "R.id.champion"));

        // Strictly above LOLLIPOP, so the 18 dp rounded clip applies from the next API level up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            View competitorBar = findViewById(MResource.getIdByName(context, "R.id.competitor_bar"));
            competitorBar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(getContext(), 18));
                }
            });
            competitorBar.setClipToOutline(true);
        }

        // Integer.MIN_VALUE beats nobody, so the first render targets the lowest-scored player
        // with +0 coupons.
        updateWithScore(Integer.MIN_VALUE);
    }
}
