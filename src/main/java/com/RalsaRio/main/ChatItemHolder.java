/*
 * Holds one chat list row's root view, its text label and its view type.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.TextView;

class ChatItemHolder {
    View rootView;
    TextView label;
    int viewType;
}
