/*
 * Records the selected country on the profile editor. The item's text becomes countryName, and the
 * entry at the same position in TextFormatter.country_codes becomes countryCode.
 */
package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.TextFormatter;

public class EditSpinnerListener implements AdapterView.OnItemSelectedListener {

    public EditSpinnerListener(FFMUserProfileEdit editor) {
        this.editor = editor;
    }

    final FFMUserProfileEdit editor;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        editor.countryName = parent.getItemAtPosition(pos).toString();
        String countryCodes[] = TextFormatter.country_codes;
        // This relies on the spinner items being in the same order as country_codes; a position
        // past the end of the array throws.
        editor.countryCode = countryCodes[pos];
    }

    /**
     * When the selection is cleared, the previous country values stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
