package com.vallavan.lib.leto.interfaces;

/**
 * Handles what the game's JavaScript sends through JSInterface.
 */
public interface IBridgeHandler {
    void handlePublish(String event, String params, String contextId);

    String handleInvoke(String event, String params, String callbackId, boolean sync);
}
