package com.pelnefen.game.base.ad;

/**
 * Hears a banner, interstitial or feed ad. The string is the ad's platform.
 */
public interface IAdListener {
    void onPresent(String platform);

    void onClick(String platform);

    void onFailed(String platform, String msg);

    void onAdLoaded(String platform, int count);

    void onDismissed(String platform);

    void onStimulateSuccess(String platform);
}
