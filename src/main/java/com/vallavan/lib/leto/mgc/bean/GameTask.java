package com.vallavan.lib.leto.mgc.bean;

/**
 * One task of a game. Type 2 tasks run until end_time; others run from begin_time to end_time
 * (seconds since 1970). taskState: 1 not reached, 2, 4 and 5 reached (5 claimable for every type,
 * 2 and 4 for type 2 only), 3 claimed. op 2 hides the progress.
 */
public class GameTask {
    private int task_id;
    private String title;
    private String desc;
    private int amount;
    private String cur_progress;
    private String progress;
    public int op;
    private int type;
    private long begin_time;
    private long end_time;
    private int taskState;

    public int getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getAmount() {
        return amount;
    }

    public String getCur_progress() {
        return cur_progress;
    }

    public String getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }
}
