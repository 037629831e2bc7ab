/*
 * Switches FFMPictureMulList to tab type 1 and redraws its tabs; tabType is set first so that
 * refreshTabs reads the new value.
 */
package com.RalsaRio.main;

import android.view.View;

class ModeSwitchClickListener implements View.OnClickListener {

    final FFMPictureMulList list;

    ModeSwitchClickListener(FFMPictureMulList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.tabType = 1;
        list.refreshTabs();
    }
}
