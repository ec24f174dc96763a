/*
 * Binds one game-center section as a grid of games inside a list row. create takes the column
 * count, and the constructor uses it for both the GridLayoutManager and the spacing decoration, so
 * it stays fixed for the holder's life. onBind follows the same steps as the day-game section: an
 * identity skip, one reused SingleGameListAdapter and an async title icon guarded against
 * rebinding. Here, though, the coin bar is always hidden, and the more link chooses its list type
 * from the section's compact style.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListActivity;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;

public class GameCenterGridLayoutHolder extends CommonViewHolder<GameCenterData> {
    /**
     * The column count must be at least 1, because GridLayoutManager rejects a smaller span count
     * with IllegalArgumentException.
     */
    public static GameCenterGridLayoutHolder create(Context context, ViewGroup viewGroup, int columns, IGameSwitchListener switchListener){
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), viewGroup, false);
        return new GameCenterGridLayoutHolder(v, columns, switchListener);
    }

    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private SingleGameListAdapter _adapter;

    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private TextView _moreLabel;

    private View _spaceBar;
    /**
     * Last bound section, read by onBind's identity check and by the icon callback.
     */
    private GameCenterData _model;

    public GameCenterGridLayoutHolder(View itemView, int columns, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        final Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(context, "R.id.recyclerView"));

        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.title_coin_bar"));
        _coinLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _coinIconView = itemView.findViewById(MResource.getIdByName(context, "R.id.coin_icon"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.more_textview"));

        GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        // Cells fill in normal order, from the top left.
        layoutManager.setReverseLayout(false);

        _recyclerView.setLayoutManager(layoutManager);

        // A 10dp inset on all four sides keeps the grid cells away from the row's edges.
        _recyclerView.setPadding(
                DensityUtil.dip2px(context, 10f),
                DensityUtil.dip2px(context, 10f),
                DensityUtil.dip2px(context, 10f),
                DensityUtil.dip2px(context, 10f));

        // Added once, here in the constructor, together with the layout manager that uses the same
        // column count, with 5dp passed as the spacing.
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(columns, 1,
                DensityUtil.dip2px(context, 5f), false));
    }

    @Override
    public void onBind(final GameCenterData model, final int position) {
        // The same identity rule as the day-game holder applies: only a different object triggers
        // a rebind.
        if(_model == model) return;
        _model = model;
        // The adapter is created once per holder. Later binds swap the game list and style on it
        // and refresh it in place; the extension info takes each bound model's compact and id.
        if(_adapter == null) {
            _adapter = new SingleGameListAdapter(itemView.getContext(), _model.getGameList(), _model.getCompact(),
                    _switchListener);
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setGameList(model.getGameList());
            _adapter.setStyle(model.getCompact());
            _adapter.notifyDataSetChanged();
        }
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }
        // The first row has no spacer above it.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        final Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());

        // With no icon, any drawable left from the row's previous section is cleared.
        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // A holder rebound meanwhile keeps its new section's icon.
                    if(_model != model) return;
                    // setCompoundDrawables uses the drawable's own bounds, so they are fixed to a
                    // 19dp square first.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }
        //三行列表样式不显示金币icon
        _titleCoinBar.setVisibility(View.GONE);

        // INVISIBLE keeps the link's space in the title row when it is hidden.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // Replaced on every bind, so the click opens the section this row currently shows.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Compact style 18 opens the list with -6 and any other style with -4; both calls
                // pass the section name and the holder's orientation and source app fields.
                if(model.getCompact() == 18){
                    SingleGameListActivity.start(itemView.getContext(), model, 0,-6,model.getName(),
                            _orientation, _srcAppId, _srcAppPath);
                }else {
                    SingleGameListActivity.start(itemView.getContext(), model, 0,-4,model.getName(),
                            _orientation, _srcAppId, _srcAppPath);
                }
                return true;
            }
        });
    }
}
