/*
 * Constants only: the values are the literal JSON field names, such as magic_key inside slot.
 */
package com.tormevex.ad.banner;

/**
 * The names in the ad request's JSON.
 */
public class RequestKeys {
	public static final String MAGIC_KEY = "magic_key";
	public static final String SLOT_TYPE = "slot_type";
	public static final String SLOT = "slot";
	public static final String APP = "app";
	public static final String DEVICE = "device";
	public static final String AD_FORMAT = "ad_format";
}
