/*
 * Returns the raw body unchanged, so any successful tracking reply counts as a result.
 */
package com.tormevex.ad.banner;

import com.tormevex.ad.net.ResponseParser;

/**
 * Tracking replies carry nothing that is read: the body is passed on as it is.
 */
public class TrackParser implements ResponseParser {
	@Override
	public Object parse(String body) {
		return body;
	}
}
