package com.pelnefen.game.base.bean;

/**
 * Error codes the SDK's callbacks pass on.
 */
public class LetoError {
    /** The server refused coins: the user reached today's limit. */
    public static final String MGC_COIN_LIMIT = "1101";
    public static final String UNKNOW_EXCEPTION = "-1";
}
