package com.google.android.gms.ads;

/** Stand-in for the banner sizes, under the short names the app's code uses. */
public class g {

	public static final g a = new g(320, 50);
	public static final g e = new g(300, 250);
	public static final g g = new g(468, 60);

	public final int width;
	public final int height;

	g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
