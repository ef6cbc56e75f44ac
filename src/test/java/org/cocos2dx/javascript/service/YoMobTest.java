package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class YoMobTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void rewardedVideoIsShownRewardedAndClosed() throws Exception {
        YoMob.showAds(2, "");
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the last expected script, so all three results are logged before the tail is
        // taken.
        Await.script("mySdk.Ads.onAdsResult(2,'RewardedVideoAd')");
        List<String> scripts = Await.logs("Cocos2dxJavascriptJavaBridge");
        // Only the last three bridge scripts are compared, so lines logged earlier, such as during
        // setup, do not matter; their order must be exactly this.
        assertEquals(List.of("mySdk.Ads.onAdsResult(1,'RewardedVideoAd')", "mySdk.Ads.onAdsResult(6,'RewardedVideoAd')",
                "mySdk.Ads.onAdsResult(2,'RewardedVideoAd')"), scripts.subList(scripts.size() - 3, scripts.size()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerIsPlacedAtTopCentreAndBottomWithTheOffset() {
        YoMob.setBannerPos(0, 10);
        YoMob.setBannerPos(1, 10);
        YoMob.setBannerPos(2, -10);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> configs = Await.logs("TGSDK");
        // Every banner spans the full 1080 px width at 150 px height.
        String frame = " width=1080 height=150 interval=30";
        // Top: y = offset 10. Centre: (1920 - 150) / 2 = 885, plus 10 gives 895. Bottom: 1920 -
        // 150 = 1770, plus -10 gives 1760, so a negative offset raises the bottom banner.
        assertEquals(List.of("setBannerConfig YOUR_YOMOB_BANNER_SCENE_ID TGBannerNormal x=0 y=10" + frame,
                "setBannerConfig YOUR_YOMOB_BANNER_SCENE_ID TGBannerNormal x=0 y=895" + frame,
                "setBannerConfig YOUR_YOMOB_BANNER_SCENE_ID TGBannerNormal x=0 y=1760" + frame),
                configs.subList(configs.size() - 3, configs.size()));
    }
}
