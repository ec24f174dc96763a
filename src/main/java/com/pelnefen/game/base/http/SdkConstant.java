package com.pelnefen.game.base.http;

public class SdkConstant {
    /**
     * Base URL of the SDK's own API.
     */
    public static String BASE_URL = "http://api.sdk.example";
}
