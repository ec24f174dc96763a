/*
 * Lists the user's daily tasks for one game and fetches them from the server each time the dialog
 * is shown. Each row gets the game id and one shared IGameTaskListener when its holder is created.
 * That listener runs a row's action (a video, the lottery command or a login) and reloads the list
 * after a successful task report or login. A reload replaces the whole list and redraws it.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.MgcLoginDialog;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.bean.GameTaskResultBean;
import com.vallavan.lib.leto.mgc.holder.GameTaskHolder;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily tasks of the user, one GameTaskHolder row each, from the server.
 */
public class GameDailyTaskDialog extends Dialog {

    /**
     * What a task row asks the dialog to do.
     */
    public interface IGameTaskListener {
        void showVideo();

        void doLottery();

        void doLogin();

        void refresh();
    }

    /**
     * Sent with every task request and handed to each row.
     */
    private final String mGameId;
    /**
     * Backs the adapter; only loadTasks changes its contents.
     */
    private final List<GameTaskResultBean> mTasks = new ArrayList<>();
    private final RecyclerView.Adapter<GameTaskHolder> mAdapter;
    /**
     * One listener is shared by all rows. It is built before the constructor body runs, but it
     * reaches mAdapter only through later network callbacks, after the constructor has set it.
     */
    private final IGameTaskListener mTaskListener = new IGameTaskListener() {
        @Override
        public void showVideo() {
            new ApiContainer(getContext()).showVideo(new ApiContainer.IApiResultListener() {
                @Override
                public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
                    // Each task whose mold is 2 gets progress 1 reported, and each report that
                    // succeeds reloads the list, so two such tasks cause two reloads.
                    for (GameTaskResultBean task : mTasks) {
                        if (task.getMold() == 2) {
                            MGCApiUtil.reportTaskStatus(getContext(), mGameId, String.valueOf(task.getTask_id()), "1",
                                    new HttpCallbackDecode<Object>(getContext(), null) {
                                        @Override
                                        public void onDataSuccess(Object data) {
                                            refresh();
                                        }
                                    });
                        }
                    }
                }

                // A failed or canceled video reports nothing.
                @Override
                public void onApiFailed(ApiContainer.ApiName apiName, boolean isCanceled) {
                }
            });
        }

        @Override
        public void doLottery() {
            // Outside a Leto container, the lottery request does nothing.
            if (getContext() instanceof ILetoContainer) {
                ((ILetoContainer) getContext()).handleCommand(6);
            }
        }

        @Override
        public void doLogin() {
            // Only a successful login reloads the tasks; an error leaves the list as it was.
            new MgcLoginDialog().showLogin(getContext(), new MgcLoginListener() {
                @Override
                public void loginSuccess(LoginResultBean data) {
                    refresh();
                }

                @Override
                public void loginError(LoginErrorMsg error) {
                }
            });
        }

        @Override
        public void refresh() {
            loadTasks();
        }
    };

    public GameDailyTaskDialog(final Context context, String gameId) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        mGameId = gameId;
        setContentView(MResource.getIdByName(context, "R.layout.leto_mgc_dialog_daily_task"));
        RecyclerView list = findViewById(MResource.getIdByName(context, "R.id.list"));
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerView.Adapter<GameTaskHolder>() {
            @NonNull
            @Override
            public GameTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Holders receive the game id and listener once, at creation; binding only changes
                // which task is shown.
                GameTaskHolder holder = GameTaskHolder.create(context);
                holder.setGameId(mGameId);
                holder.setTaskListener(mTaskListener);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull GameTaskHolder holder, int position) {
                holder.onBind(mTasks.get(position), position);
            }

            @Override
            public int getItemCount() {
                return mTasks.size();
            }
        };
        list.setAdapter(mAdapter);
        findViewById(MResource.getIdByName(context, "R.id.close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Fetches on every show, after the window is up; until the answer arrives, the list shows
        // whatever it last held.
        loadTasks();
    }

    private void loadTasks() {
        MGCApiUtil.getDailyTasks(getContext(), mGameId, new HttpCallbackDecode<List<GameTaskResultBean>>(getContext(), null) {
            @Override
            public void onDataSuccess(List<GameTaskResultBean> data) {
                // Clearing before adding makes a reload replace the list instead of appending to
                // it, and a null answer empties it. Failures are not handled here, so they leave
                // the list unchanged.
                mTasks.clear();
                if (data != null) {
                    mTasks.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
