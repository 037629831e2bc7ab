/*
 * Handles a tap on a color cell in the ChatGridPopup. It matches the cell's title against
 * MediaHelper.colorNames, repaints the main layout and menu grid with the matched color, saves
 * both the index and the color value in the RalsaRio preferences, and then closes the dialog.
 */
package com.RalsaRio.main;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.quickaction.ChatGridPopup;

/**
 * Applies the picked background color and stores it in the preferences.
 */
class BackgroundColorAction implements View.OnClickListener {
    final ffmList activity;
    final ChatGridPopup dialog;

    BackgroundColorAction(ffmList activity, ChatGridPopup dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TextView text = (TextView) v.findViewById(R.id.title);
        String title = (String) text.getText();
        // This is a linear search by display name. If no name matches, the static bgColorKey keeps
        // its earlier value, so the earlier color is applied and saved again.
        for (int i = 0; i < MediaHelper.colorNames.length; i++) {
            if (MediaHelper.colorNames[i].equals(title)) {
                ffmList.bgColorKey = i;
                break;
            }
        }
        activity.mainLayout.setBackgroundColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[ffmList.bgColorKey]));
        activity.menuGrid.setBackgroundColor((Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[ffmList.bgColorKey]));

        SharedPreferences prefs = activity.getSharedPreferences("RalsaRio", ffmList.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bgclrkey", ffmList.bgColorKey);
        editor.putInt("bgclrval", (Integer) MediaHelper.colorsByName.get(MediaHelper.colorNames[ffmList.bgColorKey]));
        editor.commit();

        dialog.dismiss();
    }
}
