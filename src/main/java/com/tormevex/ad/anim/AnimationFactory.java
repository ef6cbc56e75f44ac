/*
 * Cycles one static counter shared by every caller through 2, 3, 1 and so on, and wraps a chosen
 * type in a SwitchAnimation.
 */
package com.tormevex.ad.anim;

/**
 * Hands out the switch animations in turn, so that two ads in a row never switch the same way.
 */
public class AnimationFactory {
	static final int TYPE_COUNT = 3;
	private static int type = 1;

	public static synchronized int nextType() {
		type = type % TYPE_COUNT + 1;
		return type;
	}

	public static SwitchAnimation create(int type) {
		return new SwitchAnimation(type);
	}
}
