/*
 * A WebView that carries the AdData it displays and an AdBannerListener. Both are plain fields
 * that callers set and read directly, as the tests read ad.
 */
package com.tormevex.ad.core;

import android.content.Context;
import android.webkit.WebView;

import com.tormevex.listener.AdBannerListener;

/**
 * The web view that shows one ad's HTML, with the ad it shows.
 */
public class AdWebView extends WebView {
	public AdData ad;
	protected AdBannerListener bannerListener;

	public AdWebView(Context context) {
		super(context);
	}

	public void setAd(AdData ad) {
		this.ad = ad;
	}

	public void setBannerListener(AdBannerListener listener) {
		this.bannerListener = listener;
	}
}
