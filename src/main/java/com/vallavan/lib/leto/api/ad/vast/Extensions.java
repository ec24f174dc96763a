/*
 * Wraps a list of Extension entries, started empty; with no SerializedName, Gson maps it by the
 * field name Extension.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

public class Extensions {
    private List<Extension> Extension;

    public Extensions(){
        Extension= new ArrayList<>();
    }

    public List<Extension> getExtension() {
        return Extension;
    }

    public void setExtension(List<Extension> extension) {
        Extension = extension;
    }
}
