/*
 * Parses a reply body into AdData. Any exception it throws is reported by HttpRequester as a reply
 * that does not parse.
 */
package com.tormevex.ad.core;

import com.tormevex.ad.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the ad server's reply, {"code":0,"message":"…","html":"…","showTrackUrls":["…"]}.
 */
public class AdDataParser implements ResponseParser {
	@Override
	public Object parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		AdData adData = new AdData();
		// A missing code throws. A missing message or html becomes an empty string, and missing
		// track URLs leave the list empty.
		adData.code = json.getInt("code");
		adData.message = json.optString("message");
		adData.html = json.optString("html");
		JSONArray urls = json.optJSONArray("showTrackUrls");
		for (int i = 0; urls != null && i < urls.length(); i++)
			adData.showTrackUrls.add(urls.getString(i));
		return adData;
	}
}
