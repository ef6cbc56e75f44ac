/*
 * Callbacks for an ad page starting and finishing loading in its web view.
 */
package com.tormevex.ad.banner;

import android.webkit.WebView;

public interface AdLoadListener {
	void onPageStarted();

	void onPageFinished(WebView view);
}
