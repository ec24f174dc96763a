/*
 * Carries one media file's attributes: id, delivery, type, bitrate, width, height and value. All
 * of them are strings, so bitrate, width and height are stored unparsed, and a caller needing
 * numbers must convert them and handle bad text itself. Nothing is checked, and any field stays
 * null until its setter runs.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class MediaFile {
    private String id;
    private String delivery;
    private String type;
    private String bitrate;
    private String width;
    private String height;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
