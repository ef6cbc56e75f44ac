/*
 * Each getInstance makes a new wrapper, but all of them read and write the same private
 * preferences file, so counts persist across instances and launches.
 */
package com.tormevex.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.ad.core.DeviceInfo;

/**
 * The day's request count and the day it counts for, kept in the app's preferences.
 */
public class FrequencyStore {
	static final String PREFERENCES = "tormevex_frequency";
	static final String SHOW_COUNT = "show_count";
	static final String DAY = "day";
	private final SharedPreferences preferences;

	private FrequencyStore(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static FrequencyStore getInstance(Context context) {
		return new FrequencyStore(context);
	}

	public int getShowCount() {
		// Both values read 0 when absent. Day 0 never equals a currentDay value, so a fresh
		// install looks like a new day.
		return preferences.getInt(SHOW_COUNT, 0);
	}

	public void setShowCount(int count) {
		// apply updates the in-memory value at once and writes it to disk in the background.
		preferences.edit().putInt(SHOW_COUNT, count).apply();
	}

	public int getDay() {
		return preferences.getInt(DAY, 0);
	}

	public void saveDay() {
		preferences.edit().putInt(DAY, DeviceInfo.currentDay()).apply();
	}
}
