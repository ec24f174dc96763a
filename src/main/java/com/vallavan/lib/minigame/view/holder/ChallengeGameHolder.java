/*
 * Binds one challenge game to a list row that shows a full-width banner picture and a prize line.
 * The constructor finds each view by resource name, hides the play-count label, and sizes the
 * picture to the screen width once per holder. On each bind, onBind writes the game's amount, and
 * replaces it with prize-pool text when the shared wallet-pool result holds a parseable pool for
 * this game. It then loads the rounded picture and sets a click that opens the task detail screen
 * for that game.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.ChallengeTaskDetailActivity;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeWalletPool;
import com.pelnefen.game.cgc.bean.YikeWalletPoolResultBean;

public class ChallengeGameHolder extends CommonViewHolder<GameCenterData_Game> {
    private MyLadderRank _myRank;
    private TextView _rankLabel;
    private TextView _rankPrefix1Label;
    private TextView _rankPrefix2Label;
    private ImageView _picView;
    private TextView _playNumLabel;
    private String _cgc_not_enroll;
    private String _season_not_open;
    private GameCenterData_Game _model;

    public static ChallengeGameHolder create(Context context, ViewGroup parent) {
        // The row layout is inflated against the parent without attaching it, and no game-switch
        // listener is passed to the holder.
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_game"), parent, false);
        return new ChallengeGameHolder(view, null);
    }

    public ChallengeGameHolder(View itemView, IGameSwitchListener gameSwitchListener) {
        super(itemView, gameSwitchListener);
        Context context = itemView.getContext();
        _rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.rank"));
        _rankPrefix1Label = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_label_1"));
        _rankPrefix2Label = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_label_2"));
        _picView = itemView.findViewById(MResource.getIdByName(context, "R.id.pic"));
        _playNumLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.play_num"));
        _cgc_not_enroll = context.getString(MResource.getIdByName(context, "R.string.cgc_not_enroll"));
        _season_not_open = context.getString(MResource.getIdByName(context, "R.string.season_not_open"));

        // The play count is hidden here only, and no bind step shows it again.
        _playNumLabel.setVisibility(View.GONE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // picture keeps a 325:123 aspect ratio across the screen width minus margins
        int width = outMetrics.widthPixels - DensityUtil.dip2px(context, 17) * 2;
        // Integer arithmetic rounds down: a 1080 px screen at density 3 gives 1080 - 51*2 = 978 px
        // wide and 978*123/325 = 370 px tall.
        int height = width * 123 / 325;
        ViewGroup.LayoutParams lp = _picView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        _picView.setLayoutParams(lp);

    }

    @Override
    public void onBind(GameCenterData_Game model, int position) {
        Context context = itemView.getContext();
        _model = model;

        // Both rank prefix labels are hidden on every bind, so a reused row never shows them.
        _rankPrefix1Label.setVisibility(View.GONE);
        _rankPrefix2Label.setVisibility(View.GONE);

        // This amount is the fallback text, kept whenever there is no shared pool, no pool for
        // this game id, or a pool value that does not parse.
        _rankLabel.setText(model.getAmount());
        // cgc资金池
        if (YikeWalletPoolResultBean.shared != null) {
            YikeWalletPool yikeWalletPool = YikeWalletPoolResultBean.shared.getPoolById(model.getGameId());
            if (yikeWalletPool != null) {
                try {
                    // The pool string is parsed and divided by 100 with integer division, so
                    // "1234567" becomes 12345.
                    int pool = (Integer.parseInt(yikeWalletPool.getAllWalletPool()) / 100);
                    // Pools of 10000 or more are shown in ten-thousands with one decimal (12345
                    // becomes "1.2" plus the ten-thousands suffix). Smaller pools are shown as
                    // whole numbers.
                    _rankLabel.setText(String.format("%s%s%s%s",
                            context.getString(MResource.getIdByName(context, "R.string.cgc_award_money")),
                            pool >= 10000 ? String.format("%.1f", pool / 10000.0) : String.valueOf(pool),
                            pool >= 10000 ? context.getString(MResource.getIdByName(context, "R.string.cgc_ten_thousands")) : "",
                            context.getString(MResource.getIdByName(context, "R.string.cgc_dollar"))
                    ));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // The picture is drawn with a corner radius of 12, with the default game drawable as the
        // fallback image.
        GlideUtil.loadRoundedCorner(context, model.getPic(), _picView, 12,
                MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The listener captures the model passed to this bind, so a reused row opens the
                // game it was most recently bound to.
                ChallengeTaskDetailActivity.start(itemView.getContext(), model);
                return true;
            }
        });
    }
}
