package com.vallavan.lib.minigame.bean;

/**
 * One task of a PP game and its coins.
 */
public class PPGameTask {
    private int award;
    private String desc;
    private boolean finished;

    public int getAward() {
        return award;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isFinished() {
        return finished;
    }
}
