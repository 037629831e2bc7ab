/*
 * Holds one picture cell's level, index, image view and title, tied to its FFMPictureMulList.
 */
package com.RalsaRio.main;

class PictureItem {

    final FFMPictureMulList list;

    PictureItem(FFMPictureMulList list) {
        this.list = list;
    }

    int level;
    int index;
    ClickableImage image;
    String title;
}
