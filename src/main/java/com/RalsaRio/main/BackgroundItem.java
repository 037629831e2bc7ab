/*
 * Holds one background's URL and its target ImageView, tied to the owning TalkBackgrounds screen.
 */
package com.RalsaRio.main;

import android.widget.ImageView;

public class BackgroundItem {
	final TalkBackgrounds backgrounds;
	String url;
	ImageView imageView;
	
	public BackgroundItem(TalkBackgrounds backgrounds){		
		this.backgrounds = backgrounds;
	}
}
