/*
 * Reads cached game lists from local storage, converts GameModel objects to GameCenterData_Game
 * and those to the cgc variant, and sends two search requests. Cached lists are parsed with Gson,
 * and an empty or malformed stored text gives null instead of an exception. Both search methods
 * serialise a request bean into the query string and switch off the callback's loading display.
 * They then fire an uncached RxVolley request tagged with the context.
 */
package com.vallavan.lib.minigame.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.utils.JsonUtil;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterRequestBean;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.bean.SearchRequestBean;
import com.vallavan.lib.minigame.bean.SearchWordRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class MGCUtil {
    /**
     * Reads the general list first, but any type other than DATA_TYPE_ALL replaces it with the
     * per-type entry, with no fallback: gameType 2 reads only "MORE_MINI_GAME_LIST_2" and returns
     * null if that entry is empty.
     */
    public static GameCenterResultBean loadGameList(Context context, int gameType) {
        String json = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST");
        if (gameType != GameCenterRequestBean.DATA_TYPE_ALL) {
            json = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST_" + gameType);
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, new TypeToken<GameCenterResultBean>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and falls through to return null, so callers get null
                // for both a missing and a corrupt cache.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same result as the typed overload called with DATA_TYPE_ALL.
     */
    public static GameCenterResultBean loadGameList(Context context) {
        String json = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, new TypeToken<GameCenterResultBean>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 向下兼容，转成新 game 对象
     */
    public static GameCenterData_Game toNewModel(GameModel game) {
        // Copies field by field, with two renames on the way: splash_pic becomes pic and
        // game_reward_type becomes game_type.
        GameCenterData_Game result = new GameCenterData_Game();
        result.setId(game.getId());
        result.setName(game.getName());
        result.setIcon(game.getIcon());
        result.setVersion(game.getVersion());
        result.setDeviceOrientation(game.getDeviceOrientation());
        // play_num is a String on GameModel; parseInt throws NumberFormatException for null, empty
        // or non-numeric text, and nothing here catches it.
        result.setPlay_num(Integer.parseInt(game.getPlay_num()));
        result.setPic(game.getSplash_pic());
        result.setPublicity(game.getPublicity());
        result.setPackageurl(game.getPackageurl());
        result.setClassify(game.getClassify());
        result.setGame_type(game.getGame_reward_type());
        result.setClassify_game_id(game.getClassify_game_id());
        return result;
    }

    /**
     * 向下兼容，转成新 game 对象
     */
    public static List<GameCenterData_Game> toNewList(List<GameModel> list) {
        // A null input yields an empty list, never null; order is kept, and one unparsable
        // play_num aborts the whole conversion.
        List<GameCenterData_Game> result = new ArrayList<>();
        if (list != null) {
            for (GameModel item : list) {
                result.add(toNewModel(item));
            }
        }
        return result;
    }


    /**
     * 转成兼容 cgc 的 game 对象
     */
    public static com.pelnefen.game.cgc.bean.GameCenterData_Game toCGCGameModel(GameCenterData_Game game) {
        com.pelnefen.game.cgc.bean.GameCenterData_Game result = new com.pelnefen.game.cgc.bean.GameCenterData_Game();
        result.setId(game.getId());
        result.setName(game.getName());
        result.setIcon(game.getIcon());
        result.setVersion(game.getVersion());
        result.setDeviceOrientation(game.getDeviceOrientation());
        result.setPlay_num(game.getPlay_num());
        result.setPic(game.getPic());
        result.setPublicity(game.getPublicity());
        result.setPackageurl(game.getPackageurl());
        result.setClassify(game.getClassify());

        result.setBackgroundcolor(game.getBackgroundcolor());
        result.setTags(game.getTags());
        // game_type is set to 2 whatever the source holds, and classify_game_id is not copied.
        result.setGame_type(2);
        return result;
    }


    public static void searchGame(Context context, String key, int page, int limit, HttpCallbackDecode callback) {
        try {
            SearchRequestBean requestBean = new SearchRequestBean();
            requestBean.setKey(key);
            requestBean.setPage(page);
            requestBean.setLimit(limit);
            // Gson turns the bean into JSON, which getMapParams flattens into query parameters;
            // key "ball", page 1, limit 10 travel together with the bean's default app, version
            // and token fields.
            String url = SdkApi.searchGame() + "?" + JsonUtil.getMapParams(new Gson().toJson(requestBean));
            // The callback is used here before any null check, so with a null callback the
            // exception lands in the catch, no request is sent and nothing is reported.
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
            // shouldCache(false) makes every search go to the network; the context is used as the
            // request's tag.
            new RxVolley.Builder().url(url)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Any exception while building or sending, such as a failed resource lookup, is
                // reported as LetoError.UNKNOW_EXCEPTION with its message.
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }

    public static void searchWords(Context context, HttpCallbackDecode callback) {
        try {
            SearchWordRequestBean requestBean = new SearchWordRequestBean();
            // Unlike searchGame, nothing is set on the bean, so the query holds only its default
            // channel and version fields.
            String url = SdkApi.getSearchWord() + "?" + JsonUtil.getMapParams(new Gson().toJson(requestBean));
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg(context.getResources().getString(MResource.getIdByName(context, "R.string.loading")));
            new RxVolley.Builder().url(url)
                    .callback(callback)
                    .setTag(context)
                    .shouldCache(false)
                    .doTask();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
            }
        }
    }
}
