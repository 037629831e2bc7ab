/*
 * Holds a text and timestamp pair tied to one photo player instance.
 */
package com.RalsaRio.main;

public class PlayerHolder {
    String text;
    Long timestamp;
    final SnapshotPhotoPlayer player;

    public PlayerHolder(SnapshotPhotoPlayer outer) {
        player = outer;
    }
}
