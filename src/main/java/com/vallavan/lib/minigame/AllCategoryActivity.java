package com.vallavan.lib.minigame;

import android.content.Context;
import android.content.Intent;

import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterRequestBean;

/**
 * All the game categories, each a section of its games, as the game center shows sections.
 */
public class AllCategoryActivity extends GameCenterActivity {
    /**
     * @param model the section it was opened from
     * @param tab   the category to show first; the list starts at the first one
     */
    public static void start(Context context, GameCenterData model, int tab) {
        context.startActivity(new Intent(context, AllCategoryActivity.class));
    }

    @Override
    protected int dataType() {
        return GameCenterRequestBean.DATA_TYPE_CATEGORY;
    }
}
