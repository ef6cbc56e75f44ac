/*
 * Reads the whole asset into memory as UTF-8 and parses it once. Lookups by magic key and setting
 * name are then answered from that one shared object.
 */
package com.tormevex.ad.banner;

import android.content.Context;

import com.tormevex.ad.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The ad settings per magic key, read from the asset {@value #FILE} when the SDK inits:
 * {"magic key": {"status": true, "interval": 20, "frequency": 50}}.
 */
public class AdConfig {
	static final String FILE = "tormevex_ad_config.json";
	private static JSONObject settings = new JSONObject();

	public static void load(Context context) {
		try (InputStream in = context.getAssets().open(FILE)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			// Settings are replaced only after a full read and parse. On a missing asset or bad
			// JSON the previous settings stay, at first an empty object, and every get returns
			// null.
			settings = new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			LogUtil.e("AdConfig", "no ad settings: " + e);
		}
	}

	/** That setting of the magic key, or null when there is none. */
	public static Object get(String magicKey, String name) {
		JSONObject keySettings = settings.optJSONObject(magicKey);
		return keySettings == null ? null : keySettings.opt(name);
	}
}
