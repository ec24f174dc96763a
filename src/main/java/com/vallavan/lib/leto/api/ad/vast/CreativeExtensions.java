/*
 * Wraps a list of CreativeExtension entries that Gson maps from the key CreativeExtension; the
 * constructor starts it empty, so the getter gives null only after a setter passes null.
 */
package com.vallavan.lib.leto.api.ad.vast;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreativeExtensions {

    @SerializedName("CreativeExtension")
    private List<CreativeExtension> CreativeExtension;

    public CreativeExtensions(){
        CreativeExtension = new ArrayList<>();
    }

    public List<CreativeExtension> getCreativeExtension() {
        return CreativeExtension;
    }

    public void setCreativeExtension(List<CreativeExtension> creativeExtension) {
        CreativeExtension = creativeExtension;
    }
}
