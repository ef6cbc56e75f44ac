// Stand-in for the YoMob ad SDK's preload listener (the SDK is not served); see TGSDK.
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String scene, String error);

    void onInterstitialLoaded(String result);

    void onInterstitialVideoLoaded(String result);

    void onAwardVideoLoaded(String result);
}
