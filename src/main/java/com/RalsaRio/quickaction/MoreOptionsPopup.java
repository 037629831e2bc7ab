/*
 * Shows a ListView of QuickActionItems in a popup centred on the screen, with rows drawn by
 * MoreOptionsAdapter. Callers add items with addItem and then call show or showInMode. Showing
 * stores the mode, prepares the window, builds a fresh adapter over the items list and positions
 * the window. Because the adapter reads mode and items from this popup on every row, mode must be
 * set before the adapter is built. getPositionForView maps a tapped row view back to its index in
 * the list.
 */
package com.RalsaRio.quickaction;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;

import java.util.ArrayList;

public class MoreOptionsPopup extends BasePopup {
	private final View contentView;
	private ListView listView;
	private MoreOptionsAdapter adapter;
	private final Context context;
	final LayoutInflater inflater;
	/**
	 * Shared with the adapter, which indexes it directly instead of using its own copy.
	 */
	ArrayList items = new ArrayList();
	int mode = 0; // 0 uses the message options layouts, otherwise the player more-options layouts
	
	public MoreOptionsPopup(View anchor, int popupstyle) {
		super(anchor);
		context = anchor.getContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup)inflater.inflate(R.layout.ffm_main_msg_options, null);
		listView = (ListView)contentView.findViewById(R.id.listopts);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		setContentView(contentView);
	}

	/**
	 * A displaystyle of 0 inflates the message-options container and any other value inflates the
	 * player container. The row layout is chosen separately, from the mode passed to showInMode.
	 */
	public MoreOptionsPopup(View anchor, int popupstyle, int displaystyle) {
		super(anchor);
		context = anchor.getContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (displaystyle == 0)
			contentView = (ViewGroup)inflater.inflate(R.layout.ffm_main_msg_options, null);
		else
			contentView = (ViewGroup)inflater.inflate(R.layout.ffm_player_more_options, null);
		listView = (ListView)contentView.findViewById(R.id.listopts);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		setContentView(contentView);
	}
	
	private void setupAdapter()
	{
		try
		{
			if (mode == 0)
				adapter = new MoreOptionsAdapter(this, context, R.layout.ffm_main_msg_item, items);
			else
				adapter = new MoreOptionsAdapter(this, context, R.layout.ffm_player_more_item, items);
			listView.setAdapter(adapter);
		}
		catch(Exception e) { AppLog.logVerbose("creation listview exception", e.toString()); }
	}

	public Integer getPositionForView(View v)
	{
		// A null view gives null. Otherwise the ListView's answer is returned, which is
		// ListView.INVALID_POSITION (-1) for a view that is not in the list.
		if(v == null)
			return null;
		int pos =  listView.getPositionForView(v);
		return pos;
	}
	
	public void show() {
		showInMode(0);
	}
	
	public void showInMode(int myMode) {
		// The mode must be stored before setupAdapter, because both the adapter's layout choice
		// and getView read it.
		mode = myMode;
		prepareWindow();
		setupAdapter();
		int width,height;

		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		
		final float scale = context.getResources().getDisplayMetrics().density;
		// 200 dp by 300 dp converted to pixels and rounded; at density 2.0 this gives 400 by 600.
		int myWidth = (int)(200 * scale + 0.5f);
		int myHeight = (int)(300 * scale + 0.5f);
		
		// These sizes only centre the window's top-left corner; on a 1080 by 1920 screen at
		// density 2.0, x is 340 and y is 660.
		int xPos = (width - myWidth)/2;
        int yPos = (height - myHeight)/2;
        
        if (mode == 0)
        {
        	window.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
        	window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }
        else
        {
        	// In any mode other than 0, the height is 50 dp per item, so 4 items at density 2.0
        	// give 400 px; the width is 215 dp.
        	myHeight = (int)((50 * items.size()) * scale + 0.5f);
        	myWidth = (int)(215 * scale + 0.5f);
        	xPos = (width - myWidth)/2;
            yPos = (height - myHeight)/2;
            window.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
    		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        }	
	}
	
	public void addItem(QuickActionItem item) {
		items.add(item);
	}
}
