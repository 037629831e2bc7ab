package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's app invite content builder, under the short name the app's code
 * uses.
 */
public class d {
	private String applinkUrl;
	private String previewImageUrl;

	/** Sets the app link URL. */
	public d a(String url) {
		applinkUrl = url;
		return this;
	}

	/** Sets the preview image URL. */
	public d b(String url) {
		previewImageUrl = url;
		return this;
	}

	/** Builds the content. */
	public AppInviteContent a() {
		return new AppInviteContent(applinkUrl, previewImageUrl);
	}
}
