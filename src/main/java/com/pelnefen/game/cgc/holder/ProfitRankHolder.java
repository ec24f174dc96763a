/*
 * Binds one row of the profit ranking list: avatar, nickname, prize text and profit, plus a rank
 * marker that depends on the row position. The first three positions show a medal drawable and the
 * rest a numeric rank. Medal drawable ids are looked up once in the constructor and picked by
 * position at bind time.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.bean.YikeRank;

public class ProfitRankHolder extends CommonViewHolder<YikeRank> {

    private ImageView _avatarView;
    private TextView _nameLabel;
    private ImageView _medalView;
    private TextView _rankLabel;
    private TextView _awardLabel;
    private TextView _profitLabel;
    /**
     * Ordered gold, silver, bronze, so index 0 matches the top position.
     */
    private int[] _medalIcons;

    public static ProfitRankHolder create(Context context) {
        View root = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_profit_rank_item"), null);
        return new ProfitRankHolder(root);
    }

    public ProfitRankHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _profitLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.profit"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.name"));
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.avatar"));
        _medalView = itemView.findViewById(MResource.getIdByName(context, "R.id.medal"));
        _rankLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.rank"));
        _awardLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.award"));
        _medalIcons = new int[]{
                MResource.getIdByName(context, "R.drawable.leto_cgc_gold_medal"),
                MResource.getIdByName(context, "R.drawable.leto_cgc_silver_medal"),
                MResource.getIdByName(context, "R.drawable.leto_cgc_bronze_medal")
        };
    }

    @Override
    public void onBind(YikeRank rank, int position) {
        Context context = itemView.getContext();
        GlideUtil.loadRoundedCorner(context, rank.getAvatarUrl(), _avatarView, 20);
        _nameLabel.setText(rank.getNickName());
        // position is zero-based, so positions 0 to 2 map directly onto _medalIcons.
        if (position < 3) { // 前三名显示奖牌图标
            _medalView.setVisibility(View.VISIBLE);
            _rankLabel.setVisibility(View.INVISIBLE);
            _medalView.setImageResource(_medalIcons[position]);
        } else { // 其余显示排行榜名次
            _medalView.setVisibility(View.INVISIBLE);
            _rankLabel.setVisibility(View.VISIBLE);
            // Position 3 shows 4, turning the zero-based index into a one-based rank.
            _rankLabel.setText(String.valueOf(position + 1));
        }
        _awardLabel.setText(rank.getPrize());
        // %.0f rounds to whole units with no decimals: a profit of 12.6 shows as 13.
        _profitLabel.setText(String.format("%.0f", rank.getProfit()));
    }

}
