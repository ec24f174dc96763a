/*
 * Sends a GET with the channel id and a game id to the guess-you-like endpoint and hands the
 * decoded list, or a code and message, to a GetGameListListener. HttpCallbackDecode unwraps the
 * envelope. An answer with code 200 but no data is turned into a failure here.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;

import java.util.List;

/**
 * Reads the games the server recommends to the players of a game.
 */
public class GetRecommentGameInteract {

    public interface GetGameListListener {
        void onSuccess(List<GameModel> gameList);

        void onFail(String errorCode, String msg);
    }

    public static void getGuessYouLikeGameList(Context context, String gameId, final GetGameListListener listener) {
        HttpParams params = new HttpParams();
        // app_id carries the channel id from BaseAppUtil, as in the statistics logs.
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("game_id", gameId);
        // The anonymous subclass fixes T as List<GameModel>; HttpCallbackDecode reads that from
        // the generic superclass so that Gson builds GameModel items.
        RxVolley.get(SdkApi.getGuessYouLikeGames(), params, new HttpCallbackDecode<List<GameModel>>(context, null) {
            @Override
            public void onDataSuccess(List<GameModel> data) {
                // Null means the data was absent or JSON null; an empty list still counts as
                // success.
                if (data == null) {
                    listener.onFail("-1", "no games");
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Overrides without calling super, so this request writes no log line and shows no
                // toast on failure.
                listener.onFail(code, msg);
            }
        });
    }
}
