/*
 * Drives AdBanner under Robolectric against a StandInAdServer built for the key examplekey,
 * reached by pointing HttpRequester's server property at its origin. Each test attaches a banner
 * to the activity and records listener calls in order. It counts sent requests from the log and
 * moves the main-looper clock to check refresh, close and pause timing. Replies come in from
 * another thread, so Await polls for them before a page is marked finished by hand.
 */
package com.tormevex.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tormevex.ad.core.AdData;
import com.tormevex.ad.core.DeviceInfo;
import com.tormevex.ad.net.HttpRequester;
import com.tormevex.ad.net.HttpResult;
import com.tormevex.ad.util.FrequencyStore;
import com.tormevex.listener.AdBannerListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import adserver.StandInAdServer;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private StandInAdServer server;
	private Activity activity;
	private final List<String> calls = new ArrayList<>();
	private final AdBannerListener listener = new AdBannerListener() {
		@Override
		public void onAdShow(AdBanner adBanner) {
			calls.add("show");
		}

		@Override
		public void onAdClose() {
			calls.add("close");
		}

		@Override
		public void onAdError(String message) {
			calls.add("error " + message);
		}
	};

	@Before
	public void start() throws Exception {
		// The server answers examplekey with ads numbered from 1, and gives a "No ad" error for
		// other keys, as errorsReachTheListener shows.
		server = new StandInAdServer("examplekey");
		System.setProperty(HttpRequester.AD_SERVER_PROPERTY, server.origin());
		// setup and window focus bring the activity to the resumed, focused state before any
		// banner is attached.
		activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
	}

	@After
	public void stop() {
		// Detached, this test's banner takes no late reply into the next test.
		activity.setContentView(new View(activity));
		server.stop();
		// Clearing the property keeps later tests from reaching this stopped server's origin.
		System.clearProperty(HttpRequester.AD_SERVER_PROPERTY);
	}

	private AdBanner attach(String magicKey) {
		AdBanner banner = new AdBanner(activity, magicKey);
		banner.setAdBannerListener(listener);
		// Setting the banner as content attaches it, and that is the point where the tests see the
		// first request sent.
		activity.setContentView(banner);
		return banner;
	}

	/** Requests sent so far: the banner logs each one as it sends it. */
	private static int sent() {
		return ShadowLog.getLogsForTag("fetchedVideoAd").size();
	}

	private static void finishPage(WebView view) {
		// The page never loads under Robolectric, so the test calls the client the banner set,
		// which passes onPageFinished on to the banner.
		shadowOf(view).getWebViewClient().onPageFinished(view, "");
	}

	/** The frame that the switcher shows: the ad's web view, then its close button. */
	private static ViewGroup shownFrame(AdBanner banner) {
		return (ViewGroup) ((ViewGroup) banner.switcher.getCurrentView()).getChildAt(0);
	}

	private static void advance(int seconds) {
		// Moves the main looper's clock forward and runs every delayed message due within that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private AdBanner showFirstAd() throws Exception {
		// A key with capitals and a space still reaches the server as examplekey, so the request
		// carries the key lowercased with the space removed.
		AdBanner banner = attach("Example Key");
		Await.until(() -> banner.adView != null);
		finishPage(banner.adView);
		return banner;
	}

	@Test
	public void firstAdIsRequestedAndShownWithCloseButton() throws Exception {
		AdBanner banner = showFirstAd();

		// slot_type 2 and ad_format 4 are what the banner sends. 320 by 50 is AdSize code 0, the
		// default when no size is given.
		JSONObject request = server.requests().get(0);
		assertEquals("examplekey", request.getJSONObject("slot").getString("magic_key"));
		assertEquals(2, request.getJSONObject("slot").getInt("slot_type"));
		assertEquals("org.cocos2dx.javascript", request.getJSONObject("app").getString("package"));
		assertEquals("android", request.getJSONObject("device").getString("os"));
		assertEquals(320, request.getInt("adwidth"));
		assertEquals(50, request.getInt("adheight"));
		assertEquals(4, request.getInt("ad_format"));
		assertTrue(shadowOf(banner.adView).getLastLoadDataWithBaseURL().data.contains("Ad 1 for examplekey"));

		ViewGroup frame = shownFrame(banner);
		assertSame(banner.adView, frame.getChildAt(0));
		assertNotNull(frame.getChildAt(1).getBackground());
		assertEquals(List.of("show"), calls);
		// A single show-tracking GET reaches the server once the page has finished.
		Await.until(() -> server.trackCount() == 1);
	}

	@Test
	public void nextAdRefreshesAfterTheIntervalIntoSecondAdView() throws Exception {
		AdBanner banner = showFirstAd();
		// Another banner, made but never attached, leaves this one refreshing.
		new AdBanner(activity, "examplekey");
		// The refresh interval is 30 seconds from the shown ad: at 29 only the first request has
		// gone, and at 30 the second one goes.
		advance(29);
		assertEquals(1, sent());
		advance(1);
		assertEquals(2, sent());
		Await.until(() -> banner.secondAdView != null);
		finishPage(banner.secondAdView);

		// The new ad goes into a second overlay in the switcher, which then shows it with an in
		// animation set. The listener hears a second show.
		assertEquals(2, banner.switcher.getChildCount());
		assertSame(banner.secondOverlay, banner.switcher.getCurrentView());
		assertNotNull(banner.switcher.getInAnimation());
		assertEquals(List.of("show", "show"), calls);
	}

	@Test
	public void closeButtonRemovesTheAdAndHoldsTheNextRequestTwoMinutes() throws Exception {
		AdBanner banner = showFirstAd();
		ViewGroup frame = shownFrame(banner);
		frame.getChildAt(1).performClick();

		// Closing empties the switcher at once, and the listener hears close after show.
		assertEquals(0, banner.switcher.getChildCount());
		assertEquals(List.of("show", "close"), calls);
		// After a close, the next request waits 120 seconds instead of the usual interval.
		advance(119);
		assertEquals(1, sent());
		advance(1);
		assertEquals(2, sent());

		// The next ad is shown, not the closed one again.
		Await.until(() -> banner.adView != null);
		finishPage(banner.adView);
		WebView shown = (WebView) shownFrame(banner).getChildAt(0);
		assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Ad 2 for examplekey"));
	}

	@Test
	public void layoutAttributesGiveSizeAndMagicKey() throws Exception {
		activity.setContentView(activity.getResources().getIdentifier("banner_example", "layout", activity.getPackageName()));
		Await.until(() -> server.requests().size() == 1);

		JSONObject request = server.requests().get(0);
		assertEquals("examplekey", request.getJSONObject("slot").getString("magic_key"));
		assertEquals(468, request.getInt("adwidth"));
		assertEquals(60, request.getInt("adheight"));
	}

	@Test
	public void dailyFrequencyCapsRequestsAndANewDayResetsTheCount() throws Exception {
		// The store shares its preferences file with the banner, so the counts set here are the
		// ones the banner reads.
		FrequencyStore store = FrequencyStore.getInstance(activity);
		store.saveDay();
		store.setShowCount(11);
		attach("examplekey");
		// With today's count at 11, the banner sends nothing.
		assertEquals(0, sent());

		store.setShowCount(10);
		attach("examplekey");
		// At 10 it sends and raises the count to 11, so requests go only while the stored count is
		// 10 or less.
		assertEquals(1, sent());
		assertEquals(11, store.getShowCount());

		// A stored day of 1 is never today, so the banner resets the count, sends, counts 1 and
		// saves today. commit writes the day before the attach.
		activity.getSharedPreferences("tormevex_frequency", 0).edit().putInt("day", 1).commit();
		attach("examplekey");
		assertEquals(2, sent());
		assertEquals(1, store.getShowCount());
		assertEquals(DeviceInfo.currentDay(), store.getDay());
	}

	@Test
	public void errorsReachTheListener() throws Exception {
		attach("otherkey");
		Await.until(() -> calls.size() == 1);
		// The server's error message for an unknown key reaches onAdError unchanged.
		assertEquals("error No ad for magic key otherkey", calls.get(0));

		System.setProperty(HttpRequester.AD_SERVER_PROPERTY, "http://127.0.0.1:1");
		attach("examplekey");
		Await.until(() -> calls.size() == 2);
		// Nothing answers on port 1 here, and the message carries the rewritten URL with the ad
		// request path.
		assertTrue(calls.get(1), calls.get(1).startsWith("error No connection to http://127.0.0.1:1/Api/AdTrack/index"));

		AdBanner hidden = new AdBanner(activity, "examplekey");
		hidden.setAdBannerListener(listener);
		hidden.setVisibility(View.GONE);
		activity.setContentView(hidden);
		// A banner that is GONE when attached reports its error at once, before any wait.
		assertEquals("error This AdBanner is invisible", calls.get(2));
	}

	@Test
	public void pauseStopsRefreshingAndDestoryDropsTheAd() throws Exception {
		AdBanner banner = showFirstAd();
		banner.pause();
		// Once paused, the banner sends nothing for a whole minute.
		advance(60);
		assertEquals(1, sent());

		banner.setRefreshInterval(5);
		// Setting an interval schedules the next request again even after pause, here after 5
		// seconds.
		advance(5);
		assertEquals(2, sent());

		AdData reply = banner.adView.ad;
		banner.destory();
		assertEquals(0, banner.switcher.getChildCount());
		assertNull(banner.adView);
		assertNull(banner.listener);

		// A reply that comes after destory puts no ad back.
		banner.onResult(new HttpResult(256, reply, null));
		// Idling runs anything onResult posted to the main thread before adView is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(banner.adView);
	}
}
