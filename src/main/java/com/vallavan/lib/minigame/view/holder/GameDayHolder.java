/*
 * Shows a dated game entry as a list row. The factory inflates the row and, when widthInDp is
 * positive, narrows it to the device width minus that margin and replaces the right padding, which
 * defaults to 15 dp. onBind shows the name, date and rounded icon. A tap either toasts when the
 * game has no package url, or passes the game and a GameExtendInfo with style 0 and the 1-based
 * position to the switch listener.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

public class GameDayHolder extends CommonViewHolder<GameCenterData_Game> {

    private TextView tv_game_name;

    private ImageView iv_game_icon;

    private TextView _dateView;

    private View _rootView;

    /**
     * Shorthand for the full factory with a 15 dp right padding.
     */
    public static GameDayHolder create(Context context, ViewGroup parent, int widthInDp, IGameSwitchListener gameSwitchListener) {
        return create(context, parent, widthInDp, 15, gameSwitchListener);
    }

    public static GameDayHolder create(Context context, ViewGroup parent, int widthInDp, int paddingRightInDp, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_day"), parent, false);
        // Worked example: on a 1080 px screen at density 3 with widthInDp 30, the row becomes 1080
        // - 90 = 990 px wide. With widthInDp 0 the layout's width and padding are kept.
        if (widthInDp > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = BaseAppUtil.getDeviceWidth(context);
            layoutParams.width = width - DensityUtil.dip2px(context, widthInDp);
            view.setLayoutParams(layoutParams);

            int paddingLeft = view.getPaddingLeft();
            int paddingRight = DensityUtil.dip2px(context, paddingRightInDp);
            view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
        }

        return new GameDayHolder(view, gameSwitchListener);
    }


    public GameDayHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context context = itemView.getContext();
        this._rootView = itemView;
        this.tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        this.iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        this._dateView = itemView.findViewById(MResource.getIdByName(context, "R.id.date"));
    }

    @Override
    public void onBind(GameCenterData_Game game, int position) {
        final Context context = this.itemView.getContext();
        this.tv_game_name.setText(game.getName());
        this._dateView.setText(game.getGame_date());
        // The icon is drawn with corner radius 12 and uses the default game picture as
        // placeholder.
        GlideUtil.loadRoundedCorner(context, game.getIcon(), this.iv_game_icon, 12, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));

        // The listener is rebuilt on each bind so it captures the current game and position.
        this._rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (TextUtils.isEmpty(game.getPackageurl())) {
                    ToastUtil.s(context, MResource.getIdByName(context, "R.string.leto_game_not_online"));
                    return true;
                }
                // The extend info is created once per holder with style 0. Its position is
                // overwritten on every tap because the holder is rebound to other rows; for
                // example, adapter position 4 is reported as 5.
                if (_gameExtendInfo == null) {
                    _gameExtendInfo = new GameExtendInfo(0, 0, position+1, 0);
                }
                _gameExtendInfo.setPosition(position + 1);

                if (_switchListener != null) {
                    _switchListener.onJump(game, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
