/*
 * Shows a list of QuickActionItems in a popup, drawn by MsgOptionsAdapter. Its left edge is
 * centred for a 200 dp width, and its top is set by an offset measured from the screen bottom.
 * Callers add items, optionally call setYOffset, then call show. show prepares the window, builds
 * the adapter over items and places the window.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.RalsaRio.main.R;

import java.util.ArrayList;

public class MsgOptionsPopup extends BasePopup {
	private final View contentView;
	private ListView listView;
	private MsgOptionsAdapter adapter;
	private final Context context;
	/**
	 * -1 means unset, and show() then computes a default. show() stores its x result back in
	 * xPos.
	 */
	private int xPos = -1;
	/**
	 * -1 means unset. A set value is a distance up from the bottom of the display, not a top
	 * coordinate.
	 */
	private int yPos = -1;
	/**
	 * Fixed to the pop-down animation in the constructor; nothing shown here changes it.
	 */
	private int animStyle;
	final LayoutInflater inflater;
	ArrayList items = new ArrayList();

	public MsgOptionsPopup(View anchor, int popupstyle) {
		super(anchor);
		animStyle = R.style.Animations_PopDownMenu;
		context = anchor.getContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup)inflater.inflate(R.layout.ffm_main_msg_options, null);
		listView = (ListView)contentView.findViewById(R.id.listopts);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		setContentView(contentView);
	}

	private void setupAdapter()
	{
		try
		{
			adapter = new MsgOptionsAdapter(this, context, R.layout.ffm_main_msg_item, items);
			listView.setAdapter(adapter);
		}
		catch(Exception e){}
	}

	public Integer getPositionForView(View v)
	{
		if(v == null)
			return null;
		int pos =  listView.getPositionForView(v);
		return pos;
	}
	
	public void show() {
		prepareWindow();
		setupAdapter();
		int width,height,y;

		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		
		final float scale = context.getResources().getDisplayMetrics().density;
		int myWidth = (int)(200 * scale + 0.5f);
		int myHeight = (int)(300 * scale + 0.5f);
		// Computed only on the first show and then reused, so later shows keep the first x. For
		// example, a 1080-pixel-wide display at density 3.0 gives (1080 - 600) / 2 = 240.
		if (xPos < 0)
			xPos = (width - myWidth)/2;

		// A set offset is measured from the bottom of the screen
		if (yPos < 0)
			y = 100;
		else
			y = height - yPos;
		
		window.setAnimationStyle(animStyle);
		// With setYOffset(300) on a 1920-pixel-high display, the top sits at 1620; when unset, it
		// sits 100 pixels from the top.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, y);
	}

	public void setYOffset(int yOff) {
		yPos = yOff;
	}

	public void addItem(QuickActionItem item) {
		items.add(item);
	}
}
