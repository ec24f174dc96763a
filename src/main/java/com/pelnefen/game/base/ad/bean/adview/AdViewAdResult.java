package com.pelnefen.game.base.ad.bean.adview;

import java.util.List;

/**
 * The AdView API's answer: res 1 with its ads, or another res when it has none.
 */
public class AdViewAdResult {
    public int res;
    public List<AdViewAd> ad;

    public static class AdViewAd {
        public String title;
        public String desc;
        public String img;
        public String icon;
        public String link;
        /** 1 opens the link, 2 downloads it. */
        public int act;
        public List<String> impUrls;
        public List<String> clickUrls;
        public String video;
        public int duration;
    }
}
