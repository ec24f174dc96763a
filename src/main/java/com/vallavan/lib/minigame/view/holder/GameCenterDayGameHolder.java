/*
 * Binds one game-center section, a titled horizontal strip of games, into a list row. create
 * inflates the row layout, and the constructor looks up its views and gives the inner list a
 * horizontal LinearLayoutManager, so onBind only has to fill in data. onBind reuses one
 * SingleGameListAdapter per holder, loads the title icon asynchronously, shows a coin bar in
 * coin-center mode, wires the more link to SingleGameListActivity and paints a vertical gradient
 * background. The holder keeps the last bound model, so a repeated bind of the same instance and
 * an icon load that finishes after a rebind are both ignored.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;

public class GameCenterDayGameHolder extends CommonViewHolder<GameCenterData> {
    /**
     * Inflates against the parent with attachToRoot false, so the layout params come from the
     * parent and RecyclerView attaches the row itself.
     */
    public static GameCenterDayGameHolder create(Context context, ViewGroup viewGroup, IGameSwitchListener switchListener){
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_gamecenter_item_day_game"), viewGroup, false);
        return new GameCenterDayGameHolder(v, switchListener);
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
     * Last bound section, compared by identity both in onBind and in the icon callback to detect
     * rebinding.
     */
    private GameCenterData _model;

    public GameCenterDayGameHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        final Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(context, "R.id.list"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.more_textview"));

        _titleCoinBar = itemView.findViewById(MResource.getIdByName(context, "R.id.title_coin_bar"));
        _coinLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.coin"));
        _coinIconView = itemView.findViewById(MResource.getIdByName(context, "R.id.coin_icon"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.more_textview"));

        // Horizontal and not reversed, so the games in a section scroll sideways inside the
        // vertical game-center list.
        _recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onBind(GameCenterData model, final int position) {
        // Identity check only: binding the same object again does nothing, while an equal but
        // distinct object is bound again in full.
        if(_model == model) return;
        _model = model;

        // The first row gets no top spacer, and every later section is separated by one.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The adapter is built from the first bound model; later binds replace its list and style
        // and refresh it rather than allocating a new adapter.
        if(_adapter == null) {
            _adapter = new SingleGameListAdapter(itemView.getContext(), _model.getGameList(), _model.getCompact(), _switchListener);
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setGameList(model.getGameList());
            _adapter.setStyle(_model.getCompact());
            _adapter.notifyDataSetChanged();
        }

        // The extension info is forwarded only when the base holder has one, and its compact and
        // id are overwritten with this section's values before it reaches the adapter.
        if(_gameExtendInfo != null) {
            _gameExtendInfo.setCompact(model.getCompact());
            _gameExtendInfo.setCompact_id(model.getId());
            _adapter.setGameExtendInfo(_gameExtendInfo);
        }

        final Context ctx = itemView.getContext();
        _titleLabel.setText(model.getName());

        if(TextUtils.isEmpty(model.getIcon())) {
            _titleLabel.setCompoundDrawables(null, null, null, null);
        } else {
            GlideUtil.loadImageResource(ctx, model.getIcon(), new IGlideLoadListener() {
                @Override
                public void onResourceReady(Drawable resource) {
                    // A holder rebound meanwhile keeps its new section's icon.
                    if(_model != model) return;
                    // setCompoundDrawables draws with the drawable's own bounds, so they are fixed
                    // to a 19dp square before the icon is attached.
                    resource.setBounds(0, 0, DensityUtil.dip2px(ctx, 19), DensityUtil.dip2px(ctx, 19));
                    _titleLabel.setCompoundDrawables(resource, null, null, null);
                }
            });
        }

        // The coin bar appears only in coin-center mode and only for sections whose id is not -1.
        boolean showCoinBar = SharedData.isCoinCenter && model.getId() != -1;

        _titleCoinBar.setVisibility(showCoinBar ? View.VISIBLE : View.GONE);
        if(showCoinBar) {
            // Local coin drawable chosen by isHighCoin; it is shown directly when there is no
            // remote coin icon, and is otherwise passed along with the URL.
            int resId = MResource.getIdByName(ctx, model.isHighCoin() ? "R.drawable.leto_mgc_coin_high" : "R.drawable.leto_mgc_coin");
            if(!TextUtils.isEmpty(model.getCoins_icon())) {
                GlideUtil.load(ctx, model.getCoins_icon(), _coinIconView, resId);
            } else {
                _coinIconView.setImageResource(resId);
            }
            // Coin count with a leading plus sign, so 30 becomes "+30".
            _coinLabel.setText(String.format("+%d", model.getCoins()));
        }

        // INVISIBLE rather than GONE keeps the link's space, so the title row does not shift
        // between sections.
        _moreLabel.setVisibility(model.isShowMore() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on each bind and captures this model, so a recycled row opens the
        // list for the section it currently shows.
        _moreLabel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                SingleGameListActivity.start(itemView.getContext(), model, 0, -11, model.getName(),
                        _orientation, _srcAppId, _srcAppPath);
                return true;
            }
        });

        // Both gradient ends must be non-empty; Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse, such as "blue-ish", which drops to the default two-colour
        // gradient.
        if(!TextUtils.isEmpty(model.getColor_start()) && !TextUtils.isEmpty(model.getColor_end())) {
            try {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] {Color.parseColor(model.getColor_start()),
                                Color.parseColor(model.getColor_end())});
                itemView.setBackground(gradientDrawable);
            }catch (Exception e){
                // The fallback uses fixed colour strings, and its catch is empty, so a failure
                // here does not escape onBind.
                try {
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {Color.parseColor("#7E72FB"),
                                    Color.parseColor("#60D1FD")});
                    itemView.setBackground(gradientDrawable);
                }catch (Exception e2){}
            }
        } else {
            //渐变背景色不正确,则还原默认背景
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {Color.parseColor("#7E72FB"),
                            Color.parseColor("#60D1FD")});
            // Set on every bind, so a recycled row does not keep the previous section's custom
            // gradient.
            itemView.setBackground(gradientDrawable);
        }
    }
}
