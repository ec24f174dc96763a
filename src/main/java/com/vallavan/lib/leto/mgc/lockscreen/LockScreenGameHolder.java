/*
 * Shows one game as a rounded icon and a name, and opens that game when the row is tapped. The
 * factory inflates the item layout with no parent. The constructor looks up the views by name
 * through MResource and installs the click handler once. onBind swaps in the model that handler
 * reads, so a recycled holder launches whichever game it was bound to last.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

///////////////////////////////////////////
//           lockscreen部分              //
///////////////////////////////////////////

public class LockScreenGameHolder extends CommonViewHolder<GameModel> {

    private ImageView _iconView;
    private TextView _nameLabel;

    private GameModel _model;

    /**
     * 创建 LockScreenGameHolder 实例的工厂方法。
     *
     * @param context 表示视图的上下文。
     * @return 表示 LockScreenGameHolder 实例。
     */
    public static CommonViewHolder<GameModel> create(Context context) {
        // Layout and view ids are resolved by name at run time through MResource rather than
        // through compiled R fields.
        View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_game_item"), null, false);

        return new LockScreenGameHolder(itemView);
    }

    /**
     * LockScreenGameHolder 的构造函数。
     *
     * @param itemView 表示锁屏游戏的项视图。
     */
    public LockScreenGameHolder(View itemView) {
        super(itemView);

        Context ctx = itemView.getContext();

        _iconView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.iv_game_icon"));
        _nameLabel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.tv_game_name"));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // _model is read at tap time rather than when the listener is made, so onBind must
                // have run first; the game is opened by app id and numeric id under the
                // lock-screen scene.
                Leto.getInstance().jumpMiniGameWithAppId(itemView.getContext(), _model.getAppId(), String.valueOf(_model.getId()), LetoScene.LOCK_SCREEN_GAME);
            }
        });
    }

    @Override
    public void onBind(GameModel model, int position) {
        _model = model;

        GlideUtil.loadRoundedCorner(itemView.getContext(), model.getIcon(), _iconView, 9);
        _nameLabel.setText(model.getName());
    }

}
