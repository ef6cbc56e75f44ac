/*
 * Connects script-side ad requests to TGSDK and reports ad events back through a CallbackContext
 * of type Ads, which calls mySdk.Ads.onAdsResult. The static entry points take an adType (0
 * banner, 1 interstitial, 2 rewarded video), post their work to the UI thread and delegate to the
 * singleton in instance. init sets that singleton and builds the callback, so every static method
 * needs init to have run. It also initializes the SDK, marks it ready, preloads, places the banner
 * at the bottom and installs the show listener. The Activity lifecycle overrides forward each
 * event to TGSDK.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;

import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.TGBannerType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.plugin.CallbackContext;

public class YoMob extends SDKClass {
    private static final String NAME = "YoMob";
    private static final String VERSION = "1.0.0";
    private CallbackContext yoMobCallback;
    static YoMob instance;                 /**< YoMob单例 */
    private static AppActivity app;


    private boolean initFinished = false;    /**< 初始化完成标志位 */
    /**
     * When true, the show methods call showTestView instead of showAd; init also passes it to
     * TGSDK.setDebugModel.
     */
    private static boolean debugMode = false;

    /**
     * Scene ids passed to TGSDK and compared in sendResultFromScene to name the ad kind in each
     * result.
     */
    static String MainId = "YOUR_YOMOB_APP_ID";
    static String RewardAdId = "YOUR_YOMOB_REWARDED_SCENE_ID";
    static String InterstitialId = "YOUR_YOMOB_INTERSTITIAL_SCENE_ID";
    static String BannerId = "YOUR_YOMOB_BANNER_SCENE_ID";

    static String getPluginName() {
        return NAME;
    }

    static Boolean getPluginState(){
        return true;
    }

    static String getPluginVersion() {
        return VERSION;
    }

    static String getSDKVersion(){
        return VERSION;
    }

    static void preloadAds(final int adType,final String adId) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //检查是否初始化完成
                if(instance.initFinished == false)
                    instance.yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError,"Not Initialize Ads");

                // Any adType from 0 to 2 leads to the same single preloadAd call; other values do
                // nothing further.
                switch (adType)
                {
                    case 0:
                    case 1:
                    case 2:
                        instance.preloadAds();
                        break;
                }
            }
        });
    }

    static void showAds(final int adType,final String adId) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //检查是否初始化完成
                if(instance.initFinished == false)
                    instance.yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError,"Not Initialize Ads");

                // 0 shows the banner, 1 the interstitial, 2 the rewarded video; other values show
                // nothing.
                switch (adType)
                {
                    case 0:
                        instance.showBannerAd();
                        break;
                    case 1:
                        instance.showInterstitialAd();
                        break;
                    case 2:
                        instance.showRewardedAd();
                        break;
                }
            }
        });
    }

    static void hideAds(final int adType,final String adId) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //检查是否初始化完成
                if(instance.initFinished == false)
                    instance.yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError,"Not Initialize Ads");

                switch (adType)
                {
                    // Only the banner can be hidden; every other adType does nothing.
                    case 0:
                        instance.hideBannerAd();
                }
            }
        });
    }


    /**
     * Runs on the calling thread; before init it reports UnknownError and returns false,
     * afterwards it is true for 0, 1 and 2 only.
     */
    static boolean isAdTypeSupported(int adType){
        if(instance.initFinished == false) {
            instance.yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError,"Not Initialize Ads");
            return false;
        }

        boolean rv = false;
        switch (adType)
        {
            case 0:
            case 1:
            case 2:
                rv = true;
        }
        return rv;
    }

    static void setBannerPos(final int adType,final int dy){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first argument selects the banner position, not the ad kind; see
                // setBannerAdPos.
                instance.setBannerAdPos(adType,dy);
            }
        });
    }

    public void preloadAds(){
        TGSDK.preloadAd(app, new ITGPreloadListener() {
            @Override
            public void onPreloadSuccess(String result) {
            }

            @Override
            public void onPreloadFailed(String scene, String error) {
                // The SDK's error text is sent as the message.
                yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.UnknownError,error);
            }

            // Interstitial and interstitial-video loads both report FullscreenAd, so the script
            // cannot tell them apart; onPreloadSuccess by itself reports nothing.
            @Override
            public void onInterstitialLoaded(String result) {
                yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.AdsReceived,"FullscreenAd");
            }

            @Override
            public void onInterstitialVideoLoaded(String result) {
                yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.AdsReceived,"FullscreenAd");
            }

            @Override
            public void onAwardVideoLoaded(String result) {
                yoMobCallback.sendAdsResult(CallbackContext.ADS_RESULT_CODE.AdsReceived,"RewardedVideoAd");
            }
        });
    }

    public void addAdsListener(){
        TGSDK.setADListener(new ITGADListener() {
            @Override
            public void onShowSuccess(String scene, String result) {
                sendResultFromScene(CallbackContext.ADS_RESULT_CODE.AdsShown,scene);
            }

            @Override
            public void onShowFailed(String scene, String result, String error) {
                sendResultFromScene(CallbackContext.ADS_RESULT_CODE.UnknownError,scene);
            }

            @Override
            public void onADClick(String scene, String result) {
                sendResultFromScene(CallbackContext.ADS_RESULT_CODE.AdsClicked,scene);
            }

            @Override
            public void onADClose(String scene, String result, boolean award) {
                // A rewarded close sends two results in order, RewardedVideoWithReward then
                // AdsClose; other closes send only AdsClose.
                if( award )
                    sendResultFromScene(CallbackContext.ADS_RESULT_CODE.RewardedVideoWithReward,scene);
                sendResultFromScene(CallbackContext.ADS_RESULT_CODE.AdsClose,scene);
            }
        });
    }

    public void sendResultFromScene(CallbackContext.ADS_RESULT_CODE code,String adId){
        // Maps a scene id to the label the script side expects; a scene matching none of the three
        // ids sends no result.
        if(adId.equals(BannerId))
        {
            yoMobCallback.sendAdsResult(code,"BannerAd");
        }
        else if(adId.equals(RewardAdId)){
            yoMobCallback.sendAdsResult(code,"RewardedVideoAd");
        }
        else if(adId.equals(InterstitialId)){
            yoMobCallback.sendAdsResult(code,"FullscreenAd");
        }
    }

    public void setBannerAdPos(int scene,int dy){
        //屏幕
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 the real display size is used, including areas taken by system bars;
            // older versions fall back to getMetrics.
            app.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        }
        else {
            app.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        int swidth = outMetrics.widthPixels;
        int sheight = outMetrics.heightPixels;

        //屏幕DPI
        float dpi = outMetrics.scaledDensity;

        int width = swidth;
        // The banner spans the full width and is 50 scaled pixels tall; with scaledDensity 3.0
        // that is 150 px.
        int height = (int)(dpi*50);
        int x = 0;
        // Bottom placement is the default, shifted by dy; on a 1920 px tall screen with a 150 px
        // banner, y is 1770 + dy.
        int y = sheight - height + dy;

        TGBannerType scenetype = TGBannerType.TGBannerNormal;
        // Position 1 centres the banner (960 − 75 = 885 + dy in the example above), 2 keeps the
        // bottom, 0 puts it dy from the top, and any other value keeps the bottom.
        switch (scene){
            case 1:
                y = sheight /2 - height / 2 + dy;
                break;
            case 2:
                break;
            case 0:
                y = dy;
                break;
        }
        TGSDK.setBannerConfig(BannerId,scenetype,x,y,width,height, 30);
    }

    //android生命周期 activity 和 plugin 需要同步执行
    @Override
    public void onStart(){
        super.onStart();
        TGSDK.onStart(app);
    }

    @Override
    public void onStop(){
        super.onStop();
        TGSDK.onStop(app);
    }

    @Override
    public void onPause(){
        super.onPause();
        TGSDK.onPause(app);
    }

    @Override
    public void onResume(){
        super.onResume();
        TGSDK.onResume(app);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        TGSDK.onActivityResult(app,requestCode,resultCode,data);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        TGSDK.onDestroy(app);
    }



    /**
     * The callback exists before any SDK listener can fire. initFinished is set right after
     * TGSDK.initialize returns, without waiting for any SDK callback. The banner is placed at the
     * bottom with no offset before the show listener is attached.
     */
    @Override
    /**
     * SDK 初始化
     */
    public void init(Context context){
        super.init(context);
        app = (AppActivity) context;
        instance = this;
        this.yoMobCallback = new CallbackContext("Ads", CallbackContext.CALLBACK_TYPE.Ads,app);

        //初始化sdk
        TGSDK.setDebugModel(debugMode);
        TGSDK.initialize(app, MainId,null);

        //初始化完成
        this.initFinished = true;

        preloadAds();

        setBannerAdPos(2,0);

        addAdsListener();
    }

    /**
     * 激励视频
     */
    public void showRewardedAd() {
        //视频已经加载好了
        if( TGSDK.couldShowAd(RewardAdId)) {
            // When no rewarded ad is ready nothing is shown and no result is sent; debugMode swaps
            // in the SDK test view.
            if (debugMode)
                TGSDK.showTestView(app, RewardAdId);
            else
                TGSDK.showAd(app, RewardAdId);
        }
    }

    /**
     * 隐藏banner
     */
    public void hideBannerAd(){
        // Closes the banner scene and sends no result itself.
        TGSDK.closeBanner(app,BannerId);
    }

    /**
     * 展示插屏
     */

    public void showInterstitialAd() {
        //插屏已经加载好了
        if( TGSDK.couldShowAd(InterstitialId)) {
            // Same readiness gate as showRewardedAd: nothing is shown or reported when the
            // interstitial is not ready.
            if (debugMode)
                TGSDK.showTestView(app, InterstitialId);
            else
                TGSDK.showAd(app, InterstitialId);
        }
    }

    /**
     * 展示banner
     */
    public void showBannerAd() {
        //banner已经加载好了
        if( TGSDK.couldShowAd(BannerId)) {
            // Same gate for the banner: nothing is shown or reported when it is not ready.
            if (debugMode)
                TGSDK.showTestView(app, BannerId);
            else
                TGSDK.showAd(app, BannerId);
        }
    }
}
