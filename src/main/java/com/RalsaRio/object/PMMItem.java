/*
 * BlogItem subtype adding title, description, image, link, author and date strings.
 */
package com.RalsaRio.object;

public class PMMItem extends BlogItem{

	public String title;
	public String description;
	public String imageUrl;
	public String link;
	public String author;
	public String date;
}
