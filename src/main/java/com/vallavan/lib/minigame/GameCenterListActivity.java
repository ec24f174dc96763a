package com.vallavan.lib.minigame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameExtendInfo;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.minigame.bean.GameCenterData;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;

/**
 * A screen of the game center that lists something under a title; its layout is the subclass's
 * (layout()), with a "title" TextView and a "list" RecyclerView. Games tapped in it open in the
 * game container.
 */
public abstract class GameCenterListActivity extends FragmentActivity implements IGameSwitchListener {
    protected TextView _titleLabel;
    protected RecyclerView _list;

    /** An intent for a screen, started from any context. */
    static Intent intent(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** An intent for a screen listing a section's games. */
    static Intent intent(Context context, Class<? extends Activity> screen, GameCenterData model) {
        return intent(context, screen).putExtra("model", model);
    }

    protected String layout() {
        return "R.layout.leto_gamecenter_list_activity";
    }

    /** The section the screen was opened with. */
    protected GameCenterData model() {
        return (GameCenterData) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, layout()));
        _titleLabel = findViewById(MResource.getIdByName(this, "R.id.title"));
        _list = findViewById(MResource.getIdByName(this, "R.id.list"));
        _list.setLayoutManager(new LinearLayoutManager(this));
    }

    protected String string(String name) {
        return getString(MResource.getIdByName(this, "R.string." + name));
    }

    @Override
    public void onJump(GameCenterData_Game game, GameExtendInfo extendInfo) {
        Leto.getInstance().jumpMiniGameWithAppId(this, String.valueOf(game.getId()));
    }
}
