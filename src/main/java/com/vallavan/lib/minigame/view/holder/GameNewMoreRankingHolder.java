/*
 * Shows a game as a ranked list row, numbered from rank 4. The constructor looks up the name,
 * description, icon, rank and play-button views. onBind fills them and displays position + 4 as
 * the rank. The row tap and the PlayNowButton both receive that same offset position along with
 * the style. The row tap reports the game and the base holder's GameExtendInfo to the switch
 * listener.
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
import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class GameNewMoreRankingHolder extends CommonViewHolder<GameCenterData_Game> {
    private TextView tv_game_name;

    private TextView tv_game_desc;

    private ImageView iv_game_icon;

    private PlayNowButton open_btn;

    private TextView tv_rank;

    private View _rankContainer;

    private TextView _rankLabel;

    private ImageView _rankIcon;

    private boolean _showRank;

    private int _style;

    public static GameNewMoreRankingHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener gameSwitchListener) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_new_more_ranking_game_row"), parent, false);
        return new GameNewMoreRankingHolder(view, style, gameSwitchListener);
    }

    public GameNewMoreRankingHolder(View itemView, int style, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        final Context context = itemView.getContext();
        this.tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"));
        this.tv_game_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_desc"));
        this.iv_game_icon = itemView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon"));
        this.open_btn = itemView.findViewById(MResource.getIdByName(context, "R.id.play"));
        this.tv_rank = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_rank"));
        this._rankContainer = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_container"));
        this._rankIcon = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_icon"));
        this._rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_label"));

        this._style = style;
    }

    @Override
    public void onBind(GameCenterData_Game game, int position) {
        final Context context = this.itemView.getContext();
        this.tv_game_name.setText(game.getName());
        // The play count is passed through Integer.valueOf and formatted into the localized
        // play-number template.
        this.tv_game_desc.setText(String.format(context.getString(MResource.getIdByName(context, "R.string.leto_game_play_number")), Integer.valueOf(game.getPlay_num())));
        // ranks start at 4, the first three are shown elsewhere
        this.tv_rank.setText(String.valueOf(position + 4));
        GlideUtil.loadRoundedCorner(context, game.getIcon(), this.iv_game_icon, 13);

        this.itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The extend info is created on the first tap and only updated on later taps.
                // Either way it carries the displayed rank, so position 2 is reported as 6.
                if (_gameExtendInfo != null) {
                    _gameExtendInfo.setPosition(position + 4);
                } else {
                    _gameExtendInfo = new GameExtendInfo(_style, 0, position + 4, 0);
                }

                if (_switchListener != null) {
                    _switchListener.onJump(game, _gameExtendInfo);
                }

                return true;
            }
        });
        // The play button is given the same +4 offset as the row tap, so both report the displayed
        // rank.
        this.open_btn.setStyle(_style);
        this.open_btn.setPosition(position + 4);
        this.open_btn.setGameBean(game);
        this.open_btn.setGameSwitchListener(_switchListener);
    }

    /**
     * The flag is held for callers through this getter and its setter; onBind does not read it.
     */
    public boolean isShowRank() {
        return _showRank;
    }

    public void setShowRank(boolean showRank) {
        this._showRank = showRank;
    }
}
