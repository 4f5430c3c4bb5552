package com.google.ads;

/*
 * Stand-in for the ad SDK's banner size: width and height in dp.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int iWidth;
	private final int iHeight;

	private AdSize(int iNewWidth, int iNewHeight) {
		iWidth = iNewWidth;
		iHeight = iNewHeight;
	}

	public int getWidth() {
		return iWidth;
	}

	public int getHeight() {
		return iHeight;
	}
}
