/*
 * Plain holder for one tone's URI, title, file name, duration, size, type and four flags, tied to
 * ManageTones.
 */
package com.RalsaRio.main;

import android.net.Uri;

public class ToneItem {
    Uri uri;
    String title;
    String fileName;
    int duration;
    int size;
    boolean checked;
    String type;
    boolean flags[] = {true, false, false, false};
    final ManageTones tones;

    public ToneItem(final ManageTones t) {
       tones = t;
    }
}//ToneItem
