package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.leto.mgc.bean.GameTask;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.util.ApiUtil;

import java.util.List;

/**
 * A game's tasks with their progress; a reached task's reward is claimed from its row. Opened
 * with the extras "app_id" (the game's id), "title" and "model" (the game).
 */
public class GameTaskDetailActivity extends GameCenterListActivity {
    public static void start(Context context, GameCenterData_Game game) {
        context.startActivity(intent(context, GameTaskDetailActivity.class)
                .putExtra("app_id", game.getId()).putExtra("title", game.getName()).putExtra("model", game));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _titleLabel.setText(getIntent().getStringExtra("title"));
        final GameCenterData_Game game = (GameCenterData_Game) getIntent().getSerializableExtra("model");
        ApiUtil.getGameTasks(this, getIntent().getIntExtra("app_id", 0), new HttpCallbackDecode<List<GameTask>>(this, null) {
            @Override
            public void onDataSuccess(List<GameTask> data) {
                _list.setAdapter(new GameTaskListAdapter(GameTaskDetailActivity.this, game, data, 0, GameTaskDetailActivity.this));
            }
        });
    }
}
