package com.pelnefen.game.base.bean;

/**
 * Where a game was opened from in the game center: the section's style (compact) and id, the
 * game's position in it, and the game center's id and source.
 */
public class GameExtendInfo {
    private int compact;
    private int compact_id;
    private int position;
    private int gc_id;
    private String gc_source;

    public GameExtendInfo() {
    }

    public GameExtendInfo(int compact, int compact_id, int position, int gc_id) {
        this.compact = compact;
        this.compact_id = compact_id;
        this.position = position;
        this.gc_id = gc_id;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public void setCompact_id(int compact_id) {
        this.compact_id = compact_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGc_id() {
        return gc_id;
    }

    public void setGc_id(int gc_id) {
        this.gc_id = gc_id;
    }

    public void setGc_source(String gc_source) {
        this.gc_source = gc_source;
    }
}
