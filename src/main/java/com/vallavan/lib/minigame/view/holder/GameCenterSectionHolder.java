/*
 * Base for the game-center section rows. The constructor finds the spacer, title and inner
 * RecyclerView, then installs the subclass's layout manager and a SingleGameListAdapter with the
 * subclass's style. onBind stores the model, then fills the title and the adapter. Subclasses that
 * install their own adapter read _model from inside it.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.SingleGameListAdapter;
import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * A section showing its title and its games in one list, laid out as its subclass asks, each game
 * in the row its style calls for.
 */
public class GameCenterSectionHolder extends CommonViewHolder<GameCenterData> {
    protected final View _spaceBar;
    protected final TextView _titleLabel;
    protected final RecyclerView _recyclerView;
    protected final SingleGameListAdapter _adapter;
    protected GameCenterData _model;

    static View inflate(Context context, ViewGroup parent) {
        // Resources are looked up by name through MResource, and the root is not attached to
        // parent, as RecyclerView requires for its item views.
        return LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_gamecenter_item_triple_row_list"), parent, false);
    }

    protected GameCenterSectionHolder(View itemView, RecyclerView.LayoutManager layoutManager, int style,
                                      IGameSwitchListener switchListener) {
        super(itemView, switchListener);
        Context context = itemView.getContext();
        _spaceBar = itemView.findViewById(MResource.getIdByName(context, "R.id.split_space"));
        _titleLabel = itemView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _recyclerView = itemView.findViewById(MResource.getIdByName(context, "R.id.recyclerView"));
        _recyclerView.setLayoutManager(layoutManager);
        // The adapter is made even for subclasses that replace it, and onBind keeps feeding it.
        _adapter = new SingleGameListAdapter(context, null, style, switchListener);
        _recyclerView.setAdapter(_adapter);
    }

    @Override
    public void onBind(GameCenterData model, int position) {
        _model = model;
        // The first section of a page has no spacer above it, and every later section shows the
        // split space.
        _spaceBar.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        _titleLabel.setText(model.getName());
        // Extend info is read from the field at every bind, so a later setGameExtendInfo takes
        // effect on the next bind.
        _adapter.setGameExtendInfo(_gameExtendInfo);
        _adapter.setGameList(model.getGameList());
        // a subclass may have put its own adapter on the list
        _recyclerView.getAdapter().notifyDataSetChanged();
    }
}
