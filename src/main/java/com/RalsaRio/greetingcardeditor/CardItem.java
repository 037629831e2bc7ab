/*
 * Holds one selectable card entry for the editing activity: an id, a label, an image, a position
 * and a click listener.
 */
package com.RalsaRio.greetingcardeditor;

import android.view.View;

import com.RalsaRio.main.ClickableImage;

public class CardItem {
    Integer itemId;
    String  label;
    ClickableImage image;
    int posX, posY;
    View.OnClickListener clickListener;
    final GreetingCradEditMainActivity activity;

    public CardItem(GreetingCradEditMainActivity act){
        activity = act;
    }
}
