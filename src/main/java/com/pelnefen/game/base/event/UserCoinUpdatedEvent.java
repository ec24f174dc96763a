package com.pelnefen.game.base.event;

/**
 * Posted on EventBus after the user's coins in MGCSharedModel changed.
 */
public class UserCoinUpdatedEvent {
}
