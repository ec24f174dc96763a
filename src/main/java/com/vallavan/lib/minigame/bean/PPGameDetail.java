/*
 * Read-only details of one PP game, decoded from the response to ApiUtil.getPPGameDetail. The
 * request sends the user's id and task 0. The fields fall into groups: game info (round, amount,
 * size, left_days and the three verified, virus-free and ad-free flags), the rules text, the
 * account part, and the task list. Amount, won and recharge stay as strings and are not parsed
 * here.
 */
package com.vallavan.lib.minigame.bean;

import java.util.List;

/**
 * A PP game's details: its info, rules and tasks, and the user's account in it when registered.
 */
public class PPGameDetail {
    private int game_id;
    private String name;
    private String icon;
    private String round;
    private String amount;
    private String size;
    private int left_days;
    private boolean verified;
    private boolean virus_free;
    private boolean ad_free;
    private String game_rules;
    /**
     * Gates the account fields below: device_no, nickname, won and recharge describe the user's
     * account only when this is true.
     */
    private boolean registered;
    private String device_no;
    private String nickname;
    private String won;
    private String recharge;
    private boolean is_new_user;
    /**
     * Null if the response carries no tasks field, since nothing here gives it a default.
     */
    private List<PPGameTask> tasks;

    public int getGame_id() {
        return game_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRound() {
        return round;
    }

    public String getAmount() {
        return amount;
    }

    public String getSize() {
        return size;
    }

    public int getLeft_days() {
        return left_days;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isVirus_free() {
        return virus_free;
    }

    public boolean isAd_free() {
        return ad_free;
    }

    public String getGame_rules() {
        return game_rules;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getDevice_no() {
        return device_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWon() {
        return won;
    }

    public String getRecharge() {
        return recharge;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public List<PPGameTask> getTasks() {
        return tasks;
    }
}
