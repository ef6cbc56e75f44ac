/*
 * Checks how CallbackContext maps each callback type to a script handler name, and the script it
 * builds for a result.
 */
package org.cocos2dx.javascript.plugin;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class CallbackContextTest {
    @Test
    public void eachTypeHasItsHandler() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).get();
        assertEquals("mySdk.Ads.onAdsResult", new CallbackContext("a", CallbackContext.CALLBACK_TYPE.Ads, app).getTypeString());
        assertEquals("mySdk.Social.onSocialResult", new CallbackContext("s", CallbackContext.CALLBACK_TYPE.Social, app).getTypeString());
        assertEquals("mySdk.Native.onNativeResult", new CallbackContext("n", CallbackContext.CALLBACK_TYPE.Native, app).getTypeString());
        // IAP has no handler of its own and maps to cc.error.
        assertEquals("cc.error", new CallbackContext("i", CallbackContext.CALLBACK_TYPE.IAP, app).getTypeString());
    }

    @Test
    public void resultsAreEscapedAndEvaluatedOnTheGlThread() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).get();
        new CallbackContext("a", CallbackContext.CALLBACK_TYPE.Ads, app)
                .sendAdsResult(CallbackContext.ADS_RESULT_CODE.AdsShown, "it's a\\b\r\nc");
        Await.script("mySdk.Ads.onAdsResult(1,'it\\'s a\\\\b\\r\\nc')");
        new CallbackContext("s", CallbackContext.CALLBACK_TYPE.Social, app)
                .sendSocialResult(CallbackContext.SOCIAL_RESULT_CODE.ScoreSubmitFail, null);
        // A null message becomes an empty quoted string.
        Await.script("mySdk.Social.onSocialResult(1,'')");
    }
}
