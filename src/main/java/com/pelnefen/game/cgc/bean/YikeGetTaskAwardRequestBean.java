/*
 * A user request that adds a taskCode, null until set, to the inherited app id, guid and token.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class YikeGetTaskAwardRequestBean extends BaseUserRequestBean {
    private String taskCode;

    public YikeGetTaskAwardRequestBean(Context context) {
        super(context);
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }
}
