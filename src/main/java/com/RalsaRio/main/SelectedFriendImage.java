/*
 * A plain holder that pairs an image URL, a width and a height with a ClickableImage.
 */
package com.RalsaRio.main;

public class SelectedFriendImage {
    String url;
    ClickableImage image;
    int width;
    int height;
}
