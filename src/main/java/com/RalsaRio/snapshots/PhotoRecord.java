/*
 * Holds a photo's id, URL and sort order, fixed at construction; note that the constructor takes
 * id before url.
 */
package com.RalsaRio.snapshots;

public class PhotoRecord {

	private String url;
	private String id;
	private Integer sortOrder;

	public PhotoRecord(String id, String url, Integer sortOrder) {
		this.url = url;
		this.id = id;
		this.sortOrder = sortOrder;
	}

	public String getId() {
		return this.id;
	}

	public String getUrl() {
		return this.url;
	}

	public Integer getSortOrder() {
		return this.sortOrder;
	}

}
