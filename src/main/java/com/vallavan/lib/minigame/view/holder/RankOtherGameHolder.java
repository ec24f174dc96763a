/*
 * Shows one game from a ranking: name, play count, rank number, icon and a play button. Callers
 * bind it through the three-argument onBind, which picks the game out of a GameCenterData by
 * ranking index and position; the two-argument override sets nothing. Both the row click and the
 * play button report to the base class's switch listener, tagged with the fixed style value and
 * the game's position.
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
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class RankOtherGameHolder extends CommonViewHolder<GameCenterData> {
    private TextView tv_game_name,tv_game_desc,tv_rank;
    private ImageView iv_game_icon;
    private PlayNowButton open_btn;
    private int _style;

    public static RankOtherGameHolder create(Context context, ViewGroup parent, IGameSwitchListener switchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_rank_other"), parent, false);
        return new RankOtherGameHolder(view, switchListener);
    }

    public RankOtherGameHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context context = itemView.getContext();
        tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"));
        tv_game_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_desc"));
        iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon"));
        open_btn = itemView.findViewById(MResource.getIdByName(context, "R.id.play"));
        tv_rank = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_rank"));
        // Fixed style value passed unchanged to GameExtendInfo and to the play button.
        _style = -12;
    }

    public void onBind(GameCenterData model, int rankIndex, final int rankPosition) {
        // rankIndex selects the ranking and rankPosition the game inside it; both must be in range
        // of their lists.
        GameCenterData_Game game = model.getRankList().get(rankIndex).getGameList().get(rankPosition);
        Context context = itemView.getContext();
        tv_game_name.setText(game.getName());
        tv_game_desc.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_game_play_number")), game.getPlay_num()));
        // Rank text is 1-based: rankPosition 4 is shown as "5".
        tv_rank.setText(String.valueOf(rankPosition+1));
        GlideUtil.loadRoundedCorner(context, game.getIcon(), iv_game_icon, 13);
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The base class's extend info is created on the first click and kept; later
                // clicks, including after the row is rebound, only move its position to this row's
                // rankPosition.
                if (_gameExtendInfo!=null) {
                    _gameExtendInfo.setPosition(rankPosition);
                }else{
                    _gameExtendInfo = new GameExtendInfo(_style,0,rankPosition,0);
                }
                if (_switchListener != null)
                    _switchListener.onJump(game,_gameExtendInfo);
                return true;
            }
        });
        // The play button gets the same style, position, game and listener as the row click, so
        // both paths report the same data.
        open_btn.setStyle(_style);
        open_btn.setPosition(rankPosition);
        open_btn.setGameBean(game);
        open_btn.setGameSwitchListener(_switchListener);

    }

    @Override
    public void onBind(GameCenterData model, int position) {
    }
}
