/*
 * Describes a sign task by code, day and integer award; it holds a day where TaskData_Daily holds
 * a name.
 */
package com.pelnefen.game.cgc.bean;

public class TaskData_Sign {
    private String taskCode;
    private int day;
    private int award;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
