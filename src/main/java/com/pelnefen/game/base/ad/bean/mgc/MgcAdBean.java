package com.pelnefen.game.base.ad.bean.mgc;

import java.util.List;
import java.util.Map;

/**
 * An ad as an ad API answers it, in the form the SDK renders: what it shows, where a tap leads,
 * the URLs that report it, and where it came from.
 */
public class MgcAdBean {
    public String appId;
    public String posId;
    public String platform;
    /** 1 rendered from an ad API, 2 shown by a platform SDK. */
    public int finalAdFrom;
    public int width;
    public int height;
    public String title;
    public String desc;
    public String imgUrl;
    public String iconUrl;
    public String clickUrl;
    /** AdConst.AD_ACTION_BROWSER or AD_ACTION_DOWNLOAD. */
    public int actionType;
    /** Exposure report URLs by the second of display they are sent at. */
    public Map<String, List<String>> exposeReportUrls;
    public List<String> clickReportUrls;
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    /** A platform SDK ad to show instead, when the ad API has none of its own. */
    public FallbackAd fallbackAd;
    public Video video;

    public static class FallbackAd {
        public String platform;
        public String appId;
        public String posId;
    }

    public static class Video {
        public String url;
        public int duration;
        public Ext ext;
    }

    /**
     * The page shown when the video ends.
     */
    public static class Ext {
        public String endimgurl;
        public String endiconurl;
        public String endtitle;
        public String enddesc;
        public float endrating;
        public int endcomments;
        public String endbutton;
    }
}
