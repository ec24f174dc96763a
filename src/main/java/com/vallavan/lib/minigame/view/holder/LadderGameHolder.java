/*
 * Renders a ladder game card with a banner picture, the player's rank text and the play count. The
 * banner is sized to the screen width at a 325:123 ratio. A tap opens LadderGameDetailActivity
 * with the game and rank stored by the three-argument onBind, unless SharedData.seasonNotOpen is
 * set, in which case an error dialog is shown instead. The click handler reads those fields at tap
 * time, so binding must happen before the row is tapped.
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
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.LadderGameDetailActivity;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.model.SharedData;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

public class LadderGameHolder extends CommonViewHolder<GameCenterData_Game> {

    private TextView _rankPrefix1Label;
    private TextView _rankPrefix2Label;
    private TextView _rankLabel;
    private ImageView _picView;
    private TextView _playNumLabel;

    /**
     * These are stored by onBind and read by the item click handler.
     */
    private GameCenterData_Game _model;
    private MyLadderRank _myRank;

    /**
     * Localized texts are loaded once in the constructor and reused on every bind and click.
     */
    private String _cgc_not_enroll;

    private String _season_not_open;

    public static LadderGameHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_game"), parent, false);
        return new LadderGameHolder(view, null);
    }

    public LadderGameHolder(View itemView, IGameSwitchListener listener) {
        super(itemView, listener);

        Context context = itemView.getContext();

        _rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.rank"));
        _rankPrefix1Label = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_label_1"));
        _rankPrefix2Label = itemView.findViewById(MResource.getIdByName(context, "R.id.rank_label_2"));
        _picView = itemView.findViewById(MResource.getIdByName(context, "R.id.pic"));

        _playNumLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.play_num"));

        _cgc_not_enroll = context.getString(MResource.getIdByName(context, "R.string.cgc_not_enroll"));

        _season_not_open = context.getString(MResource.getIdByName(context, "R.string.season_not_open"));

        // Get screen width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Compute pic size with a 325:123 aspect ratio
        int width = outMetrics.widthPixels - DensityUtil.dip2px(context, 17) * 2;
        int height = width * 123 / 325;

        // Apply pic size
        ViewGroup.LayoutParams layoutParams = _picView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        _picView.setLayoutParams(layoutParams);

        // Set once per holder. It uses whatever _model and _myRank hold at the moment of the tap.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {

                // The season flag is read at tap time, so it can differ from the state shown at
                // bind time.
                if (SharedData.seasonNotOpen) {
                    DialogUtil.showErrorDialog(itemView.getContext(), _season_not_open);
                } else {
                    LadderGameDetailActivity.start(itemView.getContext(), _model, _myRank);
                }

                return true;
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, which is why the assignment uses this.
     */
    public void onBind(GameCenterData_Game model, MyLadderRank _myRank, int position) {

        this._model = model;
        this._myRank = _myRank;

        // A rank from 1 to 999 shows the number with both prefix labels. A rank of 0 or less shows
        // the not-enrolled text without prefixes. A null rank or one of 1000 or more shows the
        // season-not-open text if that flag is set, and otherwise "999+" with prefixes, so 1500
        // displays as 999+.
        if (_myRank != null && _myRank.getRank() < 1000) {
            if (_myRank.getRank() > 0) {
                _rankPrefix1Label.setVisibility(View.VISIBLE);
                _rankPrefix2Label.setVisibility(View.VISIBLE);
                _rankLabel.setText(String.valueOf(_myRank.getRank()));
            } else {
                _rankPrefix1Label.setVisibility(View.GONE);
                _rankPrefix2Label.setVisibility(View.GONE);
                _rankLabel.setText(_cgc_not_enroll);
            }
        } else {
            if (SharedData.seasonNotOpen) {
                _rankPrefix1Label.setVisibility(View.GONE);
                _rankPrefix2Label.setVisibility(View.GONE);
                _rankLabel.setText(_season_not_open);
            } else {
                _rankPrefix1Label.setVisibility(View.VISIBLE);
                _rankPrefix2Label.setVisibility(View.VISIBLE);
                _rankLabel.setText("999+");
            }
        }


        Context context = itemView.getContext();

        // Corner radius 12, with the default game picture resource id passed as the last argument.
        GlideUtil.loadRoundedCorner(context, model.getPic(), _picView, 12,
                MResource.getIdByName(context, "R.drawable.leto_mgc_game_default_pic"));

        // The play count is shown followed by 万人 (ten thousand people), so "12" becomes "12万人".
        _playNumLabel.setText(String.format("%s万人", _model.getPlay_num()));

    }

    /**
     * Does nothing. Cards are filled through the overload that also takes the player's rank.
     */
    @Override
    public void onBind(GameCenterData_Game model, int position) {

    }
}
