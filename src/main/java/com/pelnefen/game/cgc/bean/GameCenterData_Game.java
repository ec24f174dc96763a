/*
 * Holds one game of the challenge game center, with a getter and setter per field, and treats two
 * instances as equal when their id fields match. Because equals and hashCode read only id, two
 * entries with the same id but different names or versions collapse into one in a HashSet or in
 * deduplication through contains.
 */
package com.pelnefen.game.cgc.bean;

import java.util.List;

/**
 * A game of the challenge game center.
 */
public class GameCenterData_Game {
    /**
     * The only field equality reads; changing it after the object is put in a HashSet or HashMap
     * leaves it in the wrong bucket.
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
    private String backgroundcolor;
    /**
     * Null until set; getTags returns this list itself, not a copy.
     */
    private List<String> tags;
    private int game_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    /** The same game: recent-game lists hold each game once. */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance with
        // the same id also counts as equal.
        return o instanceof GameCenterData_Game && ((GameCenterData_Game) o).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals: two games with id 7 both hash to
        // 7.
        return id;
    }
}
