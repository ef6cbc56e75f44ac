/*
 * Maps a size code to a row of the table. Codes outside 0 to 3 throw
 * ArrayIndexOutOfBoundsException rather than falling back to the default.
 */
package com.tormevex.ad.core;

/**
 * The banner sizes in pixels, by the size code an app passes: 0 is 320x50 (the default), 1 is
 * 468x60, 2 is 728x90 and 3 is 300x250.
 */
public class AdSize {
	private static final int[][] SIZES = { { 320, 50 }, { 468, 60 }, { 728, 90 }, { 300, 250 } };

	public static int getDefault() {
		return 0;
	}

	public static int getWidth(int adSize) {
		return SIZES[adSize][0];
	}

	public static int getHeight(int adSize) {
		return SIZES[adSize][1];
	}
}
