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

	/** The app invite content builder. */
	public static class Builder {
		private String applinkUrl;
		private String previewImageUrl;

		/** Sets the app link URL. */
		public Builder setApplinkUrl(String url) {
			applinkUrl = url;
			return this;
		}

		/** Sets the preview image URL. */
		public Builder setPreviewImageUrl(String url) {
			previewImageUrl = url;
			return this;
		}

		/** Builds the content. */
		public AppInviteContent build() {
			return new AppInviteContent(applinkUrl, previewImageUrl);
		}
	}
}
