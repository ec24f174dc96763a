package com.vallavan.lib.minigame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.vallavan.lib.minigame.bean.GameCenterData;

/**
 * All the games of a section, under its name, in the rows of a style: day rows (-11) one under
 * another, other styles three to a row.
 */
public class SingleGameListActivity extends GameCenterListActivity {
    /**
     * @param page        the page of the list to show first; the list starts at the top
     * @param orientation the orientation of the game the game center was opened from
     * @param srcAppId    that game's id
     * @param srcAppPath  that game's path
     */
    public static void start(Context context, GameCenterData model, int page, int style, String name,
                             String orientation, String srcAppId, String srcAppPath) {
        context.startActivity(intent(context, SingleGameListActivity.class, model)
                .putExtra("style", style).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getIntent().getIntExtra("style", 0);
        _titleLabel.setText(getIntent().getStringExtra("name"));
        _list.setLayoutManager(new GridLayoutManager(this, style == -11 ? 1 : 3));
        if (style == -11) {
            // Day rows have white text: they stand on the day section's default colour, as on the home.
            _list.setBackgroundColor(Color.parseColor("#7E72FB"));
        }
        _list.setAdapter(new SingleGameListAdapter(this, model().getGameList(), style, this));
    }
}
