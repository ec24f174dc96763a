/*
 * Renders one leaderboard row with the nickname, a circular avatar with a white border, the score
 * and a rank marker. The list position decides the marker: positions 0 to 2 get a medal icon and
 * their own backgrounds, and any later position shows position+1 as stroked text on the common
 * background. The drawable ids are resolved once into static fields that every instance shares.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.LadderRank;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.StrokeTextView;

public class LadderRankHolder extends CommonViewHolder<LadderRank> {

    /**
     * These are static and shared by all instances. The first constructor fills them, and every
     * bind reads them.
     */
    private static int _rank_bg_first;
    private static int _rank_bg_second;
    private static int _rank_bg_third;
    private static int _rank_bg;

    private static int _rank_icon_first;
    private static int _rank_icon_second;
    private static int _rank_icon_third;

    /**
     * A StrokeTextView, so the rank number is drawn with an outline set up in the constructor.
     */
    private StrokeTextView _rankLabel;

    private TextView _nameLabel;
    private TextView _scoreLabel;
    private ImageView _avatarView;
    private ImageView _rankIconView;

    public static LadderRankHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "R.layout.leto_list_item_ladder_rank"), parent, false);
        return new LadderRankHolder(view, null);
    }

    public LadderRankHolder(View view, IGameSwitchListener listener) {
        super(view, listener);

        Context context = view.getContext();

        _rankLabel = view.findViewById(MResource.getIdByName(context, "R.id.rank"));
        _nameLabel = view.findViewById(MResource.getIdByName(context, "R.id.name"));
        _scoreLabel = view.findViewById(MResource.getIdByName(context, "R.id.score"));
        _avatarView = view.findViewById(MResource.getIdByName(context, "R.id.avatar"));
        _rankIconView = view.findViewById(MResource.getIdByName(context, "R.id.rank_icon"));


        // The outline is 2dp of black whose alpha byte 0x4d makes it about 30% opaque.
        _rankLabel.setStrokeWidth(DensityUtil.dip2px(context, 2));
        _rankLabel.setStrokeColor(0x4d000000);

        // A zero _rank_bg means the ids have not been resolved yet, so later holders skip these
        // name lookups.
        if (_rank_bg == 0) {
            _rank_bg_first = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_first");
            _rank_bg_second = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_second");
            _rank_bg_third = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg_third");
            _rank_bg = MResource.getIdByName(context, "R.drawable.leto_mgc_ladder_rank_bg");

            _rank_icon_first = MResource.getIdByName(context, "R.drawable.leto_rank_first");
            _rank_icon_second = MResource.getIdByName(context, "R.drawable.leto_rank_second");
            _rank_icon_third = MResource.getIdByName(context, "R.drawable.leto_rank_third");
        }
    }

    @Override
    public void onBind(LadderRank model, int position) {

        Context context = itemView.getContext();

        _nameLabel.setText(model.getNickname());
        GlideUtil.loadCircleWithBorder(context, model.getAvatarUrl(), _avatarView, 1, Color.WHITE);
        _scoreLabel.setText(model.getScore());

        // The adapter position, not any rank field on the model, decides the marker and
        // background.
        switch (position) {
            case 0:
                _rankIconView.setImageResource(_rank_icon_first);
                // INVISIBLE rather than GONE keeps the label's space, so medal rows and numbered
                // rows keep the same layout.
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);

                itemView.setBackgroundResource(_rank_bg_first);
                break;
            case 1:
                _rankIconView.setImageResource(_rank_icon_second);
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);

                itemView.setBackgroundResource(_rank_bg_second);
                break;
            case 2:
                _rankIconView.setImageResource(_rank_icon_third);
                _rankLabel.setVisibility(View.INVISIBLE);
                _rankIconView.setVisibility(View.VISIBLE);

                itemView.setBackgroundResource(_rank_bg_third);
                break;
            default:
                _rankIconView.setVisibility(View.INVISIBLE);
                _rankLabel.setVisibility(View.VISIBLE);
                // Positions count from zero, so position 3 shows "4".
                _rankLabel.setText(String.valueOf(position + 1));

                itemView.setBackgroundResource(_rank_bg);
        }
    }
}
