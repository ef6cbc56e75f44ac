/*
 * A plain holder filled by AdDataParser; the track URL list starts empty rather than null.
 */
package com.tormevex.ad.core;

import java.util.ArrayList;

/**
 * One ad reply. Code 0 means an ad came with it; any other code comes with a message.
 */
public class AdData {
	public int code;
	public String message;
	public String html;
	public ArrayList<String> showTrackUrls = new ArrayList<String>();
}
