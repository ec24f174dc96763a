/*
 * Pairs a login failure's code with its message, for MgcLoginListener.loginError.
 */
package com.pelnefen.game.base.bean;

public class LoginErrorMsg {
    public String code;
    public String msg;

    public LoginErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
