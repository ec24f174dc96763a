/*
 * Shows one challenge-task game as a list row. The static factory inflates the row and can narrow
 * it to the device width minus a dp margin. The constructor then looks up the child views and
 * sizes the picture for a two-per-row grid. onBind loads the picture and icon, sets the name and
 * fills the reward label from the shared wallet-pool result, looked up by game id. Tapping the row
 * opens the challenge-task detail screen for the bound game directly, without calling the switch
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
import com.vallavan.lib.minigame.ChallengeTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeWalletPool;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;

public class GameChallengeTaskHolder extends CommonViewHolder<GameCenterData_Game> {

    private TextView _nameLabel;

    private ImageView _pictureView;

    private TextView _rewardLabel;

    private ImageView _iconView;

    private View _rootView;

    int _style;

    /**
     * Shorthand for the full factory with style 0.
     */
    public static GameChallengeTaskHolder create(Context context, ViewGroup parent, int widthPaddingInDp, int paddingRightInDp, IGameSwitchListener gameSwitchListener) {
        return create(context, parent, widthPaddingInDp, paddingRightInDp, 0, gameSwitchListener);
    }

    public static GameChallengeTaskHolder create(Context context, ViewGroup parent, int widthPaddingInDp, int paddingRightInDp, int style, IGameSwitchListener gameSwitchListener) {
        // Inflating against the parent with attachToRoot false gives the view layout params from
        // the parent, which the width adjustment below reads and edits.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_game_task_challenge"), parent, false);
        // When widthPaddingInDp is zero or negative, the layout's own width and padding are kept
        // and paddingRightInDp is ignored. Otherwise only the right padding is replaced, and the
        // left, top and bottom padding come from the layout.
        if (widthPaddingInDp > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int width = BaseAppUtil.getDeviceWidth(context);
            layoutParams.width = width - DensityUtil.dip2px(context, widthPaddingInDp);
            view.setLayoutParams(layoutParams);

            int paddingLeft = view.getPaddingLeft();
            int paddingRight = DensityUtil.dip2px(context, paddingRightInDp);
            view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, view.getPaddingBottom());
        }

        return new GameChallengeTaskHolder(view, style, gameSwitchListener);
    }

    /**
     * The picture size is computed once here, so every bind of this holder reuses it.
     */
    public GameChallengeTaskHolder(View itemView, int style, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context context = itemView.getContext();
        this._rootView = itemView;
        this._nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        this._pictureView = itemView.findViewById(MResource.getIdByName(context, "R.id.picture"));
        this._rewardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.award"));
        this._iconView = itemView.findViewById(MResource.getIdByName(context, "R.id.icon"));

        this._style = style;
        // two pictures per row with a 162:79 aspect ratio
        int deviceWidth = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, 12) * 2 - DensityUtil.dip2px(context, 7);
        int width = deviceWidth / 2;
        int height = width * 79 / 162;
        // The picture's existing layout params object is edited in place, and the max width and
        // height cap the image at the same size.
        ViewGroup.LayoutParams layoutParams = this._pictureView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        this._pictureView.setMaxWidth(width);
        this._pictureView.setMaxHeight(height);
    }

    @Override
    public void onBind(GameCenterData_Game game, int position) {
        final Context context = this.itemView.getContext();
        GlideUtil.loadRoundedCorner(context, game.getPic(), this._pictureView, 9);
        GlideUtil.loadCircleWithBorder(context, game.getIcon(), this._iconView, 1, ColorUtil.parseColor("#ffffff"));
        this._nameLabel.setText(game.getName());
        // Cleared first so a recycled row does not keep a previous game's reward when there is no
        // pool or its amount fails to parse.
        this._rewardLabel.setText("");
        // If the shared pool result has not been set yet, pool stays null and the label stays
        // empty.
        YikeWalletPool pool = YikeWalletPoolResultBean.shared != null ? YikeWalletPoolResultBean.shared.getPoolById(game.getGameId()) : null;
        if (pool != null) {
            try {
                // The pool amount is parsed as an int and divided by 100 with integer division.
                // For example, "1234567" gives 12345, which is at least 10000, so it shows as
                // "1.2" followed by the ten-thousands unit. "50000" gives 500, which shows as
                // "500". A non-numeric amount throws NumberFormatException, which is caught below
                // and leaves the label empty.
                int wallet = Integer.parseInt(pool.getAllWalletPool()) / 100;
                String value = String.format("%s%s%s%s",
                        context.getString(MResource.getIdByName(context, "R.string.cgc_award_money")),
                        (wallet >= 10000) ? String.format("%.1f", wallet / 10000.0) : String.valueOf(wallet),
                        (wallet >= 10000) ? context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")) : "",
                        context.getString(MResource.getIdByName(context, "R.string.cgc_dollar")));
                this._rewardLabel.setText(value);
            } catch (NumberFormatException e) {}
        }

        // The listener is replaced on every bind, so a tap always opens the game most recently
        // bound to this row.
        this._rootView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                ChallengeTaskDetailActivity.start(context, game);
                return true;
            }
        });
    }
}
