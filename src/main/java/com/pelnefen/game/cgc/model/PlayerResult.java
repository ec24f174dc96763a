package com.pelnefen.game.cgc.model;

/**
 * A competitor on the result screen: the avatar, and whether the user beat that player.
 */
public class PlayerResult {
    public String img;
    public boolean amIWin;
}
