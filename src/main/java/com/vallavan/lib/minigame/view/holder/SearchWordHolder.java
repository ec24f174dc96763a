/*
 * Shows one search keyword with an optional hot tag. onBind takes the whole keyword list as its
 * model and binds the entry at the position; tapping the row either runs a search for the word
 * through a SearchEvent on the default EventBus or, when the keyword points at a specific game,
 * opens that game through Leto.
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
import com.vallavan.lib.minigame.bean.SearchKeyWord;
import com.vallavan.lib.minigame.view.PlayNowButton;
import com.pelnefen.game.base.event.SearchEvent;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchWordHolder extends CommonViewHolder<Object> {
    TextView tv_name,tv_tag;
    ImageView iv_game_icon;
    PlayNowButton open_btn;
    int _style;

    public static SearchWordHolder create(Context context, ViewGroup parent, int style, IGameSwitchListener switchListener) {
        View view = View.inflate(context, MResource.getIdByName(context,"R.layout.leto_list_item_search_hot_word"),null);
        return new SearchWordHolder(view, style, switchListener);
    }

    public SearchWordHolder(View view, int style, IGameSwitchListener gameSwitchListener) {
        super(view, gameSwitchListener);
        Context context = view.getContext();
        tv_name = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_name"));
        tv_tag = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_tag"));

        _style = style;
    }

    @Override
    public void onBind(Object model, int position) {
        ArrayList<SearchKeyWord> models = (ArrayList<SearchKeyWord>) model;
        final SearchKeyWord keyWord = models.get(position);
        // The context is taken at bind time and captured for the jump on click.
        final Context ctx = itemView.getContext();
        tv_name.setText(keyWord.getKeyword());
        // Only is_hot equal to 1 shows the tag; 0 or any other value hides it with GONE.
        if (keyWord.getIs_hot() == 1) {
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if(keyWord!=null){
                    // Type 0 always searches; any other type searches too unless a nonzero game id
                    // is set. E.g. type 2 with game_id 0 posts a search, while type 2 with game_id
                    // 77 opens game "77".
                    if(keyWord.getType() ==0){
                        EventBus.getDefault().post(new SearchEvent(keyWord.getKeyword()));
                    }else if(keyWord.getGame_id() ==0){
                        EventBus.getDefault().post(new SearchEvent(keyWord.getKeyword()));
                    }else{
                        Leto.getInstance().jumpMiniGameWithAppId(ctx, String.valueOf(keyWord.getGame_id()));
                    }
                }
                return true;
            }
        });
    }
}
