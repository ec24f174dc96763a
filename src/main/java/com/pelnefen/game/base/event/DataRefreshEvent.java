package com.pelnefen.game.base.event;

/**
 * Tells screens that saved data they show (such as the search history) changed.
 */
public class DataRefreshEvent {
}
