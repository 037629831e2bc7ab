/*
 * Shows a paged list of PMM entries for the logged-in account and lets the user open, select and
 * delete them. onCreate reads session values from FFMApp.getAccount(), resets the shared static
 * lists, builds the layout and ad banner, and starts FetchPMMsTask. fetchPmmPage posts the current
 * size of pmmData as the start offset, so each call asks for the rows after those already held.
 * parseItem maps one JSON entry onto a PMMItem. loadImage queues a thumbnail download whose reply
 * targets the activity's handler, and showThumbnail uses that reply to find the row on screen. A
 * delete sends the selected ids as one comma-joined list, and an exact "OK" reply clears every
 * list and fetches again from the start.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.object.PMMItem;
import com.RalsaRio.object.UserSettings;
import com.RalsaRio.util.AppLog;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class PMMList extends ListActivity {

	/**
	 * Static, so every instance of this activity shares it; onListItemClick indexes it by list
	 * position, so it must hold an entry for each clickable row, and onCreate replaces it with a
	 * new list.
	 */
	static ArrayList  pmmItems       = null;  // contains PMMItem

	static Integer  offset  = 0;
	PMMAdapter      adapter;

  // session parameters
	static String    sessionDir = new String("");

	// used by PMMAdapter in PMMList
  static ArrayList pmmData    = null;

	ListView        listView;
	ArrayList       selectedIds;
	/**
	 * Set in onCreate after ImageLoader.init runs when no instance exists yet, so every activity
	 * using the loader gets the same object.
	 */
	ImageLoader     imageLoader;  // singleton
	private String  hashCode;
	private String  baseUrl;
	TextView    	  titleView;
	RelativeLayout  footerLayout;
	LinearLayout    fetchingLayout;
	CheckBox        selectAllBox;
	private Button  cancelButton;
	private Button  deleteButton;

	// color chosen by user
  int               bgColor;
	private Context   context;
	private Integer   bgColorValue;
	/**
	 * Sent as the "lmt" row limit on each page request.
	 */
	private final int pageSize = 20;
  private final int maxCount = 50;
  boolean           loading  = false;
  Boolean           loadingFlag = false;
  private static UserSettings currentUser;
	private MediaHelper         apiClient   = new MediaHelper(this);
  Boolean                     loaded      = false;
	private String              pendingUrl  = null;

	// handler for reply messages from ImageLoader
	private final Handler handler = new PMMMessageHandler(this);

	//handler for onclick
	View.OnClickListener clickListener = new PMMItemClickListener(this);
	private View.OnClickListener selectAllListener = new SelectAllClickListener(this);
	private View.OnClickListener cancelListener    = new ClearSelectionClickListener(this);
	private View.OnClickListener deleteListener    = new DeleteMenuClickListener(this);
	View.OnClickListener imageListener     = new PMMItemClickListener(this);

	/**
	 * When there is no account, finish() is called but this method still returns normally, which
	 * is why onCreate tests currentUser again and returns early. Otherwise the title, thumbUrl and
	 * ownerId of the account become sessionDir, hashCode and baseUrl, which fetchPmmPage uses for
	 * its URL and cookie.
	 */
	private void loadSession()
	{
		// get session information from class created when user logged in
		currentUser = FFMApp.getAccount();
		if ( currentUser == null ) {
		  finish();
		}
		else {
			sessionDir = currentUser.title;
			hashCode   = currentUser.thumbUrl;
			baseUrl    = currentUser.ownerId;
		}
	}

  // main listener handler for thumb images
	protected void showThumbnail( Message msg )
	{
			PMMPagingState info = (PMMPagingState) msg.obj;
			Integer      pos  = -1;

			try {
				pos = listView.getFirstVisiblePosition();
        // Children of the ListView are only the rows on screen, so the index is the row's position
        // minus the first visible position: for id 12 with position 10 at the top, child 2 is
        // used. Rows scrolled out of view give no child, and nothing is drawn.
        View  listItem = listView.getChildAt(info.id - pos );
        if ( listItem != null ) {
					ClickableImage img      = (ClickableImage) listItem.findViewById(R.id.itemImage);
          imageLoader.displayImageWithClick( info.url, img, 4,
                  android.R.drawable.ic_menu_gallery, info.url,
                  imageListener );
        }
			} catch (Exception ex) {
        // Any failure, such as msg.obj not being a PMMPagingState, is logged with the row id and
        // the row keeps its old image.
        AppLog.logVerbose("postimg pos=" + info.id, ex.toString());
      }
	}

	final void loadImage(String url, String fname, int id)
	{
		// Message.obtain(handler) makes the handler the target of the reply, and the id stored in
		// the state is the list position that showThumbnail maps back to a visible row.
		Message msg = Message.obtain(handler);
    PMMPagingState info = new PMMPagingState(this);
  	info.id  = id;
  	info.url = url;
  	msg.obj = info;
    imageLoader.requestDownload(url, fname, msg);
	}

	protected void openItem( PMMItem item, int pos )
	{
		Bundle  bundle  = new Bundle();
    String  itemtype = item.itemType;
    // "SS" items open FFMPhotoPlayer with the thumbnail, the name and item.date, which parseItem
    // fills from the "item_url" field. Every other type opens AudioVideoAction with the whole item
    // as a parcelable and fileUrl as the intent data.
    if ( itemtype.equals("SS")) {
			Intent handlerIntent = new Intent(context, FFMPhotoPlayer.class);
			handlerIntent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
			Bundle values = new Bundle();
			values.putString("thumb",item.thumbUrl);
			values.putString("iuiurl",item.date);
			values.putString("itnm", item.itemName);
			handlerIntent.putExtras(values);
			startActivity ( handlerIntent );
		} else {
			Intent handlerIntent = new Intent(context, AudioVideoAction.class);
			bundle.putInt("pos", pos);
			bundle.putString("name",item.itemName);
			bundle.putString("from","PMMList");
			bundle.putParcelable("item",item);
			handlerIntent.setData( Uri.parse(item.fileUrl));
			// Only "RT" and "VD" add an itemType extra; other types leave that key out.
			if (  itemtype.equals("RT")) {
	  		bundle.putString("itemType","RT");
			} else if (  itemtype.equals("VD")) {
	  		bundle.putString("itemType","VD");
			}
			handlerIntent.putExtras(bundle);
			startActivityForResult(handlerIntent,7);
		}
	}

	// process returned data
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// Only request code 0 is handled here. A non-empty "lst" list is joined with commas, so
		// ["4","9"] builds "4,9," and the last character is cut to give "4,9". SendPMMTask then
		// sends it together with item_id and item_uid. A null or empty list sends nothing.
		if ( requestCode == 0 ) {
  		if ( resultCode == RESULT_OK ) {
  			Bundle bd = data.getExtras();
  		  ArrayList values   = bd.getStringArrayList("lst");
  			String item_id   = bd.getString("item_id");
  			String item_uid  = bd.getString("item_uid");
  			String  ids = new String("");
  			if ( values != null && values.size() > 0 ) {
  				for ( int ix = 0;ix < values.size() ; ix++) {
  					ids = ids + values.get(ix) + ",";
  				}
  				int len = ids.length();
  				ids = ids.substring(0,len-1);
  				SendPMMTask dltask = new SendPMMTask(this);
  				dltask.execute(new String[]{ids,item_id,item_uid});
  			}
  		}
  	}
  }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

  // requests the next page of PMMs
	final String fetchPmmPage( String partnerUid ) {
		// The start offset "stt" is the current pmmData size: with 40 rows loaded and pageSize 20,
		// the request covers rows 40 to 59. The cookie joins sessionDir and hashCode as
		// "sdir=...;h=...".
		String    baseurl  = this.baseUrl + "api/pmmApi.php";
		Hashtable params   = new Hashtable();
		params.put("uid",partnerUid);
		params.put("stt",Integer.toString(pmmData.size()));
		params.put("lmt",Integer.toString(this.pageSize));
		String             cookies = "sdir=" + sessionDir + ";h=" + hashCode;
		String resVal  = apiClient.requestPost( baseurl, cookies, params, false);  
		return resVal;
	}

	/**
	 * Returns "" when nothing is selected or when an exception is caught. Otherwise it returns the
	 * raw server reply, which handleDeleteResponse checks. This request uses
	 * currentUser.getCookie() rather than the cookie built in fetchPmmPage.
	 */
	final String deleteSelectedPmms()
	{
    String resVal = "";
		try {
			if ( selectedIds != null && selectedIds.size() != 0 ) {
    		ArrayList     values   = selectedIds;
    		String        ids  = new String("");

    		for (Iterator iter = values.iterator(); iter.hasNext();) {
    			ids = ids + iter.next()+",";
    		}

    		int len = ids.length();
    		// The list is known to be non-empty here, so there is always a trailing comma to drop.
    		ids = ids.substring(0,len-1);

    		String    baseurl    = this.baseUrl + "iui/deletePMMs.php";
    		Hashtable postParams = new Hashtable();
    		postParams.put("list",ids);
        String    cookies    = currentUser.getCookie();
    		resVal = apiClient.requestPost( baseurl, cookies, postParams, false );
			}
		} catch(Exception wfe) {
			AppLog.logVerbose("PMMList, deletePMM:Exception","Exception:"+wfe.getMessage());
		}
		return(resVal);
	}

	// called when items have been deleted
	private void refreshList(){

		// All three lists are emptied before the fetch, so the next page request sends stt=0 and
		// the list is rebuilt from the first row.
		pmmData.clear();
		selectedIds.clear();
		pmmItems.clear();

		footerLayout.setVisibility(View.GONE);
		fetchingLayout = (LinearLayout) findViewById(R.id.fetchingLayout);
		ImageView fetchingImg = (ImageView) fetchingLayout.findViewById(R.id.wheelAnim);
		// The cast needs the wheel image's drawable to be an AnimationDrawable; it sits outside
		// the try, so a mismatch is not caught here.
		AnimationDrawable wheelAnim = (AnimationDrawable)fetchingImg.getDrawable();
		wheelAnim.start();
		try {
			FetchPMMsTask fetchTask = new FetchPMMsTask(this);
			fetchTask.execute(sessionDir);
		} catch (Exception e) {
			AppLog.logVerbose("friendlist downloader exception",e.toString());
		}
	}

  // builds a PMMItem from one JSON entry, null if it has no mms_id
  synchronized PMMItem parseItem(JSONObject jsonItem)
  {
    // Without "mms_id" the result is null. If a getString call throws, the item filled so far is
    // returned rather than null. Several fields are stored under other names: mms_id goes to
    // title, item_url to date, time to imageUrl, mms_name to description, caption to author and
    // note to link.
    PMMItem item = new PMMItem();
    try {
		  // The local default "SS" only feeds the "VD" check below; item.itemType is left
		  // untouched when "item_type" is missing.
		  String itemType="SS";

	    if ( jsonItem.has("mms_id") ) {
	  	  item.title    = jsonItem.getString("mms_id");
	  	  if ( jsonItem.has("item_type")) {
					itemType    = jsonItem.getString("item_type");
	  	    item.itemType = itemType;
	  	  }
	  	  if ( jsonItem.has("file_type")) {
					item.fileType    = jsonItem.getString("file_type");
	  	  }
	  	  if ( jsonItem.has("item_id")) {
					item.itemId    = jsonItem.getString("item_id");
	  	  }
	  	  if ( jsonItem.has("uid")) {
					item.uid    = jsonItem.getString("uid");
	  	  }
	  	  if ( jsonItem.has("url")) {
					item.url    = jsonItem.getString("url");
	  	  }
	  	  if ( jsonItem.has("item_url")) {
					item.date = jsonItem.getString("item_url");
	  	  }
	  	  if ( jsonItem.has("thumb_url")) {
					item.thumbUrl    = jsonItem.getString("thumb_url");
	  	  }
	  	  if ( jsonItem.has("file")) {
					item.fileName    = jsonItem.getString("file");
	  	  }
	  	  if ( jsonItem.has("file_url")) {
					item.fileUrl    = jsonItem.getString("file_url");
	  	  }
	  	  // For "VD" entries, file_url is copied into both fileUrl and videoUrl.
	  	  if ( itemType.equals( "VD")) {
		  		if ( jsonItem.has("file_url")) {
	  				item.videoUrl   = jsonItem.getString("file_url");
	  	    }
	  	  }
	  	  if ( jsonItem.has("time")) {
	  	    item.imageUrl = jsonItem.getString("time");
	  	  }
	  	  if ( jsonItem.has("item_name")) {
			  item.itemName   = jsonItem.getString("item_name");
	  	  }
	  	  if ( jsonItem.has("mms_name")) {
			  item.description   = jsonItem.getString("mms_name");
	  	  }
	  	  if ( jsonItem.has("caption")) {
			  item.author   = jsonItem.getString("caption");
	  	  }
	  	  if ( jsonItem.has("note")) {
			  item.link   = jsonItem.getString("note");
	  	  }
	  	  if ( jsonItem.has("blog_url")) {
			  item.blogUrl   = jsonItem.getString("blog_url");
	  	  }
      }
      else {
    	  item = null;
      }
    } catch (Exception e) {
  		AppLog.logVerbose("skipping ",e.toString());
    }
    return(item);
   }

	void handleDeleteResponse( String resVal)
	{
		try {
			// Only a reply that trims to exactly "OK" shows the toast and reloads. Any other reply
			// does nothing, and a null reply throws inside the try and is only logged.
			if ( resVal.trim().equals("OK") ) {
				CharSequence text = "Your selected PMMs have been deleted.";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(this, text, duration);
				toast.show();
				// refresh all the data
				refreshList();
			}
		}
		catch(Exception wfe){
			AppLog.logVerbose("PMMList, processSendPMMTask:Exception",wfe.toString());
		}
	}

	final void handleSendResponse( String resVal)
	{
		try {
			// Unlike deletion, any reply that starts with "OK", such as "OK 12", counts as a
			// success.
			if ( resVal.trim().startsWith("OK") ) {
				CharSequence text = "You just sent a PMM.";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(this, text, duration);
				toast.show();
			}
		}
		catch(Exception wfe){
			AppLog.logVerbose("PMMList, processSendPMMTask:Exception",wfe.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// get session information from class created when user logged in
		loadSession();
		// loadSession has already called finish(), so the rest of the setup is skipped.
		if ( currentUser == null ) {
			return;
		}

		if ( ImageLoader.getInstance() == null ) {
			ImageLoader.init(this);
		}
		if ( AppStateManager.getInstance() == null ) {
			AppStateManager.createInstance();
		}
		imageLoader = ImageLoader.getInstance();

		// from profile data
		SharedPreferences prefs = getSharedPreferences( "RalsaRio", MODE_PRIVATE);
		// Falls back to the sky background colour when no colour was saved. bgColor only changes
		// when MediaHelper.drawablesByColor holds the saved value as a key.
		bgColorValue  = prefs.getInt("bgclrval",getResources().getColor(R.color.mainbg_sky));
		// user may have switched from original preferences color
		HashMap clrMap = MediaHelper.drawablesByColor;
		if ( clrMap != null && bgColorValue != null ) {
			if ( clrMap.containsKey( bgColorValue)) {
				bgColor     	=  (Integer) clrMap.get( bgColorValue);
			}
		}
		loaded   = false;

		// pmmData always ends up as a new empty list here, so the adapter starts empty and the
		// first fetch requests offset 0.
		pmmData  = null;
		PMMList.offset = 0;

		if ( pmmData == null ) {
			pmmData  = new ArrayList();
		}

		pmmItems = new ArrayList();

		setContentView(R.layout.pmmlist);

		String admobId = this.getResources().getString(R.string.ffm_admob_unitid);
		AdView adView = new AdView(this);
		adView.setAdUnitId(admobId);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setVisibility(View.VISIBLE);
		com.google.android.gms.ads.AdRequest adRequest =
				new com.google.android.gms.ads.AdRequest.Builder().build();

			LinearLayout bannerLayout = (LinearLayout)findViewById(R.id.ffmAdLayout);
			bannerLayout.addView(adView);
			adView.loadAd(adRequest);

		// show progress bar
		fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout);
		// The background colour goes on the grandparent of the fetching layout.
		RelativeLayout rl = (RelativeLayout) fetchingLayout.getParent().getParent();
		if ( rl != null && bgColorValue != null ) {
			rl.setBackgroundColor(bgColorValue);
		}

		if ( pmmData.size() > 0 ) {
			fetchingLayout.setVisibility(View.GONE);
		}
		else {
			fetchingLayout.setVisibility(View.VISIBLE);

			try {
				FetchPMMsTask fetchTask = new FetchPMMsTask(this);
				fetchTask.execute(sessionDir);
			} catch (Exception e) {
				AppLog.logVerbose("friendlist downloader exception",e.toString());
			}
		}

		adapter = new PMMAdapter(this,this,R.layout.pmm_item,pmmData);
		setListAdapter(adapter);
		listView = getListView();
		selectAllBox = (CheckBox)findViewById(R.id.titleCheckBox);
		footerLayout = (RelativeLayout)findViewById(R.id.friendlistFooter);

		titleView = (TextView) findViewById(( R.id.flistTitle));
		// The count is taken at creation time.
		titleView.setText("PMM Inbox: " + String.valueOf(pmmData.size()));

    footerLayout.setVisibility(View.GONE);

		listView.setOnScrollListener(new PMMScrollListener(this));

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE );
		// The selection list is created here; refreshList and deleteSelectedPmms read it.
		selectedIds = new ArrayList();

		selectAllBox.setOnClickListener(selectAllListener);
		cancelButton = (Button) findViewById(R.id.Cancel);
		deleteButton = (Button) findViewById(R.id.Delete);

		cancelButton.setOnClickListener(cancelListener);
		deleteButton.setOnClickListener(deleteListener);
		if(fetchingLayout.getVisibility()==View.VISIBLE)
		{
			// Posting the runnable makes it run from the UI queue after this method returns, not
			// inside onCreate.
			fetchingLayout.post(new PMMWheelRunnable(this));
		}
	}

	//click listener for list items
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PMMItem item = (PMMItem) PMMList.pmmItems.get(position);
		openItem( item, position);
	}
}
