/*
 * Callbacks an app sets to hear when an ad shows, is closed, or fails with a message.
 */
package com.tormevex.listener;

import com.tormevex.ad.banner.AdBanner;

/**
 * What an app hears from its {@link AdBanner}.
 */
public interface AdBannerListener {
	void onAdShow(AdBanner adBanner);

	void onAdClose();

	void onAdError(String message);
}
