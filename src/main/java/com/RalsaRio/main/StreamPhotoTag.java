/*
 * Holds a text and a position tied to a StreamPhotoList. It has no behaviour of its own.
 */
package com.RalsaRio.main;

public class StreamPhotoTag {

    String text;
    Integer position;
    final StreamPhotoList photoList;

    public StreamPhotoTag(StreamPhotoList param) {

        this.photoList = param;
    }

};
