/*
 * Holds the device JSON, null until init succeeds, and a day number that FrequencyStore saves to
 * tell one day's count from the next.
 */
package com.tormevex.ad.core;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * The device part of every ad request, filled by {@link SdkManager#init}.
 */
public class DeviceInfo {
	public static JSONObject deviceJson;

	/** Today as year * 1000 + day of the year, e.g. 2026350; it changes when the date does. */
	public static int currentDay() {
		Calendar today = Calendar.getInstance();
		// The day of the year never exceeds 366, so the number grows with each new day in the
		// default time zone.
		return today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
	}
}
