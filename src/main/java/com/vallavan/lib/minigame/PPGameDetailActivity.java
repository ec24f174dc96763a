/*
 * Loads a PP game by the "game_id" extra and shows it as a list: row 0 the info, row 1 the rules,
 * then a row for each task. The adapter is set before any data and has no rows while _detail is
 * null. Each load() reply replaces _detail, retitles the screen and redraws. The rules row's
 * refresh button calls load() again, so a reply may replace data already on screen.
 */
package com.vallavan.lib.minigame;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.bean.PPGameDetail;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.vallavan.lib.minigame.view.holder.CommonViewHolder;
import com.vallavan.lib.minigame.view.holder.PPGameDescHolder;
import com.vallavan.lib.minigame.view.holder.PPGameInfoHolder;
import com.vallavan.lib.minigame.view.holder.PPGameTaskHolder;

/**
 * A PP game: its info, its rules with the user's account in it (or how to register), and its
 * tasks. The refresh button reloads it.
 */
public class PPGameDetailActivity extends GameCenterListActivity {
    private PPGameDetail _detail;

    public static void start(Context context, int gameId) {
        context.startActivity(intent(context, PPGameDetailActivity.class).putExtra("game_id", gameId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _list.setAdapter(new RecyclerView.Adapter<CommonViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Types: 0 the info row, 1 the rules row, 2 every task row.
                return Math.min(position, 2);
            }

            @Override
            public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return PPGameInfoHolder.create(parent.getContext(), parent, null);
                }
                if (viewType == 2) {
                    return PPGameTaskHolder.create(parent.getContext(), parent, null);
                }
                PPGameDescHolder desc = PPGameDescHolder.create(parent.getContext(), parent, null);
                // Only the rules row gets the refresh button.
                desc.setRefreshOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        load();
                        return true;
                    }
                });
                return desc;
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position) {
                // The first two rows get the whole detail and their own position; a task row gets
                // its task and its index among the tasks. With 3 tasks, position 4 binds task 2 as
                // position 2.
                holder.onBind(position < 2 ? _detail : _detail.getTasks().get(position - 2), position < 2 ? position : position - 2);
            }

            @Override
            public int getItemCount() {
                // Two fixed rows plus the tasks; none until the first reply.
                return _detail == null ? 0 : 2 + _detail.getTasks().size();
            }
        });
        load();
    }

    private void load() {
        ApiUtil.getPPGameDetail(this, getIntent().getIntExtra("game_id", 0), new HttpCallbackDecode<PPGameDetail>(this, null) {
            @Override
            public void onDataSuccess(PPGameDetail data) {
                _detail = data;
                _titleLabel.setText(data.getName());
                _list.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
