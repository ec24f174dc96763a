/*
 * Holds what is sent with a score report: a request id, an auth string, and one YikeScoreReport
 * (game id and score) under the name actions. It adds these to BaseUserRequestBean, whose
 * constructor takes the Context.
 */
package com.pelnefen.game.cgc.bean;

import com.pelnefen.game.cgc.model.YikeScoreReport;

import android.content.Context;

public class YikeReportRequestBean extends BaseUserRequestBean {
    private String requestId;
    private String auth;
    private YikeScoreReport actions;

    public YikeReportRequestBean(Context context) {
        super(context);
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

    public YikeScoreReport getActions() {
        return actions;
    }

    public void setActions(YikeScoreReport actions) {
        this.actions = actions;
    }
}
