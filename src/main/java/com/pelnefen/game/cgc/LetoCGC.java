package com.pelnefen.game.cgc;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.cgc.bean.UserInfoResultBean;
import com.pelnefen.game.cgc.bean.YikePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The challenge center's state: the user's challenge identity (kept for the SDK user it was
 * fetched for), the players of the last match with a version that changes on each match, the game
 * that was matched last, and whether the host prices recharges in coins.
 */
public class LetoCGC {
    private static Context sContext;
    private static UserInfoResultBean sMyInfo;
    private static String sMyInfoUserId;
    private static List<YikePlayer> sMatchedPlayers = new ArrayList<>();
    private static int sPlayersVersion;
    private static String sLastMatchedGameId;
    private static boolean sYikeApp;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getMgcUserId() {
        return sContext == null ? "" : LoginManager.getUserId(sContext);
    }

    public static void setMyInfo(UserInfoResultBean info) {
        sMyInfo = info;
        sMyInfoUserId = getMgcUserId();
    }

    public static String getCGCGuid() {
        return sMyInfo == null ? "" : sMyInfo.getGuid();
    }

    public static String getYikeToken() {
        return sMyInfo == null ? "" : sMyInfo.getToken();
    }

    public static String getMyAvatarUrl() {
        return sMyInfo == null ? "" : sMyInfo.getAvatarUrl();
    }

    /**
     * Forgets the challenge identity when another user has signed in since it was fetched.
     */
    public static boolean resetGuidIfLoginInfoObsolete() {
        if (sMyInfo == null || getMgcUserId().equals(sMyInfoUserId)) {
            return false;
        }
        sMyInfo = null;
        return true;
    }

    public static void setMatchedPlayer(String json) {
        List<YikePlayer> players = new Gson().fromJson(json, new TypeToken<List<YikePlayer>>() {
        }.getType());
        sMatchedPlayers = players == null ? new ArrayList<YikePlayer>() : players;
        sPlayersVersion++;
    }

    /**
     * The matched players, lowest score first.
     */
    public static List<YikePlayer> getSortedMatchedPlayers() {
        List<YikePlayer> players = new ArrayList<>(sMatchedPlayers);
        Collections.sort(players, new Comparator<YikePlayer>() {
            @Override
            public int compare(YikePlayer p1, YikePlayer p2) {
                return Integer.compare(p1.getScore(), p2.getScore());
            }
        });
        return players;
    }

    public static int getPlayersVersion() {
        return sPlayersVersion;
    }

    public static boolean isPlayersUpdated(int version) {
        return version != sPlayersVersion;
    }

    public static String getLastMatchedGameId() {
        return sLastMatchedGameId;
    }

    public static void setLastMatchedGameId(String gameId) {
        sLastMatchedGameId = gameId;
    }

    public static boolean isYikeApp() {
        return sYikeApp;
    }

    /**
     * For a host that sells recharges for its own coins instead of money.
     */
    public static void setYikeApp(boolean yikeApp) {
        sYikeApp = yikeApp;
    }
}
