/*
 * Holds a text and a timestamp tied to a StreamPhotoPlayer. It has no behaviour of its own.
 */
package com.RalsaRio.main;

public class PlayerTag {
    String text;
    Long timestamp;
    final StreamPhotoPlayer player;

    public PlayerTag(StreamPhotoPlayer param) {
        this.player = param;
    }

};
