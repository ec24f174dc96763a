/*
 * Its owner sets the game and row context through the setters, and they are read only when the
 * button is tapped, so the setters may be called in any order before a tap. Clicks go through
 * ClickGuard's guarded listener.
 */
package com.vallavan.lib.minigame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * The "play" button of a game row: a tap hands its game, with the row's style and position, to the
 * game switch listener, or opens the game through Leto when the row has no listener.
 */
public class PlayNowButton extends TextView {
    private GameCenterData_Game _game;
    private IGameSwitchListener _switchListener;
    private GameExtendInfo _gameExtendInfo;
    private int _style;
    private int _position;

    public PlayNowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Until a game is bound, a tap does nothing and reports false.
                if (_game == null) {
                    return false;
                }
                if (_switchListener == null) {
                    // With no listener the game opens directly, its numeric id turned into a
                    // string app id.
                    Leto.getInstance().jumpMiniGameWithAppId(getContext(), String.valueOf(_game.getId()));
                    return true;
                }
                // Without supplied extend info, a fresh one is built from the row style and
                // position; otherwise the supplied object is reused and changed in place.
                GameExtendInfo info = _gameExtendInfo == null ? new GameExtendInfo(_style, 0, _position, 0) : _gameExtendInfo;
                // The position is overwritten on every tap, so a shared extend info keeps the
                // position of the last row tapped.
                info.setPosition(_position);
                _switchListener.onJump(_game, info);
                return true;
            }
        });
    }

    public void setGameBean(GameCenterData_Game game) {
        _game = game;
    }

    public void setGameSwitchListener(IGameSwitchListener switchListener) {
        _switchListener = switchListener;
    }

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    public void setStyle(int style) {
        _style = style;
    }

    public void setPosition(int position) {
        _position = position;
    }
}
