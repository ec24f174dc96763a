/*
 * Shows a game as a tile in a three-per-row board. The constructor sizes the picture from the
 * device width, or from the device height in landscape. onBind sets the name, a colored info bar
 * with rounded bottom corners, the picture, the play count and an optional marker tag. A tap on
 * the tile either shows a not-online toast when the game has no package url, or passes the game
 * and the base holder's GameExtendInfo, carrying style and 1-based position, to the switch
 * listener.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

public class GameChessBoardHolder extends CommonViewHolder<GameCenterData_Game> {
    private View _infoBar;

    private ImageView _pictureView;

    private TextView _tagView;

    private TextView _nameLabel;

    private TextView _playNumLabel;

    /**
     * Picture size in pixels, fixed in the constructor and passed to the image loader on every
     * bind.
     */
    int _width;

    int _height;

    int _style;

    public static GameChessBoardHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_chess_board"), parent, false);
        return new GameChessBoardHolder(view, style, gameSwitchListener);
    }

    public GameChessBoardHolder(View itemView, int style, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        this._style = style;
        Context context = itemView.getContext();
        this._infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.info_bar"));
        this._tagView = itemView.findViewById(MResource.getIdByName(context, "R.id.tag_icon"));
        this._pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.picture"));
        this._nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        this._playNumLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.play_num"));
        int screenWidth = BaseAppUtil.getDeviceWidth(context);
        // In landscape the device height is used in place of the width for the tile calculation.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = BaseAppUtil.getDeviceHeight(context);
        }
        // three pictures per row
        this._width = (screenWidth - DensityUtil.dip2px(context, 12) * 3) / 3;
        this._height = this._width + 5;
        ViewGroup.LayoutParams layoutParams = this._pictureView.getLayoutParams();
        layoutParams.width = this._width;
        layoutParams.height = this._height;
        this._pictureView.setMaxWidth(this._width);
        this._pictureView.setMaxHeight(this._height);
    }

    @Override
    public void onBind(GameCenterData_Game game, int position) {
        final Context context = this.itemView.getContext();
        this._nameLabel.setText(game.getName());
        try {
            GradientDrawable drawable = new GradientDrawable();
            // GradientDrawable takes eight radii as x/y pairs for top-left, top-right,
            // bottom-right and bottom-left. Only the two bottom corners are rounded, by 9 dp.
            float[] radius = new float[]{0, 0, 0, 0, DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9)};
            drawable.setCornerRadii(radius);
            // An empty background color falls back to the default teal. A malformed color makes
            // Color.parseColor throw, and the catch block then repeats the drawable setup with the
            // default color.
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(game.getBackgroundcolor()) ? "#00c3ba" : game.getBackgroundcolor()));
            _infoBar.setBackground(drawable);
        } catch (Exception e) {
            try {
                GradientDrawable drawable = new GradientDrawable();
                float[] radius = new float[]{0, 0, 0, 0, DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9), DensityUtil.dip2px(context, 9)};
                drawable.setCornerRadii(radius);
                drawable.setColor(Color.parseColor("#00c3ba"));
                _infoBar.setBackground(drawable);
            } catch (Exception e2) {}
        }
        // Loaded at the precomputed _width by _height, with the default game picture as
        // placeholder.
        GlideUtil.loadRoundedCorner(context, game.getPic(), this._pictureView, 9, MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"), this._width, this._height, true, true, false, false);
        // The play count is concatenated directly with the localized play-count suffix.
        this._playNumLabel.setText(game.getPlay_num() + context.getString(MResource.getIdByName(context, "R.string.w_play_num")));
        // The tag is hidden when the marker is empty. Its text is still set either way, so a
        // recycled tile never keeps a stale marker.
        if (TextUtils.isEmpty(game.getMarker())) {
            this._tagView.setVisibility(View.GONE);
        } else {
            this._tagView.setVisibility(View.VISIBLE);
        }
        this._tagView.setText(game.getMarker());

        this.itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // A game without a package url does not jump; the tap is consumed after the toast.
                if (TextUtils.isEmpty(game.getPackageurl())) {
                    ToastUtil.s(context, MResource.getIdByName(context, "R.string.leto_game_not_online"));
                    return true;
                }
                // Created only when absent; its 1-based position is refreshed on every click,
                // since the same holder is rebound to other positions.
                if (_gameExtendInfo == null) {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position+1, 0);
                }
                _gameExtendInfo.setPosition(position + 1);

                // The listener is optional; without it the tap only updates the extend info.
                if (_switchListener != null) {
                    _switchListener.onJump(game, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
