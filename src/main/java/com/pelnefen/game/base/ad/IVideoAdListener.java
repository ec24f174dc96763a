package com.pelnefen.game.base.ad;

/**
 * Hears a rewarded video ad. The string is the ad's platform.
 */
public interface IVideoAdListener {
    void onAdLoaded(String platform, int actionType);

    void onVideoStart(String platform);

    void onVideoPause(String platform);

    void onVideoComplete(String platform);

    void onStimulateSuccess(String platform);

    void onClick(String platform);

    void onFailed(String platform, String msg);

    void onPresent(String platform);

    void onDismissed(String platform);
}
