package com.google.android.gms.ads;

/** Stand-in for the ads library's AdRequest. It carries nothing. */
public class AdRequest {

	/** Builds an empty request. */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
