/*
 * A settings screen whose entries come from the gallery_preferences XML resource, which is added
 * after the base onCreate.
 */
package com.RalsaRio.util;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.RalsaRio.main.R;

public class GallerySettings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle saved)
	{
		super.onCreate(saved);
		addPreferencesFromResource(R.xml.gallery_preferences);
	}
}
