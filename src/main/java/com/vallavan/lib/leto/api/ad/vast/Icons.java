/*
 * Wraps a list of Icon entries that Gson maps from the key Icon, started empty so the getter is
 * non-null by default.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Icons {
    @SerializedName("Icon")
    private List<Icon> Icon;


    public Icons(){
        Icon=new ArrayList<>();
    }

    public List<Icon> getIcon() {
        return Icon;
    }

    public void setIcon(List<Icon> icon) {
        Icon = icon;
    }
}
