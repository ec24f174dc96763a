/*
 * Shows one game as a reward list row with an icon, name, description and reward amount, and gives
 * the row two tap actions. The constructor looks up the child views once, using resource names
 * passed to MResource. onBind fills the views from the model each time the row is bound. Tapping
 * the row opens GameTaskDetailActivity for the game. Tapping the play button starts the game
 * through Leto using the game's id.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.GameTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class GameRewardListHolder extends CommonViewHolder<GameCenterData_Game> {
    private View _rootView;
    private View _infoBar;
    private ImageView _iconView;
    private TextView _nameLabel;
    private TextView _descriptLabel;
    private TextView _rewardLabel;
    PlayNowButton _playButton;
    int _style;

    public static GameRewardListHolder create(Context context, ViewGroup parent, int style,
            IGameSwitchListener gameswitchlistener) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the list
        // adds the row itself later.
        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_list_item_reward_game_row"), parent, false);
        return new GameRewardListHolder(view, style, gameswitchlistener);
    }

    /**
     * Child view lookups run here once per holder, not on every bind, so onBind only sets values
     * on views it already holds.
     */
    public GameRewardListHolder(View itemView, int style, IGameSwitchListener gameswitchlistener) {
        super(itemView, gameswitchlistener);

        Context context = itemView.getContext();

        _rootView = itemView;
        _infoBar = itemView.findViewById(MResource.getIdByName(context, "R.id.info_bar"));
        _iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"));
        _descriptLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_desc"));
        _rewardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.task_award"));
        _playButton = itemView.findViewById(MResource.getIdByName(context, "R.id.open_btn"));
        _style = style;
    }

    @Override
    public void onBind(final GameCenterData_Game model, int position) {
        // The context is final so both anonymous listeners below can capture it; the model is
        // final for the same reason.
        final Context ctx = itemView.getContext();

        // The icon gets a fixed corner radius of 9, while GameRewardTaskHolder lets the caller set
        // its radius.
        GlideUtil.loadRoundedCorner(ctx, model.getIcon(), _iconView, 9);
        _nameLabel.setText(model.getName());
        _descriptLabel.setText(model.getPublicity());
        _rewardLabel.setText(model.getAmount());

        // New listeners are set on every bind and replace the old ones, so a reused row opens the
        // game it now shows and not the one it showed before.
        _rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                Intent intent = new Intent(ctx, GameTaskDetailActivity.class);
                // The detail screen gets the id, the name as its title, and the whole model as
                // extras; putting the model in an Intent needs it to be Serializable or
                // Parcelable.
                intent.putExtra("app_id", model.getId());
                intent.putExtra("title", model.getName());
                intent.putExtra("model", model);
                ctx.startActivity(intent);
                return true;
            }
        });

        _playButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The id goes through String.valueOf because the jump call takes the app id as a
                // string.
                Leto.getInstance().jumpMiniGameWithAppId(ctx, String.valueOf(model.getId()));
                return true;
            }
        });
    }
}
