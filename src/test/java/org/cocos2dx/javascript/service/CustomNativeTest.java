/*
 * Calls CustomNative's static entry points on a set-up AppActivity. Each test checks the Android
 * side effect, such as a started intent, dialog, toast or notification, and the result script sent
 * back to the game.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.Await;

@RunWith(RobolectricTestRunner.class)
public class CustomNativeTest {
    private AppActivity app;

    @Before
    public void start() {
        // setup runs onCreate, where CustomNative keeps this activity for its static calls.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // The main looper is idled first, so anything the plugin posted has run before the next
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goAppShopOpensTheMarketPage() throws Exception {
        CustomNative.goAppShop("com.example.game", "com.android.vending");
        Intent intent = nextStarted();
        // The package name goes into a market details URI, and the second argument becomes the
        // intent's target package. The result is code 4 with that store package.
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        Await.script("mySdk.Native.onNativeResult(4,'com.android.vending')");

        CustomNative.goAppShop("", "com.android.vending");
        // An empty package name reports code 5 with No PkgName.
        Await.script("mySdk.Native.onNativeResult(5,'No PkgName')");
    }

    @Test
    public void openUrlStartsTheViewIntent() throws Exception {
        CustomNative.openUrl("https://example.org/news");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());
        // A view intent with the URL as its data is reported back as code 6 with the same URL.
        Await.script("mySdk.Native.onNativeResult(6,'https://example.org/news')");
    }

    @Test
    public void alertDialogReportsTheButtonClicked() throws Exception {
        // The third label, Later, lands on the neutral button, and clicking it reports code 2 with
        // the button's name.
        CustomNative.showAlertDialog("Quit?", "Progress is saved", 3, "Yes", "No", "Later");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Await.script("mySdk.Native.onNativeResult(2,'BUTTON_NEUTRAL')");
    }

    @Test
    public void toastShowsTheText() {
        CustomNative.showToastDialog("Level up!", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooser() throws Exception {
        CustomNative.share("My score", "I scored 42");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the message. The result is code 3 with
        // Share followed by the title.
        assertEquals("I scored 42", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Await.script("mySdk.Native.onNativeResult(3,'ShareMy score')");
    }

    @Test
    public void notificationIsPostedWithTitleTextAndNumber() {
        // No idling happens before the check, so the notification is posted during the call, with
        // its title, text and the number 3 set.
        CustomNative.showNotification("Energy full", "Come back and play", 3);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, notification.number);
    }
}
