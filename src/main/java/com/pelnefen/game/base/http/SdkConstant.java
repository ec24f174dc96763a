package com.pelnefen.game.base.http;

public class SdkConstant {
    /**
     * Base URL of the SDK's own API.
     */
    public static String BASE_URL = "http://api.sdk.example";

    /** This SDK's version, as games and the server know it. */
    public static final String SDK_VERSION = "3.4.0";

    /** The host app's id on the SDK's server and its package name; Leto.startGameCenter sets them. */
    public static String MGC_APPID;
    public static String packageName;
}
