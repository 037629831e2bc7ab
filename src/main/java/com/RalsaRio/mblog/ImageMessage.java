/*
 * Payload for cache download messages: the image URL plus either the display target or the save
 * name.
 */
package com.RalsaRio.mblog;

import com.RalsaRio.main.ClickableImage;

public class ImageMessage {
    String url;

    String name;

    String fileName;

    ClickableImage image;

    Integer position;

    BlogItemPopup popup;
    final BlogItemPopup owner;

    public ImageMessage(BlogItemPopup owner) {
        this.owner = owner;
    }
}
