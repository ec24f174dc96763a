/*
 * Adds a task identifier to the base task request; task_id is public, so it can be set directly or
 * through the setter.
 */
package com.vallavan.lib.minigame.bean;

import com.vallavan.lib.leto.mgc.bean.BaseTaskRequestBean;

public class GameRewardRequestBean extends BaseTaskRequestBean {
    public String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
