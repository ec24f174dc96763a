/*
 * Describes one high-level task by code, name and integer award; it has the same fields as
 * TaskData_Daily but is a separate type.
 */
package com.pelnefen.game.cgc.bean;

public class TaskData_HighLevel {
    private String taskCode;
    private String name;
    private int award;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
