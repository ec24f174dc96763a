/*
 * Holds an ad title, a Creatives object and a list of impression strings. The list starts empty;
 * the title and creatives stay null until their setters run.
 */
package com.vallavan.lib.leto.api.ad.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * Impression is public because VastParser appends to it directly.
 */
public class InLine {
    private String adTitle;
    private Creatives creatives;
    public List<String> Impression = new ArrayList<>();

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public Creatives getCreatives() {
        return creatives;
    }

    public void setCreatives(Creatives creatives) {
        this.creatives = creatives;
    }
}
