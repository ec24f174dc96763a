package com.pelnefen.game.base.statistic;

/**
 * Kinds of events the SDK reports; the server knows them by ordinal.
 */
public enum StatisticEvent {
    LETO_INGAMEAD_REQUEST,
    LETO_BENEFITS_ENTER_CLICK,
    LETO_BENEFITS_ABORT,
    LETO_BENEFITS_VIEW_VIDEO_DRAWCASH_COIN,
    LETO_BENEFITS_TASK_CLICK,
    LETO_HIGH_COIN_GOT,
    LETO_LOCKSCREEN_CLICK_MORE;

    public int getValue() {
        return ordinal();
    }
}
