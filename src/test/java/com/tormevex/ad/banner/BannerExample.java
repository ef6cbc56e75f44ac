/*
 * Shows the minimal use of the banner end to end. It starts a server for one key, points
 * HttpRequester at it, and attaches an AdBanner with a listener that prints each callback. It then
 * marks the page finished and prints what the server received.
 */
package com.tormevex.ad.banner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tormevex.ad.net.HttpRequester;
import com.tormevex.listener.AdBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.StandInAdServer;
import support.Await;

/** The banner library's example, run by: mvn -B test -Dtest=BannerExample */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
	@Test
	public void showBanner() throws Exception {
		StandInAdServer server = new StandInAdServer("examplekey");
		System.setProperty(HttpRequester.AD_SERVER_PROPERTY, server.origin());
		// No window focus is given here, unlike in AdBannerTest, and the first request is still
		// sent once the banner is set as content.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		AdBanner banner = new AdBanner(activity, "examplekey");
		banner.setAdBannerListener(new AdBannerListener() {
			@Override
			public void onAdShow(AdBanner adBanner) {
				System.out.println("listener: onAdShow");
			}

			@Override
			public void onAdClose() {
				System.out.println("listener: onAdClose");
			}

			@Override
			public void onAdError(String message) {
				System.out.println("listener: onAdError " + message);
			}
		});
		activity.setContentView(banner);

		Await.until(() -> banner.adView != null);
		// Robolectric's WebView renders nothing: the host's part is to say the page has finished.
		shadowOf(banner.adView).getWebViewClient().onPageFinished(banner.adView, "");
		// Waiting for the tracking GET makes sure the show was reported before the server stops.
		Await.until(() -> server.trackCount() == 1);
		System.out.println("ad server received: " + server.requests() + " and " + server.trackCount() + " show-tracking GET");
		server.stop();
	}
}
