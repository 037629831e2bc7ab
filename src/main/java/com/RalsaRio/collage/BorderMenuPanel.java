package com.RalsaRio.collage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Border menu of the collage: a slider for the border width, its value, and a button that turns
 * the rounded border on and off. Slider moves reach listener with offset added.
 */
class BorderMenuPanel extends LinearLayout {
	/** Smallest border width; the slider runs from here. */
	int offset = 0;
	SeekBar.OnSeekBarChangeListener listener;
	private final TextView valueText;
	private final SeekBar seekBar;
	private final Button activeButton;

	BorderMenuPanel(GridActivity activity, SeekBar.OnSeekBarChangeListener seekListener,
			View.OnClickListener buttonListener) {
		super(activity);
		listener = seekListener;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = Math.round(4 * activity.density);
		setPadding(pad, pad, pad, pad);

		valueText = new TextView(activity);
		valueText.setTextColor(0xFFFFFFFF);
		addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		seekBar = new SeekBar(activity);
		seekBar.setMax(20);
		seekBar.setProgress(activity.spacing - offset);
		seekBar.setOnSeekBarChangeListener(new ForwardingSeekListener(this));
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		activeButton = new Button(activity);
		activeButton.setOnClickListener(buttonListener);
		addView(activeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setProgress(activity.spacing - offset);
		setActive(activity.isActive);
	}

	/** Shows the slider value as the border width. */
	void setProgress(int progress) {
		valueText.setText("border " + (offset + progress));
		if (seekBar.getProgress() != progress)
			seekBar.setProgress(progress);
	}

	/** Shows whether the rounded border is on. */
	void setActive(boolean active) {
		activeButton.setText(active ? "round: on" : "round: off");
	}
}
