/*
 * Holds four values for a gameCoinOne request: an int opType, a request id, an auth string and an
 * int coin amount. These sit on top of BaseUserRequestBean built from the Context. The int fields
 * read back as zero until set.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeUpdateCoinOneRequestBean extends BaseUserRequestBean {
    private int opType;
    private String requestId;
    private String auth;
    private int gameCoinOne;

    public YikeUpdateCoinOneRequestBean(Context context) {
        super(context);
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }
}
