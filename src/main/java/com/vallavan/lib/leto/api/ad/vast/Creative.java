/*
 * Holds a creative's id and sequence as strings, and a list of Linear entries. The list starts
 * empty, never null. getLinear returns that same list, so changes a caller makes show up here.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * linear is public because VastParser appends to it directly.
 */
public class Creative {
    private String id;
    private String sequence;
    public List<Linear> linear = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public List<Linear> getLinear() {
        return linear;
    }
}
