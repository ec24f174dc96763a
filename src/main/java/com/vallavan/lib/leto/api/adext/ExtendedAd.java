package com.vallavan.lib.leto.api.adext;

/**
 * The extended ad: a reward panel (the subject) above a feed ad (the extra view), shown as an
 * ExtendedAdView.
 */
public class ExtendedAd {

    /**
     * How an extended ad looks and what it grants.
     */
    public static class Style {
        public int coin;
        public int videoRatio;
        public boolean pauseGame;
        public String buttonColor;
        public boolean showMyCoin;
        public String icon;
        public String title;
        public String videoButtonTitle;
        public boolean showNormalButton;
        public String normalButtonTitle;
    }
}
