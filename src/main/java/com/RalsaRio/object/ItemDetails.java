/*
 * Plain mutable holder for one item's thumbnail, title, link, date, type, owner, tags and summary.
 * Fields start null and are set through setters. Only title, link, type and thumbnail have
 * getters, so date, owner, tags and summary can be stored but not read back through this class.
 */
package com.RalsaRio.object;

public class ItemDetails {
    private String thumbnail;
    private String title;
    private String link;
    private String date;
    private String type;
    private String owner;
    private String tags;
    private String summary;

    public ItemDetails() {}

    public String getTitle() {
        return title;
    } 

    public void setSummary(String summary) {
        this.summary = summary;
    } 

    public String getLink() {
        return link;
    }

	public void setTags(String tags) {
		this.tags = tags;
	}

    public String getType() {
        return type;
    }

	public void setOwner(String owner) {
		this.owner = owner;
	}

    public String getThumbnail() {
        return thumbnail;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    } 

    public void setLink(String url) {
        this.link = url;
    } 

    public void setType(String type) {
    	this.type = type;
    }

    public void setThumbnail(String thumbUrl) {
        this.thumbnail = thumbUrl;
    }
}
