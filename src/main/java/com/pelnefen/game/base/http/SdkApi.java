/*
 * Builds each endpoint URL by appending a fixed path to SdkConstant.BASE_URL at call time. Because
 * BASE_URL is not final, a change to it reaches every later call, not URLs already handed out.
 */
package com.pelnefen.game.base.http;

/**
 * URLs of the SDK's own API, all on SdkConstant.BASE_URL.
 */
public class SdkApi {
    /**
     * Reads BASE_URL anew on each call instead of keeping a copy.
     */
    private static String url(String path) {
        return SdkConstant.BASE_URL + path;
    }

    public static String getCode() {
        return url("/api/user/code");
    }

    public static String getUserInfo() {
        return url("/api/user/info");
    }

    public static String code2Session() {
        return url("/api/user/code2session");
    }

    public static String checkSession() {
        return url("/api/user/check_session");
    }

    public static String getLoginRegister() {
        return url("/api/user/login");
    }

    public static String getSendCode() {
        return url("/api/user/send_code");
    }

    /**
     * PropertyInteract calls this with the user id in the mgc_mobile parameter.
     */
    public static String getUserProperty() {
        return url("/api/user/property");
    }

    public static String getAdConfig() {
        return url("/api/ad/config");
    }

    public static String getYikeAd() {
        return url("/api/ad/yike");
    }

    /** The splash ad. */
    public static String getAd() {
        return url("/api/ad/splash");
    }

    public static String getMgcAdShowDot() {
        return url("/api/ad/dot/show");
    }

    public static String getMgcAdClickDot() {
        return url("/api/ad/dot/click");
    }

    /** Coins for a watched video, for a user of a third-party game platform. */
    public static String addCoin() {
        return url("/api/ad/reward");
    }

    public static String getGameInfo() {
        return url("/api/game/info");
    }

    /**
     * GetRecommentGameInteract calls this with the app_id and game_id parameters.
     */
    public static String getGuessYouLikeGames() {
        return url("/api/game/guess_you_like");
    }

    public static String searchGame() {
        return url("/api/search/game");
    }

    public static String getSearchWord() {
        return url("/api/search/words");
    }

    public static String getCompetitiveGameCenterData() {
        return url("/api/cgc/game_center");
    }

    public static String getCompetitiveGameCenterVersion() {
        return url("/api/cgc/game_center_version");
    }

    /** The user's identity on the challenge backend; type 2 looks it up, type 1 creates it. */
    public static String getYikeUserInfo() {
        return url("/api/cgc/user_info");
    }
}
