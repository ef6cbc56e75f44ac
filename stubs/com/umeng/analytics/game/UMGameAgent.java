// Stand-in for UMeng's game analytics SDK, which is not served: each call is recorded as one log
// line (tag "UMGameAgent") with its values, and nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Every method passes its name and values to record, which logs them through Arrays.toString; the
 * Context arguments are dropped and never logged.
 */
public class UMGameAgent {
    private static void record(String call, Object... values) {
        Log.i("UMGameAgent", call + " " + Arrays.toString(values));
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void pay(double cash, double coin, int source) {
        record("pay", cash, coin, source);
    }

    public static void buy(String item, int num, double price) {
        record("buy", item, num, price);
    }

    public static void use(String item, int num, double price) {
        record("use", item, num, price);
    }

    public static void bonus(double coin, int source) {
        record("bonus", coin, source);
    }

    public static void bonus(String item, int num, double price, int source) {
        record("bonus", item, num, price, source);
    }

    public static void exchange(double amount, String currencyType, double virtualAmount, int channel,
            String orderId) {
        record("exchange", amount, currencyType, virtualAmount, channel, orderId);
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        record("onProfileSignIn", provider, id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record("onEvent", eventId, values);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        record("onEventValue", eventId, values, value);
    }

    public static void reportError(Context context, String error) {
        record("reportError", error);
    }

    public static void setSessionContinueMillis(long interval) {
        record("setSessionContinueMillis", interval);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(MobclickAgent.PageMode mode) {
        record("setPageCollectionMode", mode);
    }

    /**
     * UMeng's SDK uses onPause and onResume to time sessions; this stub only logs the two calls.
     */
    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onResume(Context context) {
        record("onResume");
    }
}
