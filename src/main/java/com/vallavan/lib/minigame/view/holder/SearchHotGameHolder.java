/*
 * Shows one hot game in search results: name, description and icon, and opens the game through
 * Leto when the row is tapped. onBind receives the whole game list as its model and picks the
 * entry at the position, so the adapter must hand it the same list it counts rows from.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.SearchGame;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;

public class SearchHotGameHolder extends CommonViewHolder<Object> {
    TextView tv_game_name;
    TextView tv_game_desc;
    ImageView iv_game_icon;
    int _style;
    public static SearchHotGameHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        View view = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_list_item_search_game_hot"),null);
        return new SearchHotGameHolder(view, style, switchListener);
    }

    public SearchHotGameHolder(View view, int style, IGameSwitchListener switchListener) {
        super(view, switchListener);
        Context context = view.getContext();
        tv_game_name = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_name"));
        tv_game_desc= itemView.findViewById(MResource.getIdByName(context, "R.id.tv_game_desc"));
        iv_game_icon= itemView.findViewById(MResource.getIdByName(context, "R.id.iv_game_icon"));
        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        // The cast only checks for an ArrayList; an element of another type surfaces as
        // ClassCastException on the next line.
        ArrayList<SearchGame> games = (ArrayList<SearchGame>) model;
        final SearchGame game = games.get(position);
        Context context = itemView.getContext();
        tv_game_name.setText(game.getName());
        GlideUtil.loadRoundedCorner(context, game.getIcon(), iv_game_icon, 8);
        // The listener is set on every bind and captures game, so a recycled row opens the game
        // it currently shows.
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The numeric game id is turned into the app id string Leto takes, e.g. id 1024
                // becomes "1024".
                Leto.getInstance().jumpMiniGameWithAppId(itemView.getContext(), String.valueOf(game.getId()));
                return true;
            }
        });
        // The description is set after the listener; the order does not matter since both depend
        // only on game.
        tv_game_desc.setText(game.getGame_desc());

    }
}
