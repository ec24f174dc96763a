/*
 * Shows a flat list of game tasks with a single row holder type. The adapter keeps its own copy of
 * the task list, which the constructor and setGameList fill, and it calls no notify method, so
 * callers refresh the view themselves.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallavan.lib.leto.mgc.bean.GameTask;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.GameTaskRowHolder;
import com.vallavan.lib.minigame.view.holder.IHolderLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class GameTaskListAdapter extends RecyclerView.Adapter<CommonViewHolder<GameTask>> {

    private Context _ctx;
    /**
     * Own list, so changes to the caller's list after it is passed in do not affect the rows.
     */
    private List<GameTask> _taskList = new ArrayList<>();
    private IHolderLongClickListener _longClickListener;
    private IGameSwitchListener _switchListener;
    GameCenterData_Game _gameModel;
    /**
     * Read only when a holder is created, so setStyle changes only rows whose holders are built
     * afterwards.
     */
    private int _style;

    public GameTaskListAdapter(Context ctx, GameCenterData_Game model, List<GameTask> taskList, int style, IGameSwitchListener switchListener) {
        if (taskList != null)
            _taskList.addAll(taskList);
        _ctx = ctx;
        _switchListener = switchListener;
        _style = style;
        _gameModel = model;
    }

    public void setHolderLongClickListener(IHolderLongClickListener l) {
        _longClickListener = l;
    }

    public void clear() {
        _taskList.clear();
    }

    public void setGameList(List<GameTask> list) {
        _taskList.clear();
        _taskList.addAll(list);
    }

    public void appendGameList(List<GameTask> list) {
        // Appends at the end, with no check for duplicates.
        _taskList.addAll(list);
    }

    public void setStyle(int style) {
        _style = style;
    }

    @Override
    public CommonViewHolder<GameTask> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, built with the game model, the current style and
        // the switch listener.
        return GameTaskRowHolder.create(_ctx, parent, 0, _gameModel, _style, _switchListener);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder<GameTask> holder, int position) {
        holder.onBind(_taskList.get(position), position);
        // The position is passed in again on each bind, so a long click reports the row's current
        // index.
        holder.setHolderLongClickListener(_longClickListener, position);
    }

    @Override
    public int getItemCount() {
        return _taskList == null ? 0 : _taskList.size();
    }

}
