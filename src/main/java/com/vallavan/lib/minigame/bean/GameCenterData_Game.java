/*
 * Holds one game of a section as a Serializable value, so screens can pass it whole in intent
 * extras such as "game" and "model". Most fields have a getter and a setter; the display fields
 * from backgroundcolor on have getters only. Its numeric id is the key for opening the game, and
 * its text form from getGameId is the key for ladder requests and for the rank map in
 * LadderGameListActivity.
 */
package com.vallavan.lib.minigame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game in a game-center section, with what the section's style shows of it.
 */
public class GameCenterData_Game implements Serializable {
    /**
     * Default 0 until set, as for every int field here.
     */
    private int id;
    private String name;
    private String icon;
    private String version;
    private String deviceOrientation;
    private int play_num;
    private String pic;
    private String publicity;
    private String packageurl;
    private int classify;
    private int game_type;
    private int classify_game_id;
    private String backgroundcolor;
    private String textcolor;
    private String marker;
    private String amount;
    private String title;
    private String game_date;
    private List<String> tags;

    /**
     * Read by onJump, which opens the game by this id as text, and by GameTaskDetailActivity as
     * the "app_id" extra.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The id as text, as the challenge backend and the coin API know the game. */
    public String getGameId() {
        // Same digits as getId: id 42 gives "42", an unset id gives "0".
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceOrientation() {
        return deviceOrientation;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public void setClassify_game_id(int classify_game_id) {
        this.classify_game_id = classify_game_id;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public String getMarker() {
        return marker;
    }

    /** A reward or prize, as the section shows it. */
    public String getAmount() {
        return amount;
    }

    /** A task's title, or a PP game's round. */
    public String getTitle() {
        return title;
    }

    public String getGame_date() {
        return game_date;
    }

    public List<String> getTags() {
        return tags;
    }
}
