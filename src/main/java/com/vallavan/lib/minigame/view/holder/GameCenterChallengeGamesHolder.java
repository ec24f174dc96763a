/*
 * Binds a game-center section to a card with a title, an optional title icon, a subtitle, a grid
 * of games and a button that opens the challenge award screen. The grid's column count is fixed
 * when the card is created. create inflates the card layout and hands it to the constructor, which
 * looks up the views, sets up the grid and requests the wallet pool if the static shared copy is
 * still null. When that request succeeds, the pool is stored and the grid's adapter, if one is
 * attached by then, is told to redraw on the UI thread. onBind fills the card from a model,
 * building the adapter on the first bind and reusing it after that.
 */
package com.vallavan.lib.minigame.view.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.ChallengeAwardActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;
import com.pelnefen.game.cgc.util.YikeApiUtil;

public class GameCenterChallengeGamesHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;
    private TextView _titleLabel;
    private TextView _subtitleLabel;
    private View _awardListButton;

    private SingleGameListAdapter _adapter;
    /**
     * The last bound model, compared by reference so that a repeat bind of the same object does
     * nothing and a late icon load can tell it is stale.
     */
    private GameCenterData _model;

    public static GameCenterChallengeGamesHolder create(Context context, ViewGroup parent, int spanCount, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_gamecenter_item_challenge_games"), parent, false);
        return new GameCenterChallengeGamesHolder(itemView, spanCount, switchListener);
    }

    private ScrollRecyclerView _recyclerView;

    public GameCenterChallengeGamesHolder(View view, int spanCount, IGameSwitchListener switchListener) {
        super(view, switchListener);

        Context context = view.getContext();

        _spaceBar = this.itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.title"));
        _subtitleLabel = view.findViewById(MResource.getIdByName(context, "R.id.sub_title"));
        _recyclerView = view.findViewById(MResource.getIdByName(context, "R.id.recyclerView"));
        _awardListButton = this.itemView.findViewById(MResource.getIdByName(context, "R.id.award_list"));

        // spanCount sets the number of grid columns, so 4 gives rows of four games, and
        // setReverseLayout(false) lays items out from the start.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(gridLayoutManager);
        _recyclerView.setPadding(DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10));
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 1,
                DensityUtil.dip2px(context,5),false));

        // Starts the award screen with the item view's context as it is at click time.
        _awardListButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeAwardActivity.start(itemView.getContext());
                return true;
            }
        });

        // load the shared wallet pool once; the list is refreshed when it arrives
        if(null == YikeWalletPoolResultBean.shared) {
            // Every holder built while the pool is still null sends its own request, because
            // shared is set only once a response arrives.
            doGetWalletPool();
        }
    }

    private void doGetWalletPool() {
        YikeApiUtil.requestWalletPool(this.itemView.getContext(), new YikeHttpCallback<YikeWalletPoolResultBean>(this.itemView.getContext()) {
            @Override
            public void onDataSuccess(YikeWalletPoolResultBean data) {
                // A null response leaves shared null, so the next holder that is created asks
                // again.
                if(null == data) {
                    return;
                }

                YikeWalletPoolResultBean.shared = data;

                Context context = itemView.getContext();
                // The refresh is posted only when the item's context is an Activity. With any
                // other context the pool is stored but the grid is not redrawn here.
                if(context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter stays null until the first onBind, so a response that
                            // arrives before then only stores the pool.
                            if(null != _recyclerView.getAdapter()) {
                                _recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBind(GameCenterData model, int position) {
        // Rebinding the same object skips everything below, including the spacer update for a new
        // position.
        if(_model == model) { return; }
        _model = model;

        // The adapter is built once. Later binds swap the game list and style on it, and the
        // extend info takes each bound model's compact and id.
        if(null == _adapter) {
            _adapter = new SingleGameListAdapter(this.itemView.getContext(), model.getGameList(), model.getCompact(), this._switchListener);
            _recyclerView.setAdapter(_adapter);
       } else {
            _adapter.setGameList(model.getGameList());
            _adapter.setStyle(model.getCompact());
            _adapter.notifyDataSetChanged();
        }
        if(null != _gameExtendInfo) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }

        // Only the first card hides its top spacer: position 0 gives GONE and position 3 gives
        // VISIBLE.
        _spaceBar.setVisibility(0 == position ? View.GONE : View.VISIBLE);

        final Context ctx = this.itemView.getContext();

        _titleLabel.setText(model.getName());
        // An empty or null icon clears any icon left over from a previous bind of this recycled
        // card.
        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    // A holder rebound meanwhile keeps its new model's icon.
                    if(_model != model) { return; }
                    // setCompoundDrawables uses the drawable's own bounds and draws nothing
                    // without them, so the icon is sized here to a 19dp square.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(ctx, 19),DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }
        _subtitleLabel.setText(model.getMin_name());
    }
}
