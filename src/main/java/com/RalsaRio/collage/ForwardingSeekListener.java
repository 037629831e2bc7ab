/*
 * Seek bar listener that updates the border menu's shown progress. It then passes the change to
 * the menu's optional listener, shifted by the menu's offset.
 */
package com.RalsaRio.collage;

import android.widget.SeekBar;

class ForwardingSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final BorderMenuPanel host;

	ForwardingSeekListener(BorderMenuPanel menu) {
		host = menu;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		host.setProgress(progress);
		if (host.listener != null){
			// Example: offset 2 and raw progress 5 arrive as 7.
			host.listener.onProgressChanged(seekBar, host.offset + progress, fromUser);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	
	
}
