/*
 * Holds an icon's click target string and a list of click tracking strings; the list starts empty
 * and Gson maps it from the key IconClickTracking, while IconClickThrough starts null.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IconClicks {
    private String IconClickThrough;
    @SerializedName("IconClickTracking")
    private List<String> IconClickTracking;

    public IconClicks(){
        IconClickTracking=new ArrayList<String>();
    }

    public String getIconClickThrough() {
        return IconClickThrough;
    }

    public void setIconClickThrough(String iconClickThrough) {
        IconClickThrough = iconClickThrough;
    }

    public List<String> getIconClickTracking() {
        return IconClickTracking;
    }

    public void setIconClickTracking(List<String> iconClickTracking) {
        IconClickTracking = iconClickTracking;
    }
}
