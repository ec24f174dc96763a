/*
 * Lists the scenes in which a coin dialog can appear, each carrying its own int value from 0 to
 * 18. Two static lookups turn a scene into other identifiers. getScene yields a numeric code that
 * can differ by whether the dialog pops. getBenefitTypeByScene yields a string tag.
 */
package com.vallavan.lib.leto.mgc.bean;

import android.support.annotation.Keep;

@Keep
public enum CoinDialogScene {
    OTHER(0),
    PLAY_GAME(1),

    SIGN_IN(2),
    GAME_TASK(3),
    LOTTERY(4),
    DAILY_TASK(5),
    SHAKE(6),
    BUBBLE(7),

    ROOKIE_GIFT(8),
    GIFT_RAIN(9),
    PLAY_APK_GAME(10),
    GAME_UPGRADE(11),

    ROOKIE_TASK(12),

    PASS_LEVEL(13),
    SCENE_EVENT(14),
    SCENE_LOCAL_LIMIT(15),
    ROOKIE_LOCAL_LIMIT(16),

    PLAY_GAME_LOCAL(17),
    PLAY_GAME_LOCAL_EXIT(18);

    /**
     * The value follows declaration order here but is stored separately from ordinal(), so
     * reordering constants does not change it.
     */
    final int nativeInt;

    CoinDialogScene(int value) {
        nativeInt = value;
    }

    public int getValue() {
        return nativeInt;
    }

    /**
     * This form passes getMoreMgc as false, so PLAY_GAME with isPop true gives 2.
     */
    public static int getScene(CoinDialogScene scene, boolean isPop) {
        return getScene(scene, isPop, false);
    }

    public static int getScene(CoinDialogScene scene, boolean isPop, boolean getMoreMgc) {
        // Switching on a null scene throws NullPointerException. Most scenes pick between two
        // codes, for example SIGN_IN gives 7 when popped and 6 otherwise. GAME_TASK, ROOKIE_GIFT,
        // ROOKIE_TASK and both local-limit scenes ignore isPop.
        switch (scene) {
            case PLAY_GAME:
                if (isPop) {
                    return getMoreMgc ? 3 : 2;
                }

                return 1;
            case SIGN_IN:
                return isPop ? 7 : 6;
            case GAME_TASK:
                return 5;
            case LOTTERY:
                return isPop ? 22 : 19;
            case DAILY_TASK:
                return isPop ? 21 : 20;
            case SHAKE:
                return isPop ? 26 : 25;
            case BUBBLE:
                return isPop ? 24 : 23;
            case ROOKIE_GIFT:
                return 27;
            case GIFT_RAIN:
                return isPop ? 29 : 28;
            case PLAY_APK_GAME:
                return isPop ? 37 : 30;
            case GAME_UPGRADE:
                return isPop ? 32 : 31;
            case ROOKIE_TASK:
                return 8;
            case PASS_LEVEL:
                return isPop ? 34 : 33;
            case SCENE_EVENT:
                return isPop ? 36 : 35;
            // SCENE_LOCAL_LIMIT and ROOKIE_LOCAL_LIMIT share code 18.
            case SCENE_LOCAL_LIMIT:
                return 18;
            case ROOKIE_LOCAL_LIMIT:
                return 18;
            case PLAY_GAME_LOCAL:
                return isPop ? 39 : 38;
            case PLAY_GAME_LOCAL_EXIT:
                return isPop ? 41 : 40;
            // OTHER reaches this branch and gets 3, the same code PLAY_GAME returns when popped
            // with getMoreMgc true.
            default:
                return 3;
        }
    }

    public static String getBenefitTypeByScene(CoinDialogScene scene) {
        switch (scene) {
            case LOTTERY:
                return "openhb";
            case DAILY_TASK:
                return "task";
            case SHAKE:
                return "shake";
            case BUBBLE:
                return "bubble";
            case ROOKIE_GIFT:
                return "newmemhb";
            case GIFT_RAIN:
                return "hbrain";
            case PLAY_APK_GAME:
                return "playgametask";
            case GAME_UPGRADE:
                return "levelhb";
            case PASS_LEVEL:
                return "passhb";
            // SCENE_EVENT and SCENE_LOCAL_LIMIT map to the same tag.
            case SCENE_EVENT:
                return "scenehb";
            case SCENE_LOCAL_LIMIT:
                return "scenehb";
            case ROOKIE_LOCAL_LIMIT:
                return "localnewmemhb";
            // Seven scenes have no tag: OTHER, PLAY_GAME, SIGN_IN, GAME_TASK, ROOKIE_TASK,
            // PLAY_GAME_LOCAL and PLAY_GAME_LOCAL_EXIT. They get an empty string, never null.
            default:
                return "";

        }

    }
}
