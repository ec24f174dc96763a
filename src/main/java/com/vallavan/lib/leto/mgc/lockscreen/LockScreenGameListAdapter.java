/*
 * Keeps its own copy of a game list for a horizontal strip of LockScreenGameHolder items. The
 * constructor, setGameList, appendGameList and clear change that copy, but none of them notifies
 * the RecyclerView. Callers must call a notify method afterwards, as LockScreenGridListHolder does
 * after setGameList.
 */
package com.vallavan.lib.leto.mgc.lockscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.leto.mgc.holder.CommonViewHolder;
import com.pelnefen.game.base.bean.GameModel;

import java.util.ArrayList;
import java.util.List;

public class LockScreenGameListAdapter extends RecyclerView.Adapter<CommonViewHolder<GameModel>> {

    /**
     * The list is this adapter's own copy and is never reassigned, so later changes to a caller's
     * list do not reach it.
     */
    private List<GameModel> _gameList = new ArrayList<>();


    private Context _ctx;
    private int _style;

    /**
     * 构造函数。
     *
     * @param context  表示上下文对象。
     * @param gameList 表示游戏模型列表。
     */
    public LockScreenGameListAdapter(Context context, List<GameModel> gameList) {
        // A null list leaves the adapter empty instead of failing.
        if (gameList != null) {
            _gameList.addAll(gameList);
        }
        _ctx = context;
    }

    /**
     * 清空游戏列表。
     */
    public void clear() {
        _gameList.clear();
    }

    /**
     * 设置新的游戏列表。
     *
     * @param gameList 表示游戏模型列表。
     */
    public void setGameList(List<GameModel> gameList) {
        // Unlike the constructor, this needs a non-null gameList, because ArrayList.addAll rejects
        // null.
        _gameList.clear();
        _gameList.addAll(gameList);

    }

    /**
     * 向当前游戏列表中追加新的游戏列表。
     *
     * @param gameList 表示游戏模型列表。
     */
    public void appendGameList(List<GameModel> gameList) {
        _gameList.addAll(gameList);
    }

    public void setStyle(int _style) {
        this._style = _style;
    }

    @Override
    public CommonViewHolder<GameModel> onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return LockScreenGameHolder.create(_ctx);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder<GameModel> holder, int position) {
        holder.onBind(_gameList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return _gameList == null ? 0 : _gameList.size();
    }
}
