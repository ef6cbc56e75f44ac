/*
 * Builds the in and out animation for one type, and takes the distance of each slide from the
 * banner's pixel size in AdSize.
 */
package com.tormevex.ad.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tormevex.ad.core.AdSize;

/**
 * How one ad gives way to the next: type 1 fades, type 2 slides in from the right, type 3 slides
 * in from below, each across the banner's size.
 */
public class SwitchAnimation {
	static final long DURATION = 500;
	private final int type;

	public SwitchAnimation(int type) {
		this.type = type;
	}

	public Animation inAnimation(int adSize) {
		return create(adSize, true);
	}

	public Animation outAnimation(int adSize) {
		return create(adSize, false);
	}

	private Animation create(int adSize, boolean in) {
		int width = AdSize.getWidth(adSize);
		int height = AdSize.getHeight(adSize);
		Animation animation;
		// Type 2 moves along x from the width to 0 coming in and from 0 to minus the width going
		// out, so size 0 enters from x 320. Type 3 does the same along y with the height. Any
		// other type, including 1, fades.
		switch (type) {
		case 2:
			animation = in ? new TranslateAnimation(width, 0, 0, 0) : new TranslateAnimation(0, -width, 0, 0);
			break;
		case 3:
			animation = in ? new TranslateAnimation(0, 0, height, 0) : new TranslateAnimation(0, 0, 0, -height);
			break;
		default:
			animation = in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
		}
		animation.setDuration(DURATION);
		return animation;
	}
}
