/*
 * Feeds a RecyclerView whose rows are all LockScreenGridListHolder sections, one per
 * LockScreenGameResultBean in the list given at construction. The switch listener is handed to
 * each holder it creates, and binding passes the bean at that position to the holder's onBind.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.pelnefen.game.base.bean.LockScreenGameResultBean;

import java.util.List;

public class LockSceenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<LockScreenGameResultBean> gameModels;

    private String mSrcAppId;

    private String mOrientation;

    private String mSrcAppPath;

    private List<Integer> _itemTypes;

    private IGameSwitchListener switchListener;

    /**
     * 构造函数。
     *
     * @param context        表示上下文对象。
     * @param gameModels     表示游戏模型列表。
     * @param switchListener 表示游戏切换监听器。
     */
    public LockSceenAdapter(Context context, List<LockScreenGameResultBean> gameModels, IGameSwitchListener switchListener) {
        this.mContext = context;
        this.gameModels = gameModels;
        this.switchListener = switchListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so gameModels.get is never reached for it.
        return gameModels == null ? 0 : gameModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so any recycled holder can be rebound to any position.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return LockScreenGridListHolder.create(mContext,viewGroup,switchListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns LockScreenGridListHolder, which
        // is a CommonViewHolder.
        CommonViewHolder holder = (CommonViewHolder) viewHolder;
        holder.onBind(gameModels.get(position), position);
    }
}
