/*
 * Exposes static Android helpers to script code: opening a store page or URL, alert dialogs,
 * toasts, a share chooser, vibration and a status-bar notification. init must run first, because
 * it stores the AppActivity in the static app field and builds the Native-type CallbackContext in
 * mCallback. Helpers that report an outcome do so through mCallback, which posts the JS call to
 * the GL thread. vibrate and showNotification run on the calling thread; the other helpers post
 * their work to the UI thread.
 */
package org.cocos2dx.javascript.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import cz.msebera.android.httpclient.util.TextUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.plugin.CallbackContext;

public class CustomNative extends SDKClass {

    private static final String NAME = "CustomNative";
    private static final String VERSION = "1.0.0";
    public static AppActivity app;
    public static CustomNative instance;
    public static CallbackContext mCallback;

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
        // Reports the device's Android API level as text, for example 30 becomes "30".
        return ""+Build.VERSION.SDK_INT;
    }

    public static void goAppShop(final String id, final String targetPackage) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null id fails at once with the message No PkgName and starts
                // nothing.
                if (TextUtils.isEmpty(id)) {
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed,"No PkgName");
                    return;
                }
                try {
                    Uri uri = Uri.parse("market://details?id=" + id);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty(targetPackage)) {
                        intent.setPackage(targetPackage);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketSucceed,targetPackage);
                } catch (Exception e) {
                    // Any exception from parsing or starting the activity, such as no app able to
                    // handle the URI, becomes OpenMarketFailed; the message is targetPackage, sent
                    // as an empty string when null.
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenMarketFailed,targetPackage);
                }
            }
        });
    }

    public static void openUrl(final String url) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    app.startActivity(intent);
                    // Success here means the activity started, not that the page loaded; a url
                    // with no app to handle it lands in the catch and reports OpenUrlFailed with
                    // the same url.
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenUrlSucceed,url);
                } catch (Exception e) {
                    mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.OpenUrlFailed,url);
                }
            }
        });
    }

    public static void showAlertDialog(final String title,
                                       final String message,
                                       final int buttNum,
                                       final String btnPositive,
                                       final String btnNegative,
                                       final String btnNeutral) {
        Log.w("Error", "showAlertDialog:"+title+message+buttNum+btnPositive+btnNegative+btnNeutral);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(app);
                AlertDialog alert = builder.create();
                alert.setTitle(title);
                alert.setMessage(message);
                // buttNum counts buttons cumulatively: 1 adds only the positive button, 2 adds the
                // negative too, 3 or more adds the neutral as well, and 0 or less shows a dialog
                // with no buttons.
                if(buttNum>=1)
                {
                    alert.setButton(DialogInterface.BUTTON_POSITIVE,
                            btnPositive,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The click arrives on the UI thread; the result is moved to
                                    // the GL thread here, and sendNativeResult posts its JS call
                                    // to the GL thread once more.
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonPositive,"BUTTON_POSITIVE");
                                        }
                                    });
                                }
                            });
                }
                if(buttNum>=2)
                {
                    alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                            btnNegative,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNegative,"BUTTON_NEGATIVE");
                                        }
                                    });
                                }
                            });
                }
                if(buttNum>=3)
                {
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL,
                            btnNeutral,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    app.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.AlertDialogButtonNeutral,"BUTTON_NEUTRAL");
                                        }
                                    });
                                }
                            });
                }

                alert.show();
            }
        });
    }


    public static void showToastDialog(final String text,final  int type) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type goes straight through as the Toast duration, so callers send the values of
                // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
                Toast.makeText(app, text, type).show();
            }
        });
    }

    public static void share(final String title,final String text) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // title only labels the chooser; the shared payload is text alone, sent as
                // plain-text EXTRA_TEXT.
                app.startActivity(Intent.createChooser(shareIntent, title));
                // NativeShare is sent as soon as the chooser starts, before the user picks a
                // target, so it does not confirm a share; for title Hi the message is ShareHi.
                mCallback.sendNativeResult(CallbackContext.NATIVE_RESULT_CODE.NativeShare,"Share"+title);
            }
        });
    }

    public static void vibrate(final int milliseconds) {
    // Runs on the calling thread and reports no result.
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(milliseconds);
}

    public static void showNotification(final String title, final String text, final int badge) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(app);
        // From API 26 a notification needs a channel; channel id and name are both NAME, and
        // creating a channel with an existing id again does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NAME, NAME, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(NAME);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text).setNumber(badge);
        // Tag NAME with id 1 is fixed, so each call replaces the previous notification instead of
        // adding another; badge sets the number shown with it.
        manager.notify(NAME, 1, builder.build());
    }


    @Override
    public void init(Context context) {
        super.init(context);
        Log.w("Error","app init?");
        // app must be set before the CallbackContext below, which is given app; every static
        // helper reads these static fields, so a call before init throws NullPointerException.
        app = (AppActivity) context;
        instance = this;
        mCallback = new CallbackContext("Native", CallbackContext.CALLBACK_TYPE.Native,app);
    }
}
