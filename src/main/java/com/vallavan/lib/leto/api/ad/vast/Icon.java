/*
 * Pairs a list of view tracking strings, started empty and mapped by Gson from IconViewTracking,
 * with an IconClicks object that stays null until it is set.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Icon {
    @SerializedName("IconViewTracking")
    private List<String> IconViewTracking;
    private IconClicks IconClicks;

    public Icon(){
        IconViewTracking=new ArrayList<String>();
    }

    public IconClicks getIconClicks() {
        return IconClicks;
    }

    public void setIconClicks(IconClicks iconClicks) {
        IconClicks = iconClicks;
    }

    public List<String> getIconViewTracking() {
        return IconViewTracking;
    }

    public void setIconViewTracking(List<String> iconViewTracking) {
        IconViewTracking = iconViewTracking;
    }
}
