/*
 * Shows a game as a grid cell with icon, name, play count and a PlayNowButton. The factories
 * differ only in layout and width. onBind pushes the game, switch listener, style, position and
 * the base holder's extend info into the button. A tap anywhere on the cell is forwarded to the
 * button through callOnClick, so both kinds of tap follow the same path.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class GameGridHolder extends CommonViewHolder<GameCenterData_Game> {
    private int _style;
    ImageView _iconView;
    TextView _nameLabel;
    PlayNowButton _playBtn;

    private TextView _playNumText;

    public static GameGridHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        // View.inflate with a null root gives the view no parent layout params, and the parent
        // argument is not used. The other two factories inflate against the parent instead.
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_list_item_game_grid"), null);
        return new GameGridHolder(view, style, gameSwitchListener);
    }

    /**
     * The cell is set to a quarter of the device width, for example 270 px on a 1080 px screen.
     */
    public static GameGridHolder createHighCoin(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_grid_high_coin"), parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = BaseAppUtil.getDeviceWidth(context);
        layoutParams.width = width / 4;
        view.setLayoutParams(layoutParams);

        return new GameGridHolder(view, style, gameSwitchListener);
    }

    /**
     * Uses the same layout as create, but inflates against the parent and fixes the width to a
     * quarter of the device width.
     */
    public static GameGridHolder createTwoHorizontal(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_grid"), parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = BaseAppUtil.getDeviceWidth(context);
        layoutParams.width = width / 4;
        view.setLayoutParams(layoutParams);

        return new GameGridHolder(view, style, gameSwitchListener);
    }

    public GameGridHolder(View itemView, int style, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context context = itemView.getContext();
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _playBtn = itemView.findViewById(MResource.getIdByName(context, "R.id.play"));

        this._playNumText = itemView.findViewById(MResource.getIdByName(context, "R.id.play_num"));

        _style = style;
    }

    @Override
    public void onBind(GameCenterData_Game data, int position) {
        final Context context = itemView.getContext();
        _nameLabel.setText(data.getName());
        GlideUtil.loadRoundedCorner(context, data.getIcon(), _iconView, 12, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
        // A tap on the whole cell is delegated to the play button and then reported as handled.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                _playBtn.callOnClick();
                return true;
            }
        });
        // The button is reconfigured on every bind because the holder is recycled across games. It
        // receives the raw adapter position, with no offset added.
        _playBtn.setGameBean(data);
        _playBtn.setGameSwitchListener(_switchListener);
        _playBtn.setStyle(_style);
        _playBtn.setPosition(position);
        _playBtn.setGameExtendInfo(_gameExtendInfo);

        // The play count is concatenated directly with the localized play-count suffix.
        this._playNumText.setText(data.getPlay_num() + context.getString(MResource.getIdByName(context, "R.string.w_play_num")));
    }
}
