/*
 * Binds one game-center section to a header row and a horizontally scrolling grid of games. The
 * constructor looks up views by resource name, builds a two-row and a one-row horizontal grid
 * manager, and attaches a SingleGameListAdapter that starts empty. onBind copies the section's id
 * and compact value into extend info for the adapter, hands over the game list, and picks the grid
 * by list size. It then loads the title icon asynchronously and shows the coin reward bar only
 * while SharedData.isCoinCenter is set.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;

public class GameCenterHighCoinListHolder extends CommonViewHolder<GameCenterData> {
    /**
     * Last bound section, compared by identity: onBind uses it to skip a repeat bind of the same
     * instance, and the icon callback uses it to drop a result for a section no longer shown.
     */
    private GameCenterData _model;
    private View _spaceBar;
    private TextView _titleLabel;
    private View _titleCoinBar;
    private ScrollRecyclerView _recyclerView;
    private SingleGameListAdapter _adapter;

    private TextView _coinLabel;
    private ImageView _coinIconView;


    /**
     * Both managers are built once and swapped, not recreated per bind; onBind's reference
     * comparison depends on keeping these same instances.
     */
    private GridLayoutManager _twoLayout;
    private GridLayoutManager _oneLayout;


    public static GameCenterHighCoinListHolder create(Context context, ViewGroup parent, IGameSwitchListener gameSwitchListener) {
        // Resource ids are resolved from name strings at runtime through MResource, so each string
        // must match an existing resource name.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_high_coin"), parent, false);
        return new GameCenterHighCoinListHolder(view, gameSwitchListener);
    }

    public GameCenterHighCoinListHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context ctx = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.split_space"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.title"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.recyclerView"));
        _titleCoinBar = itemView.findViewById(MResource.getIdByName(ctx, "R.id.title_coin_bar"));
        _coinLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.coin"));
        _coinIconView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.coin_icon"));
        
        // Both grids scroll horizontally, so the span count is the number of rows.
        _twoLayout = new GridLayoutManager(ctx,2,GridLayoutManager.HORIZONTAL,false);
        _oneLayout = new GridLayoutManager(ctx,1,GridLayoutManager.HORIZONTAL,false);
        
        _recyclerView.setLayoutManager(_twoLayout);
        
        // The adapter starts with no list; onBind supplies one on every new section.
        _adapter = new SingleGameListAdapter(itemView.getContext(), null, -5, gameSwitchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData data, int position) {
        if (_model == data) return;
        _model = data;

        // _gameExtendInfo comes from the base holder, is created on first bind and then reused, so
        // each later bind overwrites its id and compact value.
        if (_gameExtendInfo == null) {
            _gameExtendInfo = new GameExtendInfo();
        }
        _gameExtendInfo.setCompact_id(data.getId());
        _gameExtendInfo.setCompact(data.getCompact());
        _adapter.setGameExtendInfo(_gameExtendInfo);
        // The first section in the list gets no spacer above it.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        _adapter.setGameList(data.getGameList());


        // The current manager is compared first so setLayoutManager runs only on a change; for
        // example, 6 games select _twoLayout, and a later bind with 3 games switches to
        // _oneLayout.
        RecyclerView.LayoutManager layout = _recyclerView.getLayoutManager();
        // Five or more games give two rows; four or fewer, or none, give one row.
        if(data.getGameList() != null && data.getGameList().size()>4){
            if(layout != _twoLayout){
                _recyclerView.setLayoutManager(_twoLayout);
            }
        } else {
            if(layout != _oneLayout){
                _recyclerView.setLayoutManager(_oneLayout);
            }
        }
        
        // Notifying after the manager is chosen redraws the new list in the right row count.
        _adapter.notifyDataSetChanged();

        final Context ctx = itemView.getContext();
        _titleLabel.setText(data.getName());
        if (TextUtils.isEmpty(data.getIcon())) {
            // Clearing the drawable stops a recycled holder from keeping the previous section's
            // icon.
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, data.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // A holder rebound meanwhile keeps its new section's icon.
                    if (_model != data) return;
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to a 19dp square converted to pixels.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }

        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if (SharedData.isCoinCenter) {
            // High-coin sections use a different local coin drawable; it is shown directly when no
            // remote icon is given, and is otherwise passed along with the remote URL.
            int coinRes = MResource.getIdByName(ctx, data.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(data.getCoins_icon())){
                GlideUtil.load(ctx, data.getCoins_icon(), _coinIconView, coinRes);
            }else{
                _coinIconView.setImageResource(coinRes);
            }
            // For example, 10 coins with a coefficient of 3 display as "+10X3".
            _coinLabel.setText(String.format("+%dX%d", data.getCoins(), data.getRewardcoefficient()));
        }
    }

}
