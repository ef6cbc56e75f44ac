/*
 * A single eager instance whose init loads AdConfig first and then builds the static app and
 * device JSON that ad requests carry.
 */
package com.tormevex.ad.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tormevex.ad.banner.AdConfig;
import com.tormevex.ad.banner.AppInfo;
import com.tormevex.ad.util.LogUtil;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Fills the app and device information sent with every ad request, and loads the ad settings.
 */
public class SdkManager {
	private static final SdkManager instance = new SdkManager();

	public static SdkManager getInstance() {
		return instance;
	}

	public void init(Context context, String magicKey) {
		// Loaded before the try, so the settings are there even when the package lookup below
		// fails.
		AdConfig.load(context);
		try {
			// getPackageInfo throws when the package is not found. The catch then logs with the
			// magic key, which init uses for nothing else, and any JSON not yet assigned keeps its
			// previous value, null on a first run.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			AppInfo.appJson = new JSONObject()
					.put("package", context.getPackageName())
					.put("name", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
					.put("version", packageInfo.versionName);
			DeviceInfo.deviceJson = new JSONObject()
					.put("os", "android")
					.put("os_version", Build.VERSION.RELEASE)
					.put("maker", Build.MANUFACTURER)
					.put("model", Build.MODEL)
					.put("screen_width", metrics.widthPixels)
					.put("screen_height", metrics.heightPixels)
					.put("language", Locale.getDefault().getLanguage());
		} catch (Exception e) {
			LogUtil.e("SdkManager", "init failed for " + magicKey + ": " + e);
		}
	}
}
