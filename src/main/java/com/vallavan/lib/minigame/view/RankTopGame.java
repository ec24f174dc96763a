/*
 * Builds its two children in code: a 56dp square icon over a single-line name, centered in a
 * vertical column. setGame fills both children and switches visibility. The click handler reads
 * the game, listener, extend info and position fields, which are set from outside, at the moment
 * of the tap.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * One place of a ranking's podium: the game's icon and name; a tap hands the game to the game
 * switch listener with its place (position + 1). Without a game it keeps its space, empty.
 */
public class RankTopGame extends LinearLayout {
    private final ImageView _iconView;
    private final TextView _nameLabel;
    private GameCenterData_Game _game;
    private IGameSwitchListener _switchListener;
    private GameExtendInfo _gameExtendInfo;
    private int _position;

    public RankTopGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // dip2px turns 56dp into pixels for this screen, so the icon has the same physical size on
        // every device.
        int size = DensityUtil.dip2px(context, 56);
        _iconView = new ImageView(context);
        addView(_iconView, new LayoutParams(size, size));
        _nameLabel = new TextView(context);
        _nameLabel.setSingleLine();
        addView(_nameLabel);
        setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A tap does nothing until both a game and a listener are set.
                if (_game == null || _switchListener == null) {
                    return false;
                }
                // Places are one-based, so position 0 becomes place 1. Supplied extend info is
                // reused, and its position is overwritten in place.
                GameExtendInfo info = _gameExtendInfo == null ? new GameExtendInfo(0, 0, _position + 1, 0) : _gameExtendInfo;
                info.setPosition(_position + 1);
                _switchListener.onJump(_game, info);
                return true;
            }
        });
    }

    public void setPosition(int position) {
        _position = position;
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    public void setGameSwitchListener(IGameSwitchListener switchListener) {
        _switchListener = switchListener;
    }

    public void setGame(GameCenterData_Game game) {
        _game = game;
        // INVISIBLE rather than GONE keeps the slot's space, so the other podium places don't
        // shift.
        setVisibility(game == null ? INVISIBLE : VISIBLE);
        if (game != null) {
            _nameLabel.setText(game.getName());
            // GlideUtil gets corner radius 12. When game is null, the name and icon keep their old
            // content and are hidden only by visibility.
            GlideUtil.loadRoundedCorner(getContext(), game.getIcon(), _iconView, 12);
        }
    }
}
