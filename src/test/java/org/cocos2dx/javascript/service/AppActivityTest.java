/*
 * Builds AppActivity through onCreate and checks the visible effect of each plugin's init, then
 * checks that pause reaches the analytics plugin.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startInitsThePluginsAndPassesTheLifecycleOn() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        assertSame(controller.get(), CustomNative.app);
        // YoMob reports RewardedVideoAd with code 0 during init, and showAds(0) reports BannerAd
        // with code 1.
        Await.script("mySdk.Ads.onAdsResult(0,'RewardedVideoAd')");
        YoMob.showAds(0, "");
        Await.script("mySdk.Ads.onAdsResult(1,'BannerAd')");
        // The UMConfigure log starts with init and the app's package name.
        assertTrue(Await.logs("UMConfigure").get(0).startsWith("init org.cocos2dx.javascript"));

        controller.pause();
        assertTrue(Await.logs("UMGameAgent").contains("onPause []"));
    }
}
