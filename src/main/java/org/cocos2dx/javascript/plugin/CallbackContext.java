/*
 * Builds JavaScript calls that carry a native result back to script code. Each send method turns a
 * result enum into its ordinal and escapes the message into a single-quoted literal. It then hands
 * the command to evalString, which runs it on the GL thread through Cocos2dxJavascriptJavaBridge.
 * The CALLBACK_TYPE given at construction picks the JS handler, so one instance serves one kind of
 * plugin. The context passed in must be an AppActivity, because the constructor casts it.
 */
package org.cocos2dx.javascript.plugin;

import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CallbackContext{
    /**
     * Only the ordinal of these constants reaches JS, so inserting or reordering entries changes
     * the numbers the script side receives; the same holds for the other result enums below.
     */
    public enum SOCIAL_RESULT_CODE{
        ScoreSubmitSucceed,
        ScoreSubmitFail,
        HighScoresGetSucceed,
        HighScoresGetFail,
        LeaderBoardShowSucceed,
        LeaderBoardShowFail,
        AchShowSucceed,
        AchShowFail,
        AchUnlockSucceed,
        AchUnlockFail,
        AchGetSucceed,
        AchGetFail,
        AchModifySucceed,
        AchModifyFail,
        SocialSignInSucceed,
        SocialSignInFail,
        SocialSignOutSucceed,
        SocialSignOutFail,
        SocialGetUserInfoSucceed,
        SocialGetUserInfoFail,
        SocialGetGameFriends,
        SocialGetFriendsInfoSuccess,
        SocialGetFriendsInfoFail,
        SocialAlreadySubscription,
        SocialNoSubscription,
        SocialSubscriptionFail,
        SocialExtensionCode
    };

    public enum SHARE_RESULT_CODE{
        ShareSuccess,
        ShareFail,
        ShareCancel,
        ShareNetworkError,
        ShareExtension
    };

    public enum ADS_RESULT_CODE{
        AdsReceived,
        AdsShown,
        AdsClose,
        AdsDismissed,
        NetworkError,
        UnknownError,
        RewardedVideoWithReward,
        AdsClicked,
        AdsExtension
    };

    public enum NATIVE_RESULT_CODE{
        AlertDialogButtonPositive,
        AlertDialogButtonNegative,
        AlertDialogButtonNeutral,
        NativeShare,
        OpenMarketSucceed,
        OpenMarketFailed,
        OpenUrlSucceed,
        OpenUrlFailed,
    }

    public enum CALLBACK_TYPE{
        USER,
        IAP,
        Analytics,
        Share,
        Ads,
        Social,
        Push,
        Crash,
        REC,
        Native
    };

    private String callbackId;
    protected boolean finished;
    private static final String LOG_TAG = "ExceteJS";
    private CALLBACK_TYPE type;
    private AppActivity app;

    public CallbackContext(String callbackId, CALLBACK_TYPE type, Context context) {
        this.callbackId = callbackId;
        this.type = type;
        // Any Context that is not an AppActivity makes this cast throw ClassCastException, so
        // construction fails.
        this.app = (AppActivity)context;

    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    // Escapes text placed inside a single-quoted JS string literal
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example it's becomes it\'s and a line break becomes \n.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void sendAdsResult(ADS_RESULT_CODE code, final String message){
        String text = message;
        if(text == null)
            text = "";

        // For example AdsShown with message BannerAd under type Ads yields
        // mySdk.Ads.onAdsResult(1,'BannerAd'); a null message becomes an empty literal.
        String command = getTypeString()+"("+ code.ordinal() + ",'"+ escapeJs(text) +"')";
        evalString(command);
    }

    public void sendSocialResult(SOCIAL_RESULT_CODE code, final String message){
        String text = message;
        if(text == null)
            text = "";

        String command = getTypeString()+"("+ code.ordinal() + ",'"+ escapeJs(text) +"')";
        evalString(command);
    }

    public void sendNativeResult(NATIVE_RESULT_CODE code, final String message){
        String text = message;
        if(text == null)
            text = "";

        String command = getTypeString()+"("+ code.ordinal() + ",'"+ escapeJs(text) +"')";
        evalString(command);
    }
    public void evalString(final String string){
        // The bridge call is posted to the GL thread, so any thread may call this, and the command
        // runs later rather than before this method returns.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(string);
            }
        });
    }

    public String getTypeString(){
        // Types without a case here, such as IAP or Share, fall back to cc.error, so their results
        // arrive as a call to cc.error with the same arguments.
        String function = "cc.error";
        switch (type){
            case Ads:
                function = "mySdk.Ads.onAdsResult";
                break;
            case Social:
                function = "mySdk.Social.onSocialResult";
                break;
            case Native:
                function = "mySdk.Native.onNativeResult";
                break;
        }
        return function;
    }
}
