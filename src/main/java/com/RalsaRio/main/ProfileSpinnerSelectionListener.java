package com.RalsaRio.main;

import android.view.View;
import android.widget.AdapterView;

import com.RalsaRio.util.TextFormatter;

public class ProfileSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    GTUserProfileEdit editor;

    public ProfileSpinnerSelectionListener(GTUserProfileEdit editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        // Stores the shown name together with the code that has the same position.
        editor.countryName = parent.getItemAtPosition(pos).toString();
        // This relies on TextFormatter.country_codes being in the same order as the spinner's
        // items, because pos indexes both.
        editor.countryCode = TextFormatter.country_codes[pos];

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
