/*
 * A banner view that requests ads over HTTP on a timer, loads each returned ad's HTML into a web
 * view, and shows it inside a ViewSwitcher with a close button. A Handler drives the flow: message
 * 256 sends a request and reschedules itself. The network callback onResult posts message 261 with
 * the parsed AdData, which loads the HTML. When the page finishes loading, AdLoadCallback calls
 * onLoadAdFinish to place the view and fire show tracking. requestInterval is the shared switch:
 * -1 stops the timer, and attach, detach, pause, destory and setRefreshInterval all write it.
 */
package com.tormevex.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import androidx.annotation.RequiresApi;

import com.tormevex.ad.anim.AnimationFactory;
import com.tormevex.ad.anim.SwitchAnimation;
import com.tormevex.ad.core.AdData;
import com.tormevex.ad.core.AdDataParser;
import com.tormevex.ad.core.AdSize;
import com.tormevex.ad.core.AdWebView;
import com.tormevex.ad.core.DeviceInfo;
import com.tormevex.ad.core.Messages;
import com.tormevex.ad.core.SdkManager;
import com.tormevex.ad.net.HttpRequester;
import com.tormevex.ad.net.HttpResult;
import com.tormevex.ad.util.FrequencyStore;
import com.tormevex.ad.util.LogUtil;
import com.tormevex.listener.AdBannerListener;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AdBanner extends FrameLayout implements HttpResult.Listener {
	protected AdWebView adView;
	private AdWebClient adWebClient;
	protected ViewSwitcher switcher;
	protected Context context;
	protected int adSize;
	protected AdWebView secondAdView;
	private String magic_key;
	/**
	 * Refresh period in seconds. -1 means no timer is scheduled. A parseable "interval" entry in
	 * AdConfig replaces it during initAdView.
	 */
	private int requestInterval = 20;
	protected AdBannerListener listener;
	
	private boolean status;
	private int animeType;
	private int lastAnimeType;
	/**
	 * Whether this banner is attached to a window; only then may it request.
	 */
	private volatile boolean isOnScreen;
	/**
	 * Set only by destory, so that a 261 message already queued cannot create a new web view
	 * afterwards.
	 */
	private boolean destroyed;
	/**
	 * Delay in seconds before requesting again after the user closes an ad: 120 * 1000 = 120000
	 * ms.
	 */
	private int Delay_2Mins = 120;
	
	public AdBanner(Context context, String magic_key) {
		super(context);
		this.context = context;
		adSize = -1;
		this.magic_key = magic_key;
		initAdView(context);
	}
	
	public AdBanner(Context context, int adsize, String magic_key) {
		super(context);
		this.context = context;
		this.magic_key = magic_key;
		adSize = adsize;
		initAdView(context);
	}
	/**
	 * Inflation path: adSize and magic_key are read from attributes in the app's own resource
	 * namespace. adSize falls back to -1, so initAdView picks the default size.
	 */
	public AdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adSize = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "adSize", -1);
		magic_key = attrs.getAttributeValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "magic_key");
		initAdView(context);
	}
	/**
	 * Shared by all constructors, which must set magic_key and adSize before calling it. The key
	 * is normalized by removing spaces and lowercasing before it initializes SdkManager and is
	 * sent in requests.
	 */
	private void initAdView(Context context) {
		setAnimationCacheEnabled(true);
		isOnScreen = false;
		this.setFocusable(true);
		this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		this.setClickable(true);
		animeType = 1;
		lastAnimeType = 1;
		magic_key = magic_key.replace(" ", "").toLowerCase();
		SdkManager.getInstance().init(context, magic_key);
		adWebClient = new AdWebClient(context);
		adWebClient.loadListener = new AdLoadCallback();
		if (adSize == -1) {
			adSize = AdSize.getDefault();
		}
		switcher = new ViewSwitcher(context);
		// The switcher gets the exact pixel size of the chosen AdSize and is centered in this
		// layout, so the banner can be larger than the ad area.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				AdSize.getWidth(adSize), AdSize.getHeight(adSize),
				Gravity.CENTER | Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL);
		switcher.setLayoutParams(layoutParams);
		addView(switcher);
		// A missing or non-numeric "interval" entry is ignored and leaves the default of 20
		// seconds.
		try {
			if(AdConfig.get(magic_key, "interval")!=null){

				requestInterval =Integer.parseInt(AdConfig.get(magic_key, "interval").toString());

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Runs on the thread that created the view. Both the request timer and ad loading go through
	 * it, so view changes happen on that thread even when the network callback does not.
	 */
	Handler handler = new Handler() {
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 256: // periodic ad request
				
				 if (requestInterval == -1)
					 return;
				 // Without window focus the tick skips the request but still reschedules, so
				 // polling resumes once focus returns.
				 if(hasWindowFocus()){
					sendADRequest();
				 }
				// Removing pending 256 messages first keeps only one timer queued. Otherwise a
				// tick could stack on top of one posted by setRefreshInterval.
				handler.removeMessages(256);
				handler.sendEmptyMessageDelayed(256,
						requestInterval * 1000);
				break;
			case 261: // ad data received, load it into a web view
				// After destory no ad goes back in.
				if (destroyed)
					break;
				AdData adData = (AdData) msg.obj;
				String html = adData.html;
				// The first ad, and the first after a close, goes into adView. Every later ad reuses
				// secondAdView.
				if (adView == null) {
					adView = new AdWebView(context);
					adWebClient.setAd(adData);
					adView.setAd(adData);
					adView.getSettings().setSupportZoom(false);
					adView.setBackgroundColor(0);
					adView.setWebViewClient(adWebClient);
					adView.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");
					// With no listener the method returns here instead of breaking, which leaves
					// the web view loading but without a banner listener set.
					if (listener == null)
						return;
					adView.setBannerListener(listener);
				} else {
					// secondAdView is created once and then reloaded with each later ad, so it
					// replaces its own content rather than a new view being built per ad.
					if (secondAdView == null) {
						secondAdView = new AdWebView(context);
						secondAdView.setBackgroundColor(0);
						secondAdView.getSettings().setSupportZoom(false);
					}
					adWebClient.setAd(adData);
					secondAdView.setAd(adData);

					secondAdView.setWebViewClient(adWebClient);
					secondAdView.loadDataWithBaseURL("", html, "text/html",
							"UTF-8", "");
					if (listener == null)
						return;
					secondAdView.setBannerListener(listener);

				}

				break;
		
			}
		}

	};
	
	/**
	 * Marks the banner on screen, restarts the timer with the current interval and requests at
	 * once. Detaching sets requestInterval to -1, so after a detach and reattach neither happens
	 * unless setRefreshInterval is called with a positive value.
	 */
	@Override
	protected void onAttachedToWindow() {

		LogUtil.d("onAttachedToWindow ",requestInterval+" requestInterval ");

		 isOnScreen = true;
		setRefreshInterval(requestInterval);
		if (requestInterval != -1)
			sendADRequest();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		isOnScreen = false;
		setRefreshInterval(-1);
		super.onDetachedFromWindow();
	}

	/**
	 * Runs the gates in order: on screen and visible, then the config "status" flag, then the
	 * daily frequency cap. It then posts the JSON request with code 256, so the answer arrives in
	 * onResult or onError. The stored show count is updated right after posting, not when an ad is
	 * actually shown.
	 */
	private void sendADRequest() {

		// A hidden or detached banner reports an error instead of requesting.
		if (isOnScreen && this.getVisibility()==View.VISIBLE) {
			if(AdConfig.get(magic_key, "status")!=null){
				if(!Boolean.parseBoolean(AdConfig.get(magic_key, "status").toString())){
					LogUtil.e("error", "This AdBanner is disabled");
					return;
				}
			}
			// Stays 0 when no "frequency" entry exists, so on the same day the count below is
			// reset to 1 rather than incremented.
			int frequency_count = 0;
			if(AdConfig.get(magic_key, "frequency")!=null){
				int frequency_max_show_count = Integer.parseInt(AdConfig.get(magic_key, "frequency").toString());
				frequency_count = FrequencyStore.getInstance(context).getShowCount();
				LogUtil.d("AdBanner", frequency_max_show_count + " <---> " + frequency_count);
				// Strictly greater, so a request still goes out when the stored count equals the
				// configured maximum. A count stored on an earlier day holds nothing back.
				if (frequency_count > frequency_max_show_count
						&& FrequencyStore.getInstance(context).getDay() == DeviceInfo.currentDay()) {
					Log.d("error", "This AdBanner's frequency limited " + frequency_count);
					return;
				}
			}
			try {


				JSONObject request = new JSONObject();
				JSONObject slot = new JSONObject();
				slot.put(RequestKeys.MAGIC_KEY, magic_key);
				slot.put(RequestKeys.SLOT_TYPE, 2);

				request.put(RequestKeys.SLOT, slot);
				// When app or device info is missing, the listener gets an error but the request
				// is still sent without those two objects.
				if (AppInfo.appJson != null && DeviceInfo.deviceJson != null) {
					request.put(RequestKeys.APP, AppInfo.appJson);
					request.put(RequestKeys.DEVICE, DeviceInfo.deviceJson);
				} else if (listener != null) {
					listener.onAdError("参数错误");
				}
				request.put("adwidth", AdSize.getWidth(adSize));
				request.put("adheight", AdSize.getHeight(adSize));
				request.put(RequestKeys.AD_FORMAT, 4);
				LogUtil.d("fetchedVideoAd",request.toString());
				HttpRequester.post("https://ads.example/Api/AdTrack/index", new StringEntity(request.toString(), "utf-8"), null, 256, new AdDataParser(), this);
				// Day rollover check. If the stored day is not today, the count restarts at 1 and
				// today is saved. Otherwise a stored count of 5 becomes 6.
				int today = DeviceInfo.currentDay();
				if (FrequencyStore.getInstance(context).getDay() != today) {
					FrequencyStore.getInstance(context).setShowCount(1);
					FrequencyStore.getInstance(context).saveDay();
				} else {
					FrequencyStore.getInstance(context).setShowCount(frequency_count + 1);
				}
			} catch (Exception e) {
				if(listener!=null)
					listener.onAdError("参数错误");
			}

		} else {
			LogUtil.e("AdBanner", "This AdBanner is invisible");
			if (listener != null) {
				listener.onAdError("This AdBanner is invisible");
			}
		}
	}

	
	/**
	 * Called once a web view finishes loading. The switcher's child count selects the step. With 0
	 * children, the first overlay holding adView is added. With 1, the second overlay holding
	 * secondAdView is added and shown. With 2, the existing second overlay is refilled and shown
	 * again. Each step fires onAdShow and sends the ad's show-track URLs.
	 */
	private void onLoadAdFinish() {

		generateSwitchAnime();

		if(firstOverlay == null){
			firstOverlay = new FrameLayout(context);
		}
		if(secondOverlay == null){
			secondOverlay = new FrameLayout(context);
		}
		try{
			switch (switcher.getChildCount()) {
				case 0:
					// Alpha 144 of 255 gives a semi-transparent black backdrop behind the ad.
					firstOverlay.setBackgroundColor(Color.argb(144,0,0,0));
					FrameLayout frame1 = new FrameLayout(context);
					frame1.removeAllViews();
					DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
					try {
						ImageButton btn1 = new ImageButton(context);
						// The close icon is looked up by name in the host app. When it is missing
						// the id is 0, and the button keeps its default background.
						int closeIconId = context.getResources().getIdentifier("tormevex_close", "drawable", context.getPackageName());
						if(closeIconId != 0)
							btn1.setBackgroundResource(closeIconId);

						int top = (int)((0)*dm1.density ); // top margin of the close button
						// 25 dp converted to pixels, for example 50 px at density 2.0.
						int btnSize = (int)(25 * dm1.density);
						FrameLayout.LayoutParams params = new LayoutParams(btnSize,btnSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						params.setMargins((int)((0)*dm1.density ) , top, 13, top);
						// A WebView can have only one parent, so it is detached from any earlier
						// frame before being added to the new one.
						ViewGroup parent1 = (ViewGroup) adView.getParent();
						if(parent1 != null)
							parent1.removeAllViews();
						FrameLayout.LayoutParams params1 = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						frame1.addView(adView, params1);
						frame1.addView(btn1, params);
						btn1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Closing clears the switcher and nulls adView, so the next 261
								// message loads into adView again and the child count restarts at
								// 0. The request timer is replaced by a single 120-second delay.
								try{
									handler.removeMessages(256);
									switcher.removeAllViews();
									adView.destroy();
									adView = null;
									if(listener != null)
										listener.onAdClose();
									handler.sendEmptyMessageDelayed(256, Delay_2Mins*1000);
								}catch (Exception e){}
							}
						});
					} catch(Exception e){
						e.printStackTrace();
					}
					firstOverlay.removeAllViews();
					firstOverlay.addView(frame1);
					switcher.addView(firstOverlay);
					if (listener != null) {
						listener.onAdShow(this);
					}
					showTrack(adView.ad.showTrackUrls);
					break;
				case 1:
					secondOverlay.setBackgroundColor(Color.argb(144,0,0,0));
					FrameLayout frame2 = new FrameLayout(context);
					frame2.removeAllViews();
					DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
					try {
						ImageButton btn2 = new ImageButton(context);
						int closeIconId = context.getResources().getIdentifier("tormevex_close", "drawable", context.getPackageName());
						if(closeIconId != 0)
							btn2.setBackgroundResource(closeIconId);

						int top = (int)((0)*dm2.density ); // top margin of the close button
						int btnSize = (int)(25 * dm2.density);
						FrameLayout.LayoutParams params = new LayoutParams(btnSize,btnSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						params.setMargins((int)((0)*dm2.density ) , top, 13, top);
						ViewGroup parent2 = (ViewGroup) secondAdView.getParent();
						if(parent2 != null)
							parent2.removeAllViews();
						FrameLayout.LayoutParams params2 = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						frame2.addView(secondAdView, params2);
						frame2.addView(btn2, params);
						btn2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									handler.removeMessages(256);
									switcher.removeAllViews();
									adView.destroy();
									adView = null;
									if(listener != null)
										listener.onAdClose();
									handler.sendEmptyMessageDelayed(256, Delay_2Mins*1000);
								}catch (Exception e){}
							}
						});
					} catch(Exception e){
						e.printStackTrace();
					}
					secondOverlay.removeAllViews();
					secondOverlay.addView(frame2);
					// Detaching the web client from adView stops its page-finished callback from
					// calling onLoadAdFinish again.
					adView.setWebViewClient(null);
					switcher.addView(secondOverlay);
					switcher.setDisplayedChild(switcher.indexOfChild(secondOverlay));
					if (listener != null) {
						listener.onAdShow(this);
					}
					showTrack(secondAdView.ad.showTrackUrls);
					break;
				// With both overlays already in the switcher, only the second is refilled, and the
				// switcher flips to it without adding a child.
				case 2:
					secondOverlay.setBackgroundColor(Color.argb(144,0,0,0));
					FrameLayout frame3 = new FrameLayout(context);
					frame3.removeAllViews();
					DisplayMetrics dm3 = context.getResources().getDisplayMetrics();
					try {
						ImageButton btn3 = new ImageButton(context);
						int closeIconId = context.getResources().getIdentifier("tormevex_close", "drawable", context.getPackageName());
						if(closeIconId != 0)
							btn3.setBackgroundResource(closeIconId);

						int top = (int)((0)*dm3.density ); // top margin of the close button
						int btnSize = (int)(25 * dm3.density);
						FrameLayout.LayoutParams params = new LayoutParams(btnSize,btnSize, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						params.setMargins((int)((0)*dm3.density ) , top, 13, top);
						ViewGroup parent3 = (ViewGroup) secondAdView.getParent();
						if(parent3 != null)
							parent3.removeAllViews();
						FrameLayout.LayoutParams params3 = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
						frame3.addView(secondAdView, params3);
						frame3.addView(btn3, params);
						btn3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									handler.removeMessages(256);
									switcher.removeAllViews();
									adView.destroy();
									adView = null;
									if(listener != null)
										listener.onAdClose();
									handler.sendEmptyMessageDelayed(256, Delay_2Mins*1000);
								}catch (Exception e){}
							}
						});
					} catch(Exception e){
						e.printStackTrace();
					}
					secondOverlay.removeAllViews();
					secondOverlay.addView(frame3);
					adView.setWebViewClient(null);
					switcher.setDisplayedChild(switcher.indexOfChild(secondOverlay));
					if (listener != null) {
						listener.onAdShow(this);
					}
					showTrack(secondAdView.ad.showTrackUrls);
					break;
				default:
					break;
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Animations are rebuilt only when AnimationFactory returns a type different from the last
	 * one. The out animation's listener calls switchAdView when it ends.
	 */
	private void generateSwitchAnime() {
		int newAnimeType = AnimationFactory.nextType();
		if (lastAnimeType == newAnimeType)
			return;
		lastAnimeType = newAnimeType;
		SwitchAnimation animeSpec = AnimationFactory.create(lastAnimeType);
		switcher.setInAnimation(animeSpec.inAnimation(adSize));
		Animation outAnimation = animeSpec.outAnimation(adSize);
		outAnimation.setAnimationListener(new SwitchAnimationListener());
		switcher.setOutAnimation(outAnimation);
	}

	private class SwitchAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation arg0) {
			switchAdView();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}

	}

	public void switchAdView() {

	}

	/**
	 * Bridges the web client's page events back into this banner. Only a finished page matters
	 * here.
	 */
	private class AdLoadCallback implements AdLoadListener {

		@Override
		public void onPageStarted() {
		}

		@Override
		public void onPageFinished(WebView arg0) {

			onLoadAdFinish();
		}

	}

	@Override
	public int getVisibility() {
		return super.getVisibility();
	}

	/**
	 * Only request code 256, the ad request, is handled. Tracking requests use 260 and 261, so
	 * their results pass through without effect. Code 0 means an ad was returned. Any other code
	 * is reported to the listener and the timer is restarted.
	 */
	@Override
	public void onResult(Object resultEntity) {
		HttpResult result = (HttpResult) resultEntity;
		if (result.requestCode == 256) {
			AdData adData = (AdData) result.data;
			if(adData.code == 0)
				handler.sendMessage(Messages.create(261, adData));
			else{
				if (listener != null) {
					listener.onAdError(adData.message);
				}
				setRefreshInterval(requestInterval);
			}
		}
	}
	/**
	 * Stops the timer without destroying views. Because requestInterval becomes -1, later
	 * onResult, onError or attach calls also schedule nothing until setRefreshInterval gets a
	 * positive value.
	 */
	public void pause(){
		try{
			requestInterval = -1;
			handler.removeMessages(256);

		}catch (Exception e){}
	}
	

	/**
	 * Stops the timer, blocks queued ad loads through destroyed, and destroys both web views. The
	 * overlays are nulled so onLoadAdFinish would create fresh ones.
	 */
	public void destory() {
		try{
			requestInterval = -1;
			handler.removeMessages(256);
			destroyed = true;
			if (listener != null) {
				// Dropping the listener and views stops callbacks.
				listener = null;
			}
			switcher.removeAllViews();
			if (adView != null)
				adView.destroy();
			if (secondAdView != null)
				secondAdView.destroy();
			adView = null;
			secondAdView = null;
			secondOverlay = null;
			firstOverlay = null;
		}catch (Exception e){}
	}

	/**
	 * Network failure for the ad request. The error message goes to the listener, and the timer is
	 * rearmed with the current interval.
	 */
	@Override
	public void onError(Object resultEntity) {
		HttpResult result = (HttpResult) resultEntity;
		if (result.requestCode == 256) {
			if (listener != null) {
				listener.onAdError(result.error.message);
			}
			setRefreshInterval(requestInterval);
		}
	}

	/**
	 * Sends one GET per URL with request code 260. An exception stops the remaining URLs in the
	 * list.
	 */
	private void sendShowTrack(ArrayList<String> trackTempList) {
		try {
			
			for (String url : trackTempList) {
				HttpRequester.get(url,
						null,
						260, new TrackParser(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as above with request code 261, used for show tracking when an ad is displayed.
	 */
	private void showTrack(ArrayList<String> trackTempList) {
		try {
			for (String url : trackTempList) {
				HttpRequester.get(url,
						null,
						261, new TrackParser(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 0 and -1 both stop refreshing and store -1. Any other value, for example 30, replaces
	 * pending ticks with one due in 30000 ms. The multiplication is in int milliseconds.
	 */
	public void setRefreshInterval(int second) {

		if (second == 0 || second == -1) {
			requestInterval = -1;
			handler.removeMessages(256);
			return;
		}
		requestInterval = second;
		handler.removeMessages(256);
		handler.sendEmptyMessageDelayed(256, requestInterval * 1000);
	}

	/**
	 * Set listener for this AdBanner
	 * 
	 * @param listener
	 */
	public void setAdBannerListener(AdBannerListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		LogUtil.d("onVisibilityChanged ", visibility+" visibility");

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		LogUtil.d("onWindowFocusChanged ",hasWindowFocus+" hasWindowFocus");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		LogUtil.d("onWindowVisibilityChanged ",visibility +" visibility");
	}


	/**
	 * Created lazily in onLoadAdFinish and kept across ads, so the same containers are refilled.
	 * destory resets them to null.
	 */
	FrameLayout firstOverlay = null;
	FrameLayout secondOverlay = null;
}
