/*
 * Reads and writes game-center data through GameUtil storage. The game list, news, banners and the
 * three task lists are read by fixed keys with Gson TypeTokens. The recent-games list and its
 * version counter are stored for the current user. Both jumpGame overloads record the game as most
 * recent, which also bumps that version, before they ask Leto to open it. convertPoint and
 * convertRect move coordinates from one view's position on screen to another's.
 */
package com.pelnefen.game.cgc.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.cgc.bean.GameCenterData_Game;
import com.pelnefen.game.cgc.bean.GameCenterResultBean;
import com.pelnefen.game.cgc.bean.TaskData_Daily;
import com.pelnefen.game.cgc.bean.TaskData_HighLevel;
import com.pelnefen.game.cgc.bean.TaskData_Sign;
import com.pelnefen.game.cgc.bean.YikeBanner;
import com.pelnefen.game.cgc.bean.YikeNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CGCUtil {

    /**
     * 获取竞技中心的游戏列表(gson)
     */
    public static GameCenterResultBean loadCGCGameList(Context context) {
        // An anonymous TypeToken subclass keeps the generic type at run time for Gson; a class
        // literal cannot express types such as List<GameCenterData_Game>.
        Type type = new TypeToken<GameCenterResultBean>() {
        }.getType();
        return (GameCenterResultBean) GameUtil.loadType(context, "CGC_GAME_LIST", type);
    }

    /**
     * 获取保存的最近使用游戏列表
     */
    public static List<GameCenterData_Game> loadCGCRecentGames(Context context) {
        Type type = new TypeToken<List<GameCenterData_Game>>() {
        }.getType();
        // The cast is unchecked; saveRecentGame treats a null result as no history yet.
        return (List<GameCenterData_Game>) GameUtil.loadTypeForCurrentUser(context, "CGC_RECENT_GAMES", type);
    }

    /**
     * 保存游戏的使用记录
     */
    public static void saveRecentGame(Context context, GameCenterData_Game game) {
        List<GameCenterData_Game> oldRecent = CGCUtil.loadCGCRecentGames(context);
        if (oldRecent == null) {
            oldRecent = new ArrayList<>();
        } else {
            // remove depends on GameCenterData_Game.equals to find the earlier entry, and it drops
            // only the first match, so the game then sits once at the front.
            oldRecent.remove(game);
        }
        //添加新的到第一位
        oldRecent.add(0, game);

        String recentJson = new Gson().toJson(oldRecent);
        GameUtil.saveJsonForCurrentUser(context, "CGC_RECENT_GAMES", recentJson);

        //顺便保存一下最近使用游戏的数据版本
        int recentGameVersion = GameUtil.loadIntForCurrentUser(context, "CGC_RECENT_GAMES_VERSION");
        recentGameVersion++;
        saveRecentGameVersion(context, recentGameVersion);
    }

    /**
     * 保存最近使用游戏的版本
     */
    public static void saveRecentGameVersion(Context context, int value) {
        // The value comes before the key here, the reverse of the order loadIntForCurrentUser
        // takes.
        GameUtil.saveIntForCurrentUser(context, value, "CGC_RECENT_GAMES_VERSION");
    }

    /**
     * 获取最近使用游戏的版本
     */
    public static int getRecentGameVersion(Context context) {
        return GameUtil.loadIntForCurrentUser(context, "CGC_RECENT_GAMES_VERSION");
    }

    /**
     * 获取保存的一刻资讯数据列表
     */
    public static List<YikeNews> loadCGCYikeNews(Context context) {
        Type type = new TypeToken<List<YikeNews>>() {
        }.getType();
        return (List<YikeNews>) GameUtil.loadType(context, "CGC_YIKE_NEWS", type);
    }

    /**
     * 获取保存的一刻资讯广告Banner
     */
    public static List<YikeBanner> loadCGCYikeBanners(Context context) {
        Type type = new TypeToken<List<YikeBanner>>() {
        }.getType();
        return (List<YikeBanner>) GameUtil.loadType(context, "CGC_YIKE_BANNERS", type);
    }

    /**
     * SDK打开游戏
     */
    public static void jumpGame(Context context, GameCenterData_Game game) {
        // The game is recorded before the launch call, so it counts as recent whatever the jump
        // then does.
        saveRecentGame(context, game);
        // This overload passes the channel ID with the game id; the listener overload passes only
        // the game id and the scene.
        Leto.getInstance().jumpMiniGameWithAppId(context, BaseAppUtil.getChannelID(context),
                String.valueOf(game.getId()), LetoScene.COMPETITIVE_GAME_CENTER);
    }

    /**
     * SDK打开游戏
     */
    public static void jumpGame(Context context, GameCenterData_Game game, IJumpListener listener) {
        saveRecentGame(context, game);
        Leto.getInstance().jumpMiniGameWithAppId(context, String.valueOf(game.getId()),
                LetoScene.COMPETITIVE_GAME_CENTER, listener);
    }

    /**
     * 获取保存的每日任务列表
     */
    public static List<TaskData_Daily> loadCGCDailyTask(Context context) {
        Type type = new TypeToken<List<TaskData_Daily>>() {
        }.getType();
        return (List<TaskData_Daily>) GameUtil.loadType(context, "CGC_TASK_DAILY", type);
    }

    /**
     * 获取保存的签到任务列表
     */
    public static List<TaskData_Sign> loadCGCSignTask(Context context) {
        Type type = new TypeToken<List<TaskData_Sign>>() {
        }.getType();
        return (List<TaskData_Sign>) GameUtil.loadType(context, "CGC_TASK_SIGN", type);
    }

    /**
     * 获取保存的高级任务列表
     */
    public static List<TaskData_HighLevel> loadCGCHighLevelTask(Context context) {
        Type type = new TypeToken<List<TaskData_HighLevel>>() {
        }.getType();
        return (List<TaskData_HighLevel>) GameUtil.loadType(context, "CGC_TASK_HIGHLEVEL", type);
    }

    /**
     * Result is point plus fromView's screen origin minus toView's; a null view counts as sitting
     * at the screen origin. Example: fromView at (100,200), toView at (40,50), point (10,10) gives
     * (70,160).
     */
    public static Point convertPoint(Point point, View fromView, View toView) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];

        if(fromView != null) fromView.getLocationOnScreen(fromLocation);
        else {
            fromLocation[0] = 0;
            fromLocation[1] = 0;
        }

        if(toView != null) toView.getLocationOnScreen(toLocation);
        else {
            toLocation[0] = 0;
            toLocation[1] = 0;
        }

        return new Point(fromLocation[0] - toLocation[0] + point.x,
                fromLocation[1] - toLocation[1] + point.y);
    }

    /**
     * One offset moves all four edges, so width and height stay the same. Example: rect
     * (0,0,20,30) with an offset of (60,150) gives (60,150,80,180).
     */
    public static Rect convertRect(Rect rect, View fromView, View toView) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];

        if(fromView != null) fromView.getLocationOnScreen(fromLocation);
        else {
            fromLocation[0] = 0;
            fromLocation[1] = 0;
        }

        if(toView != null) toView.getLocationOnScreen(toLocation);
        else {
            toLocation[0] = 0;
            toLocation[1] = 0;
        }

        int offsetX = fromLocation[0] - toLocation[0];
        int offsetY = fromLocation[1] - toLocation[1];
        return new Rect(rect.left + offsetX, rect.top + offsetY,
                rect.right + offsetX, rect.bottom + offsetY);
    }
}
