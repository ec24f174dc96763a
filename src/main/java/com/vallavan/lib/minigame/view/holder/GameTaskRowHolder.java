/*
 * Binds one task row in a game's task list and runs the reward claim started from its status
 * button. create inflates the row and can resize it, the constructor looks up its views, and
 * onBind paints them from a GameTask, attaching a click handler only in claimable states. A click
 * goes through getTaskReward to addCoin, which pays coins either through the host's third-party
 * mintage or through the coin dialog. Once coins are added, reportTaskStatus tells the server and
 * flips the row to claimed. The game model passed at creation supplies the ids used by every
 * request.
 */
package com.vallavan.lib.minigame.view.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GameTask;
import com.vallavan.lib.leto.mgc.dialog.IMGCCoinDialogListener;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.TimeUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.minigame.IGameSwitchListener;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameRewardResultBean;
import com.vallavan.lib.minigame.util.ApiUtil;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.text.SimpleDateFormat;

/**
 * Task rows come in two looks chosen by getType(): type 2 uses a white background with dark text,
 * and any other type a red background with light text. The reward and report steps branch on the
 * same value.
 */
public class GameTaskRowHolder extends CommonViewHolder<GameTask> {
    private View _rootView;

    private View _taskView;
    private TextView tv_task_title;
    private TextView tv_task_desc;
    private TextView tv_task_award;
    private TextView tv_task_time;
    private TextView tv_task_complete_status;
    private TextView tv_task_process;
    private TextView tv_task_total_proccess;

    private View ll_progress;
    private View view_space_header;
    private View view_space_foot;

    int _style;
    /**
     * Game the tasks belong to: getId() keys the reward request, the task report and the reward
     * listener call, while getGameId() goes to the coin dialog.
     */
    GameCenterData_Game _gameModel;

    /**
     * Uses a 15dp right padding when the caller gives none.
     */
    public static GameTaskRowHolder create(Context context, ViewGroup parent, int widthPaddingDp, GameCenterData_Game gameModel,
                                           int style, IGameSwitchListener switchListener) {
        return create(context, parent, widthPaddingDp, 15, gameModel, style, switchListener);
    }

    public static GameTaskRowHolder create(Context context, ViewGroup parent, int widthPaddingDp, int paddingRightDp,
                                           GameCenterData_Game gameModel, int style, IGameSwitchListener switchListener) {

        View view = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_game_task_detail_list_item_task_reward"), parent, false);
        // When widthPaddingDp is 0 or less, the inflated width and padding are kept. Otherwise the
        // width becomes the device width minus widthPaddingDp, e.g. 1080px minus 15dp at density 3
        // (45px) = 1035px. Layout params exist here only because inflate was given a parent, so
        // parent must not be null on this path.
        if (widthPaddingDp > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = BaseAppUtil.getDeviceWidth(context) - DensityUtil.dip2px(context, widthPaddingDp);
            view.setLayoutParams(params);

            int curLeft = view.getPaddingLeft();
            // paddingRightDp only sets the right padding. The width inset comes from
            // widthPaddingDp alone.
            int newRightPadding = DensityUtil.dip2px(context, paddingRightDp);
            view.setPadding(curLeft, view.getPaddingTop(), newRightPadding, view.getPaddingBottom());
        }

        return new GameTaskRowHolder(view, gameModel, style, switchListener);
    }

    /**
     * Resolves each view by resource name through MResource once, so onBind can reuse the
     * references each time the holder is recycled.
     */
    public GameTaskRowHolder(View itemView, GameCenterData_Game gameModel, int style, IGameSwitchListener switchListener) {
        super(itemView, switchListener);

        Context context = itemView.getContext();
        _rootView = itemView;
        _taskView = itemView.findViewById(MResource.getIdByName(context, "R.id.task_view"));
        tv_task_title = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_title"));
        tv_task_desc = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_desc"));
        tv_task_award = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_award"));
        tv_task_time = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_time"));
        tv_task_complete_status = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_complete_status"));
        tv_task_process = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_process"));
        tv_task_total_proccess = itemView.findViewById(MResource.getIdByName(context, "R.id.tv_task_total_proccess"));
        ll_progress = itemView.findViewById(MResource.getIdByName(context, "R.id.ll_progress"));
        view_space_header = itemView.findViewById(MResource.getIdByName(context, "R.id.view_space_header"));
        view_space_foot = itemView.findViewById(MResource.getIdByName(context, "R.id.view_space_foot"));
        _style = style;
        _gameModel = gameModel;
    }

