// Stand-in for the YoMob ad SDK, which is not served and whose ad service is not rebuilt: it shows
// no ads. It logs what it is given (tag "TGSDK"), reports every ad as loaded once preloaded, and
// reports each shown ad as shown and, but for the banner, closed after being watched to its end.
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.TGBannerType;

public class TGSDK {
    private static final String TAG = "TGSDK";
    private static boolean initialized;
    private static boolean preloaded;
    private static String bannerScene;
    private static ITGADListener adListener;

    public static void setDebugModel(boolean debug) {
        Log.i(TAG, "setDebugModel " + debug);
    }

    public static void initialize(Activity activity, String appId, String channelId) {
        Log.i(TAG, "initialize " + appId + " " + channelId);
        initialized = true;
    }

    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        preloaded = true;
        listener.onPreloadSuccess("");
        listener.onInterstitialLoaded("");
        listener.onAwardVideoLoaded("");
    }

    public static boolean couldShowAd(String scene) {
        return initialized && preloaded;
    }

    public static void setBannerConfig(String scene, TGBannerType type, int x, int y, int width, int height,
            int interval) {
        bannerScene = scene;
        Log.i(TAG, "setBannerConfig " + scene + " " + type + " x=" + x + " y=" + y + " width=" + width
                + " height=" + height + " interval=" + interval);
    }

    public static void closeBanner(Activity activity, String scene) {
        Log.i(TAG, "closeBanner " + scene + ": banner taken down");
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static void showAd(Activity activity, String scene) {
        Log.i(TAG, "showAd " + scene);
        if (adListener == null)
            return;
        adListener.onShowSuccess(scene, "");
        if (!scene.equals(bannerScene))
            adListener.onADClose(scene, "", true);
    }

    public static void showTestView(Activity activity, String scene) {
        showAd(activity, scene);
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onDestroy(Activity activity) {
    }
}
