/*
 * Forwards WebViewClient page events to an optional listener, and holds the context and ad for
 * subclasses to use.
 */
package com.tormevex.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.ad.core.AdData;

/**
 * Passes the ad page's start and finish on to {@link #loadListener}.
 */
public class AdWebClient extends WebViewClient {
	/**
	 * Public and unset until a caller assigns it.
	 */
	public AdLoadListener loadListener;
	protected Context context;
	protected AdData ad;

	public AdWebClient(Context context) {
		this.context = context;
	}

	public void setAd(AdData ad) {
		this.ad = ad;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Super runs first, then the listener. With no listener set, the event reaches only
		// WebViewClient.
		super.onPageStarted(view, url, favicon);
		if (loadListener != null)
			loadListener.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (loadListener != null)
			loadListener.onPageFinished(view);
	}
}
