/*
 * A static holder for the app JSON; it stays null until init succeeds.
 */
package com.tormevex.ad.banner;

import org.json.JSONObject;

/**
 * The app part of every ad request, filled by {@link com.tormevex.ad.core.SdkManager#init}.
 */
public class AppInfo {
	public static JSONObject appJson;
}
