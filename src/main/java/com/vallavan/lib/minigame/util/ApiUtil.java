/*
 * Each call builds a request bean from the context, using the channel id as app_id, and for task
 * and PP calls also the logged-in user's id. It serializes the bean to JSON with Gson, builds HTTP
 * params from that JSON, and sends a RxVolley GET to SdkConstant.BASE_URL + "/api/gamecenter" + a
 * path. Results arrive through the caller's HttpCallbackDecode, typed by the bean it decodes. No
 * state is kept between calls.
 */
package com.vallavan.lib.minigame.util;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.mgc.bean.GameTask;
import com.vallavan.lib.minigame.bean.GameCenterRequestBean;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.bean.GameRewardRequestBean;
import com.vallavan.lib.minigame.bean.GameRewardResultBean;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoRequestBean;
import com.vallavan.lib.minigame.bean.GetLadderSeasonInfoResultBean;
import com.vallavan.lib.minigame.bean.GetMyLadderRankRequestBean;
import com.vallavan.lib.minigame.bean.MyLadderRank;
import com.vallavan.lib.minigame.bean.PPGameDetail;

import java.util.List;

/**
 * The SDK server's game-center API: the sections, a game's tasks and their rewards, the ladder
 * and the PP games. Requests go as GETs whose parameters are the request bean's fields.
 */
public class ApiUtil {
    /**
     * Example: path "/list" gives BASE_URL + "/api/gamecenter/list".
     */
    private static String url(String path) {
        return SdkConstant.BASE_URL + "/api/gamecenter" + path;
    }

    private static void get(String path, Object bean, HttpCallbackDecode<?> callback) {
        // A new Gson per call turns the bean's fields into JSON, and HttpParamsBuild makes the
        // request params from that text with its second argument false.
        RxVolley.get(url(path), new HttpParamsBuild(new Gson().toJson(bean), false).getHttpParams(), callback);
    }

    /**
     * @param dataType one of GameCenterRequestBean's DATA_TYPE_ values
     */
    public static void getGameCenterData(Context context, int page, int dataType,
                                         HttpCallbackDecode<GameCenterResultBean> callback) {
        GameCenterRequestBean bean = new GameCenterRequestBean();
        bean.setApp_id(BaseAppUtil.getChannelID(context));
        bean.setPage(page);
        // The page number passes through unchanged, and dataType goes out as the dt field.
        bean.setDt(dataType);
        get("/list", bean, callback);
    }

    /**
     * The task list reuses taskBean with task id 0, so the request carries task_id "0" and not a
     * specific task.
     */
    public static void getGameTasks(Context context, int gameId, HttpCallbackDecode<List<GameTask>> callback) {
        get("/task/list", taskBean(context, gameId, 0), callback);
    }

    /**
     * Asks the coins a reached task gives.
     *
     * @param source where the claim comes from; "" for the game's task list
     */
    public static void getUserTaskReward(Context context, int gameId, String source, int taskId,
                                         HttpCallbackDecode<GameRewardResultBean> callback) {
        get("/task/reward", taskBean(context, gameId, taskId), callback);
    }

    /**
     * Shared by the task list, task reward and PP detail calls. The game and task ids go as
     * strings, and mgc_mobile holds the logged-in user's id from LoginManager.
     */
    private static GameRewardRequestBean taskBean(Context context, int gameId, int taskId) {
        GameRewardRequestBean bean = new GameRewardRequestBean();
        bean.setApp_id(BaseAppUtil.getChannelID(context));
        bean.setMgc_mobile(LoginManager.getUserId(context));
        bean.setGame_id(String.valueOf(gameId));
        bean.setTask_id(String.valueOf(taskId));
        return bean;
    }

    public static void getLadderSeasonInfo(Context context, String gameId,
                                           HttpCallbackDecode<GetLadderSeasonInfoResultBean> callback) {
        // Season info sends only app_id and game_id, with no user field.
        GetLadderSeasonInfoRequestBean bean = new GetLadderSeasonInfoRequestBean();
        bean.setApp_id(BaseAppUtil.getChannelID(context));
        bean.setGame_id(gameId);
        get("/ladder/season", bean, callback);
    }

    public static void getMyLadderRank(Context context, String gameId, HttpCallbackDecode<MyLadderRank> callback) {
        // Unlike the other beans, this one gets the context through its constructor, and only
        // game_id is set here.
        GetMyLadderRankRequestBean bean = new GetMyLadderRankRequestBean(context);
        bean.setGame_id(gameId);
        get("/ladder/my_rank", bean, callback);
    }

    /**
     * Uses the same bean as the task calls with task 0, so the detail request carries the user's
     * id as well.
     */
    public static void getPPGameDetail(Context context, int gameId, HttpCallbackDecode<PPGameDetail> callback) {
        get("/pp/detail", taskBean(context, gameId, 0), callback);
    }
}
