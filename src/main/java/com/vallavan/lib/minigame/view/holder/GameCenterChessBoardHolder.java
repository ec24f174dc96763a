/*
 * Binds a game-center section to a card that shows a titled three-column game grid, an optional
 * coin reward bar and a "more" link. The constructor looks up the views and attaches a single
 * adapter, created with no games, which every later bind refills. onBind stores the model, passes
 * the section's id and compact value into the inherited extend info, fills the grid and loads the
 * title icon. When SharedData.isCoinCenter is set, it also shows the coin icon and amount. The
 * more link opens a full list screen for the bound section.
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
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.GridSpacingItemDecoration;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;

public class GameCenterChessBoardHolder extends CommonViewHolder<GameCenterData> {
    private View _spaceBar;

    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private View _titleCoinBar;
    private TextView _coinLabel;
    private ImageView _coinIconView;
    private TextView _moreLabel;

    private SingleGameListAdapter _adapter;
    private GameCenterData _model;

    public static GameCenterChessBoardHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View itemView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
        return new GameCenterChessBoardHolder(itemView, switchListener);
    }

    public GameCenterChessBoardHolder(View view, IGameSwitchListener switchListener) {
        super(view, switchListener);

        Context context = view.getContext();

        _spaceBar = this.itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleLabel = view.findViewById(MResource.getIdByName(context, "R.id.title"));
        _recyclerView = view.findViewById(MResource.getIdByName(context, "R.id.recyclerView"));

        _titleCoinBar = this.itemView.findViewById(MResource.getIdByName(context, "R.id.title_coin_bar"));
        _coinLabel = this.itemView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _coinIconView = this.itemView.findViewById(MResource.getIdByName(context, "R.id.coin_icon"));

        _moreLabel = this.itemView.findViewById(MResource.getIdByName(context, "R.id.more_textview"));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setReverseLayout(false);
        _recyclerView.setLayoutManager(gridLayoutManager);
        _recyclerView.setPadding(DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10));
        _recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 1,
                DensityUtil.dip2px(context,9),false));

        // The adapter exists from construction, so onBind never checks it for null. It holds a
        // null list until the first bind supplies one.
        _adapter = new SingleGameListAdapter(view.getContext(), null, 12, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(final GameCenterData model, int position) {
        // A repeat bind of the same model object returns at once and leaves the spacer, grid and
        // click target as they were.
        if(_model == model) { return; }

        _model = model;

        // _gameExtendInfo comes from the base class and may be null. When it is present, it takes
        // this section's id and compact value before the adapter receives it.
        if(null != _gameExtendInfo) {
            _gameExtendInfo.setCompact_id(model.getId());
            _gameExtendInfo.setCompact(model.getCompact());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }

        _spaceBar.setVisibility(0 == position ? View.GONE : View.VISIBLE);

        // The whole grid is redrawn for each new model, since the new list may differ in length
        // and content.
        _adapter.setGameList(model.getGameList());
        _adapter.notifyDataSetChanged();

        final Context ctx = this.itemView.getContext();

        _titleLabel.setText(model.getName());
        // A missing icon clears the drawable, so a recycled card does not keep the previous
        // section's icon.
        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    // A holder rebound meanwhile keeps its new section's icon.
                    if(_model != model) return;
                    // setCompoundDrawables relies on the drawable's own bounds, so they are set to
                    // a 19dp square beside the title.
                    drawable.setBounds(0, 0, DensityUtil.dip2px(ctx, 19),DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(drawable, null, null, null);
                }
            });
        }

        // coin reward is only shown in the coin center
        _titleCoinBar.setVisibility(SharedData.isCoinCenter ? View.VISIBLE : View.GONE);
        if(SharedData.isCoinCenter) {
            // The fallback icon depends on isHighCoin. It serves as the placeholder while a remote
            // icon loads and as the icon itself when none is given.
            int defaultIconRes = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, defaultIconRes);
            } else {
                _coinIconView.setImageResource(defaultIconRes);
            }

            // Coins are shown with a plus sign, so 30 becomes "+30". Outside the coin center the
            // label keeps whatever text it had before.
            _coinLabel.setText(String.format("+%d", model.getCoins()));
        }

        // INVISIBLE rather than GONE keeps the link's space in the header when there is nothing
        // more to show.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on each new bind so that it captures the current model. The
        // inherited orientation, source app id and source path are read when the link is clicked.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                int style = -4;
                SingleGameListActivity.start(itemView.getContext(), model, 0, style,
                        model.getName(), _orientation, _srcAppId, _srcAppPath);
                return true;
            }
        });
    }
}
