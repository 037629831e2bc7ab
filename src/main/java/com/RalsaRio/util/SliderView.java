/*
 * Slider panel inflated from R.layout.slider with a title, value text, seek bar and back button.
 * The seek bar runs from 0 to max-min, and offset shifts it back to the caller's range, so shown
 * and reported values equal progress plus offset.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.RalsaRio.main.R;

public class SliderView extends RelativeLayout {
	
	Context context;
	SliderCallback listener;
	int offset;
	SeekBar.OnSeekBarChangeListener seekListener;
	private ImageButton backButton;
	private TextView valueView;
	private SeekBar seekBar;
	private TextView titleView;
	private String title;
	public int pickerId;
	private LayerDrawable progressDrawable;
	
	public SliderView(Context context, int id) {
		super(context);
		this.context = context;
		pickerId = id;
		inflate(this.context, R.layout.slider, this);
		offset = 0;
		// Called by hand to bind the child views, since it is not triggered when this view is
		// created in code; all the setters below need those fields.
		onFinishInflate();
	}
	
	public void showValue(int value) {
		
		String str = Integer.toString(offset+value);
		valueView.setText(str);
	}
	
	public void setRange(int min, int max) {
		
		// setRange(-50, 50) gives a max of 100 and an offset of -50; call it before setValue,
		// which subtracts the offset.
		seekBar.setMax(max-min);
		offset = min;
		seekBar.setMinimumWidth(min);
	}
	
	public void setListener(SliderCallback listener) {
		
		this.listener = listener;
	}
	
	public void setTitle(String title) {
		
		titleView.setText(title);
	}
	
	public void setValue(int value) {
		
		String str = Integer.toString(value);
		valueView.setText(str);
		// setValue(10) with offset -50 sets progress 60; a changed progress fires
		// SliderSeekListener, which also applies the adjustment.
		seekBar.setProgress(value-offset);
	}
	
	@Override
	protected void onFinishInflate(){
	    super.onFinishInflate();
	    titleView = (TextView) this.findViewById(R.id.picker_title);
	    valueView = (TextView) this.findViewById(R.id.picker_value);
	    seekBar = (SeekBar) this.findViewById(R.id.picker_sb);
	    backButton = (ImageButton) this.findViewById(R.id.backbutton);
	    if(title != null)
	    	titleView.setText(title);    
	    
	    if (progressDrawable != null) {
	    	seekBar.setProgressDrawable(progressDrawable);
	    }
	    seekBar.setOnSeekBarChangeListener(new SliderSeekListener(this));
		backButton.setOnClickListener(new BackClickListener2(this));
	}
}
