/*
 * Holds in public fields everything one HTTP request needs: URL, request bean, POST and encryption
 * flags, and the result callback.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.base.http.YikeHttpCallback;
import com.pelnefen.game.cgc.bean.BaseUserRequestBean;

public class PendingYikeRequest {
    public String url;
    public BaseUserRequestBean bean;
    public boolean post;
    public boolean encrypt;
    public YikeHttpCallback callback;
}
