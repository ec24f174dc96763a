/*
 * Shows one game as a vertical banner item with its name, a promotional tag tinted from the
 * model's colour string and a circular picture. A click hands the game to the switch listener.
 * create inflates the layout and the constructor resolves the views once; onBind fills them and
 * replaces the click handler each time. Games without a package URL only show a not-online toast
 * when clicked.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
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
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

public class GameVerticalBannerHolder extends CommonViewHolder<GameCenterData_Game> {

    private View _infoBar;
    private ImageView _pictureView;
    private TextView _nameLabel;
    private TextView _tagView;

    public static GameVerticalBannerHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_list_game_vertical_banner"), parent, false);
        return new GameVerticalBannerHolder(view, switchListener);
    }

    public GameVerticalBannerHolder(View itemView, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.info_bar"));
        _pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.picture"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _tagView = itemView.findViewById(MResource.getIdByName(context, "R.id.tag"));
    }

    @Override
    public void onBind(final GameCenterData_Game model, final int position) {
        final Context ctx = itemView.getContext();

        _nameLabel.setText(model.getName());
        _tagView.setText(model.getPublicity());

        // Color.parseColor throws on a bad or missing colour string. The tag then takes the name's
        // colour, the layout's default, instead of the one a recycled view had.
        try {
            _tagView.setTextColor(Color.parseColor(model.getTextcolor()));
        } catch (Exception e) {
            _tagView.setTextColor(_nameLabel.getTextColors());
        }
        GlideUtil.loadCircle(ctx, model.getPic(), _pictureView);

        // _gameExtendInfo comes from CommonViewHolder and is created once per holder, then reused.
        // The position is set on every bind because recycled holders move, and it is stored
        // 1-based, e.g. list position 0 is sent as 1.
        if (_gameExtendInfo == null) {
            _gameExtendInfo = new GameExtendInfo(0, 0, position + 1, 0);
        }

        _gameExtendInfo.setPosition(position + 1);
        // The listener captures this bind's model, so a new one is set on every bind. With no
        // switch listener the click does nothing beyond the package URL check.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (TextUtils.isEmpty(model.getPackageurl())) {
                    ToastUtil.s(ctx, MResource.getIdByName(ctx, "R.string.leto_game_not_online"));
                    return true;
                }

                if (_switchListener != null) {
                    _switchListener.onJump(model, _gameExtendInfo);
                }
                return true;
            }
        });
    }
}
