/*
 * Shows one player's result after a match: the avatar with small rounded corners, plus a flag
 * image and a mask view whose visibility both follow the amIWin field. The static create inflates
 * against the parent without attaching, so the caller decides where the view goes.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.cgc.model.PlayerResult;

/**
 * 匹配后的玩家挂件
 */
public class MatchedPlayerResultHolder extends CommonViewHolder<PlayerResult> {

    private ImageView _avatarView;
    private ImageView _defeatFlagView;
    private View _maskView;

    public static MatchedPlayerResultHolder create(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_cgc_matched_player_result"), parent, false);
        return new MatchedPlayerResultHolder(root);
    }

    public MatchedPlayerResultHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        _avatarView = itemView.findViewById(MResource.getIdByName(context, "R.id.avatar"));
        _defeatFlagView = itemView.findViewById(MResource.getIdByName(context, "R.id.defeated"));
        _maskView = itemView.findViewById(MResource.getIdByName(context, "R.id.mask"));
    }

    @Override
    public void onBind(PlayerResult data, int position) {
        // data must be non-null; its img field is the image source and 3 is the corner radius.
        GlideUtil.loadRoundedCorner(itemView.getContext(), data.img, _avatarView, 3);
        // Both views switch to INVISIBLE rather than GONE, so the layout keeps their space whether
        // they show or not.
        _defeatFlagView.setVisibility(data.amIWin ? View.VISIBLE : View.INVISIBLE);
        _maskView.setVisibility(data.amIWin ? View.VISIBLE : View.INVISIBLE);
    }
}
