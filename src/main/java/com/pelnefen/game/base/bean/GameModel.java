/*
 * Plain holder of one game's fields with a getter for each and a setter for all but one. Field
 * names keep the server's snake_case, and most accessors keep that spelling, such as getPlay_num;
 * app_id alone is reached through camel-case getAppId and setAppId. Nothing here checks or
 * converts a value, so ints start at 0, strings at null and the boolean at false.
 */
package com.pelnefen.game.base.bean;

/**
 * A game as the SDK's server lists it: its id, the host app it belongs to, how it looks and where its package is.
 */
public class GameModel {
    private int id;
    private String app_id;
    private String name;
    private String icon;
    private String version;
    /**
     * A free string; this class attaches no fixed values to it.
     */
    private String deviceOrientation;
    /**
     * Kept as a string, so whatever text the server sends is passed on unchanged rather than
     * parsed as a count.
     */
    private String play_num;
    private String splash_pic;
    private String publicity;
    private String packageurl;
    /**
     * classify, game_reward_type and classify_game_id are plain ints with no range checked here.
     */
    private int classify;
    private int game_reward_type;
    private int classify_game_id;
    /**
     * Has a getter but no setter; nothing in this class writes it, so a GameModel built in code
     * reports false.
     */
    private boolean guess_you_like;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The one camel-case accessor pair; it reads and writes the app_id field.
     */
    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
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

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getSplash_pic() {
        return splash_pic;
    }

    public void setSplash_pic(String splash_pic) {
        this.splash_pic = splash_pic;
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

    public int getGame_reward_type() {
        return game_reward_type;
    }

    public void setGame_reward_type(int game_reward_type) {
        this.game_reward_type = game_reward_type;
    }

    public int getClassify_game_id() {
        return classify_game_id;
    }

    public void setClassify_game_id(int classify_game_id) {
        this.classify_game_id = classify_game_id;
    }

    /**
     * Whether the game shows the strip of recommended games.
     */
    public boolean isGuess_you_like() {
        return guess_you_like;
    }
}
