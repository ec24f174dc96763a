/*
 * Holds one tracking entry: an event name, an offset and a value. All are plain strings stored as
 * given without parsing, and each may be null.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class Tracking {
    private String event;
    private String offset;
    private String value;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
