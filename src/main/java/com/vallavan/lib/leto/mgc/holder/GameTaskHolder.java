/*
 * Renders one daily task row: the task name, done and maximum counts, the coin reward, and a
 * status button whose text, colors and click action depend on the task's status. For status 0, a
 * click is routed by the task's mold to the shared task listener (video, lottery or login). For
 * status 1, a click opens a coin dialog for the reward, and the listener is asked to refresh when
 * that dialog exits. Status 2 shows an inert claimed button. Both clickable states log a benefits
 * click with the task id before acting, and the listener is read at click time.
 */
package com.vallavan.lib.leto.mgc.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GameTaskResultBean;
import com.vallavan.lib.leto.mgc.dialog.GameDailyTaskDialog;
import com.vallavan.lib.leto.mgc.dialog.IMGCCoinDialogListener;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.MResource;

public class GameTaskHolder extends CommonViewHolder<GameTaskResultBean> {

    private View _headerView;
    private TextView _titleLabel;
    private TextView _curProgress;
    private TextView _totalProgress;
    private TextView _coinsLabel;
    private TextView _taskStatus;
    private View _footView;

    private String _gameId;
    private final static String TAG = "GameTaskHolder";

    /**
     * Context given to create; used for every resource lookup, each drawable and the coin dialog.
     */
    Context ctx;
    public static GameTaskHolder create(Context context) {
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_game_task_list_item_task_status"), null, false);
        return new GameTaskHolder(context, v);
    }

    /**
     * Resolves the five text views by resource name; each must exist in the layout, or onBind
     * fails on a null view.
     */
    public GameTaskHolder(Context ctx, View itemView) {
        super(itemView);
        this.ctx = ctx;
        _titleLabel = itemView.findViewById(MResource.getIdByName(this.ctx, "R.id.tv_task_title"));
        _curProgress = itemView.findViewById(MResource.getIdByName(this.ctx, "R.id.tv_task_process"));
        _totalProgress = itemView.findViewById(MResource.getIdByName(this.ctx, "R.id.tv_task_total_proccess"));
        _coinsLabel = itemView.findViewById(MResource.getIdByName(this.ctx, "R.id.tv_task_award"));
        _taskStatus = itemView.findViewById(MResource.getIdByName(this.ctx, "R.id.tv_task_complete_status"));
    }

    public void setGameId(String gameId){
        this._gameId = gameId;
    }

    @Override
    public void onBind(GameTaskResultBean model, int position) {
        _titleLabel.setText(model.getTask_name());
        _curProgress.setText(String.valueOf(model.getDone_times()));
        _totalProgress.setText(String.valueOf(model.getMax_times()));
        // A reward of 50 coins is shown as "+50金币".
        _coinsLabel.setText("+"+String.valueOf(model.getCoins())+"金币");

        // Every case replaces the click listener because holders are reused, so a row never keeps
        // another row's action.
        switch (model.getStatus()) {
            case 0:
                _taskStatus.setText("去完成");
                _taskStatus.setTextColor(ColorUtil.parseColor("#FF3D9AF0"));
                _taskStatus.setBackground(ctx.getResources().getDrawable(MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_task_item_btn_bg_blue_stroke")));
                _taskStatus.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        LetoTrace.d(TAG, "cilck task id="+model.getTask_id());

                        // The click is logged before dispatch, so it is recorded even when no
                        // listener is set.
                        GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0, 0, 0, "task", model.getTask_id());
                        // Mold 2 asks the listener for a video, 3 for a lottery and 1 for login;
                        // any other mold does nothing beyond the log.
                        if(model.getMold()==2){
                            if(_listener!=null)
                                _listener.showVideo();
                        }else if(model.getMold()==3){
                            if(_listener!=null)
                                _listener.doLottery();
                        }else if(model.getMold()==1){//登录
                            if(_listener!=null)
                                _listener.doLogin();
                        }
                        return true;
                    }
                });
                break;
            case 1:
                _taskStatus.setText("领取");
                _taskStatus.setTextColor(ColorUtil.parseColor("#ffffff"));
                _taskStatus.setBackground(ctx.getResources().getDrawable(MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_task_item_btn_bg_blue")));
                _taskStatus.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        GameStatisticManager.statisticBenefitLog(ctx, "", StatisticEvent.LETO_BENEFITS_TASK_CLICK.ordinal(), 0, 0, 0, 0, "task", model.getTask_id());

                        // Opens the coin dialog with this task's coins, multiple, daily-task scene
                        // and task id; onExit ignores both of its arguments and only asks the
                        // listener to refresh.
                        MGCDialogUtil.showMGCCoinDialogWithOrderId(ctx, null, model.getCoins(), model.getCoins_multiple(), CoinDialogScene.DAILY_TASK, model.getTask_id(), new IMGCCoinDialogListener() {
                            @Override
                            public void onExit(boolean showInterstitialAd, int coinAdded) {
                                if(_listener!=null)
                                    _listener.refresh();
                            }
                        });
                        return true;
                    }
                });
                break;
            case 2:
                _taskStatus.setText("已领取");
                _taskStatus.setTextColor(ColorUtil.parseColor("#999999"));
                _taskStatus.setBackground(ctx.getResources().getDrawable(MResource.getIdByName(ctx, "R.drawable.leto_mgc_game_task_item_btn_bg_trans_gray")));
                // Claimed tasks drop the listener, so tapping the button does nothing.
                _taskStatus.setOnClickListener(null);

                break;
            default:
                _taskStatus.setOnClickListener(null);
                break;
        }

        // The position tag is set for every status, including unknown ones.
        itemView.setTag(position);
    }

    private GameDailyTaskDialog.IGameTaskListener _listener;
    public void setTaskListener(GameDailyTaskDialog.IGameTaskListener l) {
        _listener = l;
    }
}
