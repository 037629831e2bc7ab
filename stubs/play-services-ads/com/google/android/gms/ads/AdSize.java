package com.google.android.gms.ads;

/** Stand-in for the banner sizes the app's code uses. */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	public final int width;
	public final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
