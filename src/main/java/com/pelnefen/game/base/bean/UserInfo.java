package com.pelnefen.game.base.bean;

/**
 * One saved login of this device: the phone number and its password, if any.
 */
public class UserInfo {
    public String username;
    public String password;
}
