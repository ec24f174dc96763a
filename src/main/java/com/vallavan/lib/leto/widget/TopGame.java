/*
 * Builds a small overlay button from an icon above a name, fills both from the server's game info
 * for a given game id, and starts that game through Leto when tapped. setGame must be called
 * before loadGame, because the request reads the game id it stores. The tap handler reads the same
 * fields, so the GameModel it passes stays null until a load has succeeded. Taps within
 * ClickGuard's 500 ms window of a handled tap are ignored.
 */
package com.vallavan.lib.leto.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;

/**
 * A button over the game that shows another game, by its icon and name, and opens it when tapped.
 */
public class TopGame extends LinearLayout {

    /**
     * Tells the caller whether the game info arrived, e.g. so the button is shown only after
     * onLoaded.
     */
    public interface TopGameLoadListener {
        void onLoaded();

        void onError();
    }

    private final ImageView mIcon;
    private final TextView mName;
    private String mFromAppId;
    private String mGameId;
    /**
     * Set only by a successful load; until then the tap passes null game info to Leto.
     */
    private GameModel mGame;

    public TopGame(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(context);
        // Height 0 with weight 1 lets the icon take whatever height the name leaves in the button.
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        mName.setTextColor(Color.WHITE);
        mName.setShadowLayer(2, 0, 1, Color.BLACK);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Runs with the ids set by setGame; onClicked returns true, so taps in the next
                // GUARD_MILLIS are dropped.
                Leto.getInstance().jumpGameWithGameInfo(getContext(), mFromAppId, mGameId, mGame, LetoScene.DEFAULT, null);
                return true;
            }
        });
    }

    /**
     * @param fromAppId the game the button is shown in
     * @param gameId    the game it opens
     */
    public void setGame(String fromAppId, String gameId) {
        mFromAppId = fromAppId;
        mGameId = gameId;
    }

    /**
     * Reads the game's icon and name from the server and shows them.
     */
    public void loadGame(final TopGameLoadListener listener) {
        // The request's app_id is the host's channel ID, not the fromAppId given to setGame.
        HttpParams params = new HttpParams();
        params.put("app_id", BaseAppUtil.getChannelID(getContext()));
        params.put("game_id", mGameId);
        // The listener is called without a null check, so it must not be null.
        RxVolley.get(SdkApi.getGameInfo(), params, new HttpCallbackDecode<GameModel>(getContext(), null) {
            @Override
            public void onDataSuccess(GameModel data) {
                // An empty reply counts as an error and leaves the previous icon, name and game
                // unchanged.
                if (data == null) {
                    listener.onError();
                    return;
                }
                mGame = data;
                mName.setText(data.getName());
                GlideUtil.loadRoundedCorner(getContext(), data.getIcon(), mIcon, 8);
                listener.onLoaded();
            }

            @Override
            public void onFailure(String code, String msg) {
                listener.onError();
            }
        });
    }
}
