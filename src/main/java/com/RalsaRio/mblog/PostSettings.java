/*
 * Field-only holder for a post's position, URLs, view id, image size and tag flag.
 */
package com.RalsaRio.mblog;

public class PostSettings{
    Integer position;
    String imageUrl;
    String linkUrl;
    Integer viewId;
    Integer imageSize;
    Boolean tag;
}
