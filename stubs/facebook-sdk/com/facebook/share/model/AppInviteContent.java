package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's app invite content: the app link and the preview image URL.
 */
public final class AppInviteContent {
	private final String applinkUrl;
	private final String previewImageUrl;

	AppInviteContent(String applinkUrl, String previewImageUrl) {
		this.applinkUrl = applinkUrl;
		this.previewImageUrl = previewImageUrl;
	}
}