    @Override
    public void onBind(final GameTask taskModel, final int position) {

        // Only the first row gets the top spacer, while every row keeps the bottom spacer. The
        // else branch must set GONE because a recycled holder may have shown the header at
        // position 0.
        if(position == 0) {
            view_space_header.setVisibility(View.VISIBLE);
            view_space_foot.setVisibility(View.VISIBLE);
        } else {
            view_space_header.setVisibility(View.GONE);
            view_space_foot.setVisibility(View.VISIBLE);
        }

        final Context ctx = itemView.getContext();
        tv_task_title.setText(taskModel.getTitle());
        tv_task_desc.setText(taskModel.getDesc());
        // The award text is the amount followed by the coin suffix, e.g. an amount of 50 reads
        // "50金币".
        tv_task_award.setText(String.format("%d金币", taskModel.getAmount()));
        // Status text and then the click listener are cleared first because holders are recycled.
        // Only the claimable cases below set a listener again, so a row that used to be claimable
        // does not keep an old handler.
        tv_task_complete_status.setText("");
        // An empty current progress shows as 0, e.g. an empty value with a progress of 10 reads
        // "0" and "/10".
        tv_task_process.setText(TextUtils.isEmpty(taskModel.getCur_progress())?"0":taskModel.getCur_progress());
        tv_task_total_proccess.setText("/" + taskModel.getProgress());

        tv_task_complete_status.setOnClickListener(null);

        // An op of 2 hides the progress counter, and any other value shows it.
        if (taskModel.op==2){
            ll_progress.setVisibility(View.GONE);
        }else {
            ll_progress.setVisibility(View.VISIBLE);
        }

        if (taskModel.getType() == 2) {
            // End time is in seconds. The cast to long comes before the multiply by 1000 so large
            // values do not overflow int, e.g. 3,000,000 s becomes 3,000,000,000 ms, past the int
            // maximum of 2,147,483,647.
            String remainTime = String.format("剩余时间: %s", TimeUtil.fromToday(( (long)1000 * taskModel.getEnd_time())));
            tv_task_time.setText(remainTime);
            _taskView.setBackground(ctx.getResources().getDrawable(MResource.getIdByName(ctx,
                    "R.drawable.leto_mgc_game_task_detail_item_bg_white")));

            // Every text colour and the background are set on each bind in both branches, so a
            // recycled row from the other style keeps none of its old look.
            tv_task_title.setTextColor(ColorUtil.parseColor("#333333"));
            tv_task_desc.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_time.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_total_proccess.setTextColor(ColorUtil.parseColor("#999999"));
            tv_task_award.setTextColor(ColorUtil.parseColor("#F5A623"));
            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#666666"));
            tv_task_process.setTextColor(ColorUtil.parseColor("#F5A623"));

            // For type 2 rows, states 2, 4 and 5 are claimable and get the blue button plus a
            // click handler, with white text for 2 and 4 and black text for 5. State 3 and any
            // unknown state get labels with no handler.
            switch (taskModel.getTaskState()) {
                case 1: //未达成
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans_gray"));
                    break;
                case 2:
                case 4:
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#ffffff"));
                    setGameRewardListener(ctx, taskModel);
                    break;
                case 3://已领取
                    tv_task_complete_status.setText("已领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 5:
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#000000"));
                    setGameRewardListener(ctx, taskModel);
                    break;
                default:
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans_gray"));
                    break;
            }

        } else {
            // Shows the begin and end days as month and day. Each seconds value is turned into
            // milliseconds and passed to stampToDate as a string.
            String taskTime = String.format("当前时间: %s-%s",
                    TimeUtil.stampToDate("" + ( (long)1000 * taskModel.getBegin_time()),new SimpleDateFormat("M月dd日")),
                    TimeUtil.stampToDate("" + ( (long)1000 * taskModel.getEnd_time()),new SimpleDateFormat("M月dd日")));

            tv_task_time.setText(taskTime);
            _taskView.setBackground(ctx.getResources().getDrawable(MResource.getIdByName(ctx,
                    "R.drawable.leto_mgc_game_task_detail_item_bg_red")));
            tv_task_title.setTextColor(ColorUtil.parseColor("#ffffff"));
            tv_task_time.setTextColor(ColorUtil.parseColor("#FFD2B3"));
            tv_task_desc.setTextColor(ColorUtil.parseColor("#ffffff"));
            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#FADF26"));
            tv_task_award.setTextColor(ColorUtil.parseColor("#FADF37"));
            tv_task_total_proccess.setTextColor(ColorUtil.parseColor("#ffffff"));
            tv_task_process.setTextColor(ColorUtil.parseColor("#FADF37"));

            // For other task types only state 5 is claimable. States 2 and 4 show the achieved
            // label on gray with no handler.
            switch (taskModel.getTaskState()) {
                case 1: //未达成
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans"));
                    break;
                case 2:
                case 4:
                    tv_task_complete_status.setText("已达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 3://已领取
                    tv_task_complete_status.setText("已领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                    break;
                case 5:
                    tv_task_complete_status.setText("领取");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_blue"));
                    tv_task_complete_status.setTextColor(ColorUtil.parseColor("#ffffff"));
                    setGameRewardListener(ctx, taskModel);
                    break;
                default:
                    tv_task_complete_status.setText("未达成");
                    tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                            "R.drawable.leto_mgc_game_task_detail_item_btn_bg_trans"));
                    break;
            }


        }

    }

    /**
     * Wraps the claim in ClickGuard's guarded listener. It is set only from onBind's claimable
     * cases and is cleared again by the next bind or by a successful report.
     */
    public void setGameRewardListener(final Context ctx, final GameTask rowmodel) {
        tv_task_complete_status.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                getTaskReward(ctx, rowmodel);
                return true;
            }
        });
    }

    /**
     * Type 2 tasks pay their listed amount straight away. Other types ask the server for the
     * reward first and pay the amount it returns; a null payload adds nothing, and a failure only
     * shows the server's message.
     */
    public void getTaskReward(final Context ctx, final GameTask rowmodel) {
        if (rowmodel.getType() == 2){
            addCoin(ctx,rowmodel,rowmodel.getAmount());
            return;
        }
        ApiUtil.getUserTaskReward(ctx, _gameModel.getId(), "", rowmodel.getTask_id(), new
                HttpCallbackDecode<GameRewardResultBean>(ctx, null, new TypeToken<GameRewardResultBean>() {
                }.getType()) {
                    @Override
                    public void onDataSuccess(GameRewardResultBean data) {
                        if (data != null) {
                            LetoTrace.d("getUserTaskReward", "amount: " + data.getAmount());
                            // addCoin opens dialogs and touches views, so it is posted to the main
                            // thread instead of running on whatever thread the callback uses.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    addCoin(ctx, rowmodel, data.getAmount());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String statusCode, String error_msg) {
                        ToastUtil.s(ctx, error_msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 添加金币: through the host's mintage when third-party coins are on, else the coin dialog
     */
    public void addCoin(final Context ctx, final GameTask gameTask, final int coin) {
        // The mintage path needs both the shared flag and a mintage registered with Leto. If
        // either is missing, the coin dialog is used instead.
        if (MGCSharedModel.thirdpartyCoin && Leto.getInstance().getThirdpartyMintage() != null) {
            addThirdpartyCoin(ctx, String.valueOf(_gameModel.getId()), gameTask, coin);
            return;
        }
        // The dialog passes the coins actually added to onExit. Only a positive count reports the
        // task as done and notifies the host's reward listener, which receives the requested coin
        // value.
        MGCDialogUtil.showMGCCoinDialogForGameTask(ctx, null, coin, 1, CoinDialogScene.GAME_TASK, _gameModel.getGameId(), gameTask.getTask_id(), new IMGCCoinDialogListener() {
            @Override
            public void onExit(boolean hit, int addedCoin) {
                if (addedCoin > 0) {
                    reportTaskStatus(ctx, String.valueOf(_gameModel.getId()), gameTask);
                    if (Leto.getInstance()!=null && Leto.getInstance().getGameTaskRewardListener()!=null){
                        Leto.getInstance().getGameTaskRewardListener().getReward(""+_gameModel.getId(),coin);
                    }
                }

            }
        });
    }


    /**
     * The loading dialog shown first is dismissed by the early return, by a mintage error, or by
     * reportTaskStatus once the report succeeds.
     */
    private void addThirdpartyCoin(final Context ctx, final String gameId, final GameTask gameTask, final int coinCount) {
        DialogUtil.showDialog(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.loading")));
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        // A missing mintage or a coin count of zero or less fails at once, e.g. a reward of 0
        // coins shows the add-coin failure toast.
        if (mintage == null || coinCount <= 0) {
            ToastUtil.s(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_add_coin_failed")));
            DialogUtil.dismissDialog();
            return;
        }

        mintage.requestMintage(ctx, new MintageRequest(ctx, 5, gameId, coinCount, String.valueOf(gameTask.getTask_id())) {

            @Override
            public void notifyMintageResult(MintageResult mintageResult) {
                // Error code 0 means success. The minted amount is reported when the third-party
                // flag is still set, then the task is reported, and the listener gets the minted
                // coin value rather than the requested one.
                if (mintageResult.getErrCode() == 0) {
                    if (MGCSharedModel.thirdpartyCoin) {
                        MGCApiUtil.reportThirdpartyMintage(ctx, gameId, 0, mintageResult.getCoin(), 5);
                    }
                    reportTaskStatus(ctx, gameId, gameTask);

                    if (Leto.getInstance()!=null &&Leto.getInstance().getGameTaskRewardListener()!=null){
                        Leto.getInstance().getGameTaskRewardListener().getReward(_gameModel.getId()+"",mintageResult.getCoin());
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.s(ctx, ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_add_coin_failed")));
                            DialogUtil.dismissDialog();
                        }
                    });
                }

            }
        });

    }

    /**
     * On success it switches the row to claimed on the main thread. The gray background is the
     * same for both styles, and the text colour is the one onBind uses for the row's style (dark
     * for type 2). A failure only toasts the server message.
     */
    private void reportTaskStatus(final Context ctx, final String gameId, final GameTask gameTask) {
        MGCApiUtil.reportTaskStatus(ctx, gameId, String.valueOf(gameTask.getTask_id()), "", new HttpCallbackDecode<Object>(ctx, null, new TypeToken<Object>() {
        }.getType()) {

            @Override
            public void onDataSuccess(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        tv_task_complete_status.setText("已领取");
                        if (gameTask.getType() == 2) {
                            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#666666"));
                            tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                                "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                        }else {
                            tv_task_complete_status.setTextColor(ColorUtil.parseColor("#FADF26"));
                            tv_task_complete_status.setBackgroundResource(MResource.getIdByName(ctx,
                                    "R.drawable.leto_mgc_game_task_detail_item_btn_bg_gray"));
                        }

                        // Marks the model as state 3 so a later onBind renders it as claimed with
                        // no click handler; the claimed row takes no more taps until then.
                        gameTask.setTaskState(3);
                        tv_task_complete_status.setOnClickListener(null);
                        DialogUtil.dismissDialog();
                    }
                });
            }

            @Override
            public void onFailure(final String statusCode, final String error_msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.s(ctx, error_msg);
                    }
                });
            }
        });
    }

}
