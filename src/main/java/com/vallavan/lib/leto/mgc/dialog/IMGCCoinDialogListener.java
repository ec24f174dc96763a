package com.vallavan.lib.leto.mgc.dialog;

/**
 * Told when a coin dialog closes.
 */
public interface IMGCCoinDialogListener {
    /**
     * @param showInterstitialAd whether the caller may show an interstitial ad now
     * @param coinAdded          the coins the dialog added, 0 when none
     */
    void onExit(boolean showInterstitialAd, int coinAdded);
}
