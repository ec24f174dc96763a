/*
 * Holds one daily task as the server sent it: its id and name, the times done out of max_times,
 * the coins and their multiple, and the status and mold codes. Each field has only a plain getter
 * and setter with no range checks, so any int the server sends is kept as it is.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * One daily task: status 0 to do, 1 to claim, 2 claimed; mold 1 login, 2 video, 3 lottery.
 */
public class GameTaskResultBean {
    private int task_id;
    private String task_name;
    /**
     * Times done so far, to compare with max_times. Nothing here stops it from going above
     * max_times.
     */
    private int done_times;
    private int max_times;
    private int coins;
    /**
     * Multiplier sent alongside coins. This class does no arithmetic with it.
     */
    private int coins_multiple;
    private int status;
    private int mold;

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public int getDone_times() {
        return done_times;
    }

    public void setDone_times(int done_times) {
        this.done_times = done_times;
    }

    public int getMax_times() {
        return max_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }
}
