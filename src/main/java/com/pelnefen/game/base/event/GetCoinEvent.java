package com.pelnefen.game.base.event;

/**
 * Posted on EventBus when the user's coins should be read again from the server.
 */
public class GetCoinEvent {
}
