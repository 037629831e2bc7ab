/*
 * Shows a paged list of flirt texts and returns the one the user picks. onCreate sets up the
 * shared ImageLoader as a byte cache, binds the flirts list to a FlirtRowAdapter and starts a
 * FlirtLoader. fetchFlirtPage reads one page of pageSize items at the current offset, from the
 * cache or from the server. Picking a row ends the activity with the flirt string as its result,
 * and a new intent clears the list and paging and loads again.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlirtList extends Activity
{
	/**
	 * Sent to the server as "lmt" and used to turn offset into a page number.
	 */
	final int pageSize = 20;
	public ArrayList flirts = null;
	ListView listView;
	public Integer pageIndex = 0, offset = 0;
	Context context;
	MediaHelper httpHelper = new MediaHelper(this);
	ImageLoader flirtCache;
	LinearLayout fetchingLayout;
	ImageView fetchWheel;
	TextView titleView;
	FlirtRowAdapter adapter;

	public String fetchFlirtPage()
	{
		Hashtable<String, String> postParams = null;
		String rtItems = "";
		
		postParams = new Hashtable<String,String>();
		postParams.put("lmt", String.valueOf(pageSize));
		postParams.put("stt", String.valueOf(offset));
		// pages are cached by their 1-based page number; only a page with status "OK" is kept, so
		// an error reply is asked for again on the next load
		String cacheKey = "FLIRT_" + String.valueOf((offset/pageSize) + 1);
		// With offset 40 and pageSize 20, the key is "FLIRT_3".
		if (flirtCache.isCached(cacheKey))
			rtItems = new String(flirtCache.getCachedBytes(cacheKey));
		else
		{
			rtItems = (httpHelper.requestPost("http://mmm.mediashare.example/api/fetchFlirtList.php", "", postParams, false));
			try {
				// A reply that is not JSON or has no "sts" field throws here; it is still
				// returned, just not cached.
				if (new JSONObject(rtItems).getString("sts").trim().equals("OK"))
					flirtCache.cacheBytes(cacheKey, rtItems.getBytes());
			} catch (JSONException e) {
			}
		}
		return rtItems;
	}
	
	public void showFlirtMenu(int pos, View v)
	{
		FlirtPopup flirtPopup = new FlirtPopup(this, v);
		flirtPopup.showFlirt(pos);
	}
	
	public boolean selectFlirt(int pos)
	{
		// pos must index flirts; a null entry returns false and the activity stays open.
		String flirt = (String) flirts.get(pos);
		if(flirt != null)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("flirt", flirt);
			intent.putExtras(bundle);
			// The chosen text goes back to the caller under the "flirt" key.
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return false;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle bundle) 
    {
    	super.onCreate(bundle);
    	context = this;
		flirts = new ArrayList();
		// The loader is a process-wide singleton, created here only if nothing has created it yet.
		if(ImageLoader.getInstance() == null)
			ImageLoader.init(this);
		flirtCache = ImageLoader.getInstance();
    	pageIndex = 0;
    	offset = 0;
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flirt_list);
        MediaHelper.showAdBanner(this);
        fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
        fetchWheel = (ImageView) findViewById(R.id.fetchWheel);
        titleView = (TextView) findViewById(R.id.flirtListTitle);
        titleView.setText("Pick a flirt");

        adapter = new FlirtRowAdapter(this, context, R.layout.flirt_row, flirts);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FlirtItemClickListener(this));
        // The loader starts after the adapter is attached, so rows it adds can be shown.
        new FlirtLoader(this).execute();
        listView.post(new AnimationStarter4(this));
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    {
    	super.onNewIntent(intent);
    	// Clearing the list and resetting paging before reloading makes the new load start again
    	// from page 1.
    	flirts.clear();
    	pageIndex = 0;
    	offset = 0;
    	adapter.notifyDataSetChanged();
    	try
    	{
    		new FlirtLoader(this).execute();
    	}
    	catch (Exception e)
		{
		}
    }
}
