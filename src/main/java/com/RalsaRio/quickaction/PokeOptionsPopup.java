/*
 * Shows QuickActionItems with icons in a popup centred on the screen, with rows drawn by
 * PokeOptionsAdapter. Callers add items and may call setAnimated before show. show prepares the
 * window, builds a fresh adapter over items and positions the window with a left-side pop-down
 * animation.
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

public class PokeOptionsPopup extends BasePopup {
	private final View contentView;
	private ListView listView;
	private PokeOptionsAdapter adapter;
	/**
	 * Package-visible so the adapter can load icon drawables through it.
	 */
	final Context context;
	final LayoutInflater inflater;
	ArrayList items = new ArrayList();
	/**
	 * Defaults to true; the adapter checks it for every row it binds.
	 */
	boolean animated = true;
	
	public PokeOptionsPopup(View anchor, int popupstyle) {
		super(anchor);
		context = anchor.getContext();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = (ViewGroup)inflater.inflate(R.layout.pokelistoptions, null);
		listView = (ListView)contentView.findViewById(R.id.listopts);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		setContentView(contentView);
	}

	private void setupAdapter()
	{
		try
		{
			// The layout id given to ArrayAdapter is not used for rows, because the adapter's
			// getView inflates chat_poke_item itself.
			adapter = new PokeOptionsAdapter(this, context, R.layout.poke_item, items);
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
		int width,height;

		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		
		final float scale = context.getResources().getDisplayMetrics().density;
		int myWidth = (int)(200 * scale + 0.5f);
		int myHeight = (int)(300 * scale + 0.5f);
		
		// Centred for a 200 by 300 dp window; on a 720 by 1280 screen at density 2.0, this gives x
		// 160 and y 340.
		int xPos = (width - myWidth)/2;
        int yPos = (height - myHeight)/2;
		
		window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void addItem(QuickActionItem item) {
		items.add(item);
	}
	
	public void setAnimated(boolean set) {
		animated = set;
	}
}
