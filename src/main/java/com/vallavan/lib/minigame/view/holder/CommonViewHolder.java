package com.vallavan.lib.minigame.view.holder;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.vallavan.lib.minigame.IGameSwitchListener;

/**
 * A row of the game center's lists, bound to one model. Its owner gives it the game switch
 * listener, where its games were listed (extend info, host fragment, ad container) and the game
 * the game center was opened from.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {
    protected IGameSwitchListener _switchListener;
    protected GameExtendInfo _gameExtendInfo;
    protected Fragment _fragment;
    protected ViewGroup _adContainer;
    protected String _orientation;
    protected String _srcAppId;
    protected String _srcAppPath;

    public CommonViewHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView);
        _switchListener = switchListener;
    }

    public abstract void onBind(T model, int position);

    public void setGameExtendInfo(GameExtendInfo gameExtendInfo) {
        _gameExtendInfo = gameExtendInfo;
    }

    public void setFragment(Fragment fragment) {
        _fragment = fragment;
    }

    public void setAdContainer(ViewGroup adContainer) {
        _adContainer = adContainer;
    }

    public void setSourceGame(String orientation, String srcAppId, String srcAppPath) {
        _orientation = orientation;
        _srcAppId = srcAppId;
        _srcAppPath = srcAppPath;
    }

    public void setHolderLongClickListener(final IHolderLongClickListener listener, final int position) {
        itemView.setOnLongClickListener(listener == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(position);
                return true;
            }
        });
    }
}
