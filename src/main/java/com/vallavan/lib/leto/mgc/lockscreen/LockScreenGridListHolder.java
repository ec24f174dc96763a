/*
 * Renders one lock-screen section: a title, an optional icon, a "more" label and a single row of
 * games. LockSceenAdapter builds it through create, which inflates the row against the parent
 * without attaching it. onBind fills the header from a LockScreenGameResultBean. It builds the
 * inner LockScreenGameListAdapter on the first bind and reloads it with the new bean's games on
 * later binds. Tapping the more label logs a click statistic and then opens the game center.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.pelnefen.game.base.bean.LockScreenGameResultBean;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.recycleview.ScrollRecyclerView;

public class LockScreenGridListHolder extends CommonViewHolder<LockScreenGameResultBean> {

    private ImageView _iconView;
    private TextView _moreLabel;
    protected IGameSwitchListener _switchListener;

    private TextView _titleLabel;
    private ScrollRecyclerView _recyclerView;
    private LockScreenGameListAdapter _adapter;
    private LockScreenGameResultBean _model;

    /**
     * 创建 LockScreenGridListHolder 实例。
     *
     * @param context   表示上下文对象。
     * @param viewGroup 表示视图组。
     * @param listener  表示游戏切换监听器。
     * @return 创建的 LockScreenGridListHolder 实例。
     */
    public static LockScreenGridListHolder create(Context context, ViewGroup viewGroup, IGameSwitchListener listener) {
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_lock_screen_item_triple_row_list"), viewGroup, false);

        return new LockScreenGridListHolder(itemView,listener);
    }

    /**
     * LockScreenGridListHolder 的构造函数。
     *
     * @param itemView 表示项视图。
     * @param listener 表示游戏切换监听器。
     */
    public LockScreenGridListHolder(View itemView, IGameSwitchListener listener) {
        super(itemView);

        _switchListener = listener;

        Context ctx = itemView.getContext();

        _titleLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.title"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.recyclerView"));
        _moreLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.more_textview"));
        _iconView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.icon"));

        // A GridLayoutManager with one span in horizontal orientation lays the games out as a
        // single row that scrolls sideways.
        _recyclerView.setLayoutManager(new GridLayoutManager(ctx, 1, GridLayoutManager.HORIZONTAL, false));
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(LockScreenGameResultBean model, int position) {
        _model = model;

        // The first bind creates the inner adapter and attaches it to the list. Later binds of a
        // recycled holder reuse it, replacing its list and calling notifyDataSetChanged, because
        // setGameList does not notify on its own.
        if (_adapter == null) {
            _adapter = new LockScreenGameListAdapter(itemView.getContext(), model.getGameList());
            _recyclerView.setAdapter(_adapter);
        } else {
            _adapter.setGameList(model.getGameList());
            _adapter.notifyDataSetChanged();
        }

        Context context = itemView.getContext();

        _titleLabel.setText(model.getTitle());

        // An empty icon URL skips the load and clears the icon a recycled holder showed.
        if (!TextUtils.isEmpty(model.getIcon())) {
            GlideUtil.load(context, model.getIcon(), _iconView);
        } else {
            _iconView.setImageDrawable(null);
        }

        // An is_more of 1 shows the label; any other value hides it with INVISIBLE, which still
        // keeps its space in the layout.
        _moreLabel.setVisibility(model.getIs_more() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Each bind sets a new listener in place of the old one. It does not read the bound model,
        // so every section's label opens the same game center.
        _moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is logged under the lock-screen game-center scene, with the current
                // time in milliseconds as a string, before the game center is started.
                GameStatisticManager.statisticClickGameLog(view.getContext(), BaseAppUtil.getChannelID(view.getContext()), StatisticEvent.LETO_LOCKSCREEN_CLICK_MORE.getValue(), LetoScene.LOCK_SCREEN_GAME_CENTER, String.valueOf(System.currentTimeMillis()), null);
                Leto.getInstance().startGameCenter(view.getContext());
            }
        });
    }
}
