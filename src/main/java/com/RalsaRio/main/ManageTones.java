/*
 * Lists the audio entries that the media store holds in phone (internal) and external storage,
 * filtered by a tab (ringtone, alarm, notification, music), and lets the user pick, preview,
 * manage or upload them. onCreate reads the mode, tab and upload target from a deep link or the
 * intent extras, then calls loadTones, which rebuilds allTones and phoneTones from two media store
 * queries and posts a message to updateHandler. refreshList copies allTones into displayList, the
 * list the adapter shows. In mode 4 a long press opens a context menu whose item ids drive
 * onContextItemSelected. Uploads run through UploadActivity (request 333), then uploadTone and
 * UploadTask2, with onUploadResult handling the reply.
 */
package com.RalsaRio.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.RalsaRio.mms.sendPMM;
import com.RalsaRio.slidingmenu.SlidingMenuBaseActivity;
import com.RalsaRio.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ManageTones extends SlidingMenuBaseActivity {
	
	/**
	 * Projection for the internal store; loadTones finds the id, title, data, size and duration
	 * columns by name, and the four type flags through mediaTypeColumns.
	 */
	private static final String[] internalColumns = {
		MediaStore.Audio.Media._ID,			// 0
		MediaStore.Audio.Media.DATA,		// 1
		MediaStore.Audio.Media.SIZE,		// 2
		MediaStore.Audio.Media.DURATION,	// 3
		MediaStore.Audio.Media.TITLE,		// 4
        MediaStore.Audio.Media.IS_RINGTONE,		// 5
        MediaStore.Audio.Media.IS_ALARM,			// 6
        MediaStore.Audio.Media.IS_NOTIFICATION,	// 7
        MediaStore.Audio.Media.IS_MUSIC			// 8
    };
	
	
	/**
	 * Same columns and order as internalColumns, used for the external store query.
	 */
	private static final String[] externalColumns = {
        MediaStore.Audio.Media._ID,			// 0
		MediaStore.Audio.Media.DATA,		// 1
		MediaStore.Audio.Media.SIZE,		// 2
		MediaStore.Audio.Media.DURATION,	// 3
		MediaStore.Audio.Media.TITLE,		// 4
        MediaStore.Audio.Media.IS_RINGTONE,		// 5
        MediaStore.Audio.Media.IS_ALARM,			// 6
        MediaStore.Audio.Media.IS_NOTIFICATION,	// 7
        MediaStore.Audio.Media.IS_MUSIC			// 8
    };
	
	/**
	 * Index i here is both a tab index (0 ringtone, 1 alarm, 2 notification, 3 music) and the slot
	 * in ToneItem.flags, so the order must match typeNames, tabTitles and typeLabels.
	 */
	static final String[] mediaTypeColumns = {
		MediaStore.Audio.Media.IS_RINGTONE,		// 0
        MediaStore.Audio.Media.IS_ALARM,			// 1
        MediaStore.Audio.Media.IS_NOTIFICATION,	// 2
        MediaStore.Audio.Media.IS_MUSIC			// 3
	};
	
	/**
	 * Indexed by selectedTab for the "Pick a ..." title used outside modes 4 and 5.
	 */
	private static final String[] typeNames = {
		"Ringtone",
		"Alarm Sound",
		"Notification Sound",
		"Music"		
	};
	
	/**
	 * Indexed by selectedTab for the title in mode 4.
	 */
	private static final String[] tabTitles = {
		"Ringtones on Phone",
		"Alarms on Phone",
		"Alerts on Phone",
		"Musics on Phone"		
	};
		
	/**
	 * Column 0 is the file path and column 1 the title, the order toneFromUri reads them in.
	 */
	private static final String[] uriProjection = {
		android.provider.MediaStore.Audio.AudioColumns.DATA,
		android.provider.MediaStore.Audio.AudioColumns.TITLE			
	};
		
	private String baseUrl=null;
    Context context;
    String userId, hashCode;
    ProgressDialog progressDialog;
    private UploadDialog uploadDialog;
    ListView listView;
    LinearLayout recordLayout;
    RelativeLayout footerLayout;
    String defaultToneUri;
    Integer backgroundColor;
    AlertDialog dialog;
    private Integer itemId;
    private String blogUrl;
    Hashtable postParams;
    Integer uploadType;
    int bgColor;
    /**
     * Screen mode: 4 manages tones with a context menu, 5 uploads (set by a deep link), 6 opens on
     * the music tab, any other value is a plain picker; extras may override the default of 2.
     */
    int mode = 2;
	ToneListAdapter adapter;
	MediaHelper mediaHelper = new MediaHelper(this);
	ToneItem selectedTone;
	/**
	 * One player shared by preview and stop calls; reset on each preview and released only in
	 * onDestroy.
	 */
	MediaPlayer player = new MediaPlayer();
	TextView titleView;
	Button cancelButton,selectButton,ringtoneTab,musicTab,alertTab,alarmTab;
	/**
	 * Shown by the adapter; refreshList refills it from allTones in place, so the adapter keeps
	 * the same list object.
	 */
	ArrayList displayList;
	ArrayList allTones;	
	/**
	 * Holds only entries from the internal store, also added to allTones.
	 */
	ArrayList phoneTones;
	int toneCount;
	
	/**
	 * Upload album number, sent as "u" plus the number (103 gives "u103"); a deep link or the
	 * upload screen's result can replace it.
	 */
	Integer albumId = 103;
	/**
	 * Index into mediaTypeColumns, typeNames and tabTitles; selectTab keeps it between 0 and 3.
	 */
	int selectedTab = 0;	
	/**
	 * Set once a tone arrives through request code 1, which makes uploadTone add the "r"
	 * parameter.
	 */
	private boolean pendingUpload = false;
	
	/**
	 * Labels for the multi-choice dialog, checked against selectedTone.flags in the same order.
	 */
	final CharSequence[] typeLabels = {"Ringtone", "Alarm", "Alert", "Music"};
	
	public ManageTones() {
		super(R.string.title_bar_about);
	}	
		 
	 final Handler updateHandler=new ToneUpdateHandler(this);
		 
	 View.OnClickListener tabClickListener = new ToneClickListener(this);
		 
	 Uri defaultRingtoneUri = null;

	 View.OnClickListener cancelClickListener = new FinishClickListener3(this);

	 View.OnClickListener selectClickListener = new ConfirmResultClickListener(this);

	 AdapterView.OnItemClickListener pickItemClickListener = new ToneItemClickListener2(this);

	 View.OnClickListener closeClickListener = new CloseMenuClickListener(this);
		
	 /**
	  * Reads the title and path of one entry; if the query fails or finds no row, the returned
	  * item is still a fresh, empty ToneItem, never null. The caller sets the uri afterwards.
	  */
	 private ToneItem toneFromUri(Uri uri) {
		ToneItem result = new ToneItem(this);
		try {
			Cursor c = managedQuery(uri, uriProjection, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					result = new ToneItem(this);
					result.title = c.getString(1);
					result.fileName = c.getString(0);
				}
			}
		} catch (Exception e) {
			AppLog.logVerbose("uritoaudio exception",e.toString());
		}
		return result;
	}	
	
    /**
     * Called before menus, dialogs and lifecycle exits so a preview never keeps playing behind
     * them.
     */
    final void stopPlayback() {
    	player.stop();
    }
        
    
    /**
     * The dialog starts with the tone's current type flags checked; its listeners take the choices
     * from there.
     */
    private void showAudioTypeDialog() {
    	stopPlayback();
    	if ((selectedTone==null) || (selectedTone.uri==null)) return;
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Set Audio Type");
		builder.setMultiChoiceItems(typeLabels, selectedTone.flags, new MultiChoiceListener(this));
		builder.setPositiveButton("Save", new AudioTypeConfirmListener(this));
		builder.setNegativeButton("Cancel", new DialogCancelListener(this));
		dialog = builder.create();
		dialog.show();   		
    }
  
    /**
     * Request code 200; the contact screen gets the tone uri as its data.
     */
    private void openChooseContact() {
    	if ((selectedTone!=null) && (selectedTone.uri!=null)) {
    		try {
    			Intent intent=new Intent(this,ChooseContactActivity.class);
    			intent.setData(selectedTone.uri);
    			startActivityForResult(intent,200);
    		} catch (Exception e) {
    			Toast.makeText(this,"Couldn't open Choose Contact window, please try set it later",Toast.LENGTH_LONG).show();
    		}
    	}
    }
           
    /**
     * reset returns the player to its idle state, which setDataSource needs even if a previous
     * preview is still prepared or playing; prepare is synchronous, and any failure is only
     * printed, so no sound plays.
     */
    final void playTone() {
    	if ((selectedTone!=null) && (selectedTone.uri!=null)) {
			try {
				player.reset();
				player.setDataSource(this, selectedTone.uri);
				player.setLooping(false);
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Hands the tone uri to the messaging screen as type 5 and closes this screen first.
     */
    private void shareTone() {
        if ((selectedTone==null) || (selectedTone.uri==null)) return;
        
		Intent sendIntent = new Intent(this,sendPMM.class);
		Bundle b = new Bundle();
		b.putInt("type", 5);
		b.putString("url", selectedTone.uri.toString());
		sendIntent.putExtras(b);
		finish();
		startActivity(sendIntent);
    }
    
    /**
     * Only asks; the positive button's listener performs the deletion.
     */
    private void confirmDelete() {
    	if ((selectedTone==null) || (selectedTone.uri==null)) return;
    	CharSequence s1 = getResources().getText(R.string.confirm_delete_ringtone);
    	String s2 = "Delete "+selectedTone.title;
        new AlertDialog.Builder(this)
            .setTitle(s1)
            .setMessage(s2)
            .setPositiveButton(R.string.delete_ok_button, new DialogConfirmListener(this))
            .setNegativeButton(R.string.delete_cancel_button, new NoOpDialogListener(this))
            .setCancelable(true)
            .show();		
    }
              
    /**
     * Writes the system default ringtone, remembers it locally and reloads so the list reflects
     * the change.
     */
    private void setAsDefault() {
    	if ((selectedTone==null) || (selectedTone.uri==null)) return;
    	RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_RINGTONE, selectedTone.uri);
    	defaultRingtoneUri = selectedTone.uri;
    	loadTones();
    	Toast.makeText(this, "The default tone has been set.", Toast.LENGTH_LONG).show();
    }
        
    /**
     * Needs both the media uri and the file path. Removing the media store row after the file
     * means the list no longer shows the tone, and both outcomes reload the list before the toast.
     */
    final void deleteTone() {
        if ((selectedTone==null) || (selectedTone.uri==null) || (selectedTone.fileName==null)) return;
		try {
			File file = new File(selectedTone.fileName);
			if (file!=null) {
				// a failed file deletion is ignored, the media entry is removed anyway
				file.delete();
			}
			getContentResolver().delete(selectedTone.uri, null, null);
		} catch (Exception e) {
			AppLog.logVerbose("managetone",e.toString());
			loadTones();
			Toast.makeText(this, "This ringtone could not be deleted from your phone", Toast.LENGTH_LONG).show();
			return;
		}
		loadTones();
		Toast.makeText(this, "This ringtone has been deleted from your phone", Toast.LENGTH_LONG).show();
    }
       
	/**
	 * Builds a filter such as "is_ringtone=1" from the tab index; for music (3) it also requires a
	 * duration above 10000 ms, so clips of 10 seconds or less are left out. Rows come sorted by
	 * the title key.
	 */
	public Cursor queryExternalTones(int type) {
	    String where = ManageTones.mediaTypeColumns[type ]+ "=1";
	    if (type==3) where+=" and duration>\"10000\"";
	    
		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		    		ManageTones.externalColumns, where, null, MediaStore.Audio.Media.TITLE_KEY);
		if (cursor==null) {
			Toast.makeText(this, "Unable to access phone storage.",Toast.LENGTH_LONG).show();
			finish();		 			
		}
		startManagingCursor(cursor);		 
		return cursor;		 
	}		 
	 
   /**
    * Rebuilds displayList from allTones and sets the title with the count, for example "Ringtones
    * on Phone (12)" in mode 4, "Upload Ringtones (12)" in mode 5, or "Pick a Ringtone (12)"
    * otherwise.
    */
   synchronized void refreshList() {
	   displayList.clear();
	   for (int i=0;i<allTones.size();i++)
		   displayList.add(allTones.get(i));
	   toneCount = displayList.size();
	   adapter.notifyDataSetChanged();
	   if (mode==5) {
		   titleView.setText("Upload Ringtones ("+toneCount+")");
	   } else if (mode==4) {
	   	   titleView.setText(tabTitles[selectedTab]+" ("+toneCount+")");     	    
	   } else {
		   titleView.setText("Pick a "+typeNames[selectedTab]+" ("+toneCount+")");
	   }
	   
   }
   
    /**
     * Item ids here must match the switch in onContextItemSelected; "Close" (9) is not matched
     * there and goes to the superclass.
     */
    void buildContextMenu(ContextMenu menu) {
    	menu.clear();
    	// Default ringtone and per-contact assignment make sense only on the ringtone tab.
    	if (selectedTab==0) {
    		menu.add(0, 2,0, R.string.context_menu_default);
    		menu.add(0, 4,0, R.string.context_menu_contact);
    	}    		
    	menu.add(0, 8,0, "Change Audio Type");
    	if (selectedTab!=3) {
    		// Upload appears only when a server base address is known, and never on the music tab.
    		if (baseUrl!=null) {
    			menu.add(0, 6, 0, R.string.context_menu_upload);
    		}
    		// Build.VERSION.SDK is the API level as a string; Share is offered from level 5 up.
    		if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
            	menu.add(0, 7, 0, "Share");    		
            }   
    	}
    	menu.add(0, 3, 0, R.string.context_menu_delete);
    	menu.add(0, 9, 0, "Close");    	        	   
    }
   
   /**
    * Builds the form for UploadTask2 in the postParams field and shows a cancelable progress
    * dialog. i_cat falls back to "RT11" when null; i_setting is upper-cased, so it must not be
    * null.
    */
   public void uploadTone(CharSequence title,String i_setting, String i_cat) {
	   if ((selectedTone==null) || (selectedTone.uri==null)) return;		
		String url = baseUrl + "/blog/uploadIphoneV.php";
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Upload");
		progressDialog.setMessage("Uploading, Please Wait");
		
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
		postParams = new Hashtable();
		if (i_cat==null) i_cat="RT11";
		postParams.put("i_cat",i_cat);
		postParams.put("album", "u"+albumId.toString());
		
		if (pendingUpload) postParams.put("r","1");
		
		postParams.put("uri", selectedTone.uri.toString());
		postParams.put("type", "1");
		postParams.put("itemname", title.toString());
		postParams.put("setting",i_setting.toUpperCase());
		new UploadTask2(this).execute(new String[]{url});
   }
    
    /**
     * A null reply or any reply whose "status" is not "OK" shows the same failure toast, as does a
     * malformed JSON body. On success the "blog" and "item" values are kept for shareLink and the
     * follow-up choice dialog.
     */
    public void onUploadResult(String results) {
    	if (results==null) {
    		Toast.makeText(this, "Your tone failed to be uploaded", Toast.LENGTH_LONG).show();
    	} else {
    		try {
        		JSONObject json = new JSONObject(results);
        		String status = json.getString("status").trim();
        		if (status.equals("OK")) {
        			blogUrl=json.getString("blog");
        			itemId=json.getInt("item");
        			new AlertDialog.Builder(ManageTones.this)
                    .setTitle("Upload Sucesss") 
                    .setMessage("Your tone has been successfully uploaded. Share it with friends now?")
                    .setPositiveButton(R.string.share_ok_button, new DialogChoiceListener(this))
                    .setNegativeButton("Blog Album", new OtherDialogChoiceListener(this))
                    .setCancelable(true)
                    .show();        			
        		} else {
        			Toast.makeText(this, "Your tone failed to be uploaded", Toast.LENGTH_LONG).show();
        		}
        	} catch(Exception ex) {
        		Toast.makeText(this, "Your tone failed to be uploaded", Toast.LENGTH_LONG).show();
        	}
    	}
    }
    
    /**
     * Maps the clicked button to a tab index, then marks that tab as focused and all others as
     * normal. A null view keeps the current tab and only repaints, which onCreate uses; the result
     * tells whether the tab changed.
     */
    boolean selectTab(View view) {
    	int old = selectedTab;
    	if (view==ringtoneTab) {
    		selectedTab=0;
    	} else if (view==musicTab) {
    		selectedTab=3;
    	} else if (view==alertTab) {
    		selectedTab=2;
    	} else if (view==alarmTab) {
    		selectedTab=1;
    	}
    	ringtoneTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	musicTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	alertTab.setBackgroundResource(R.drawable.tab_btn_normal);
    	alarmTab.setBackgroundResource(R.drawable.tab_btn_normal);
		if (selectedTab==0) {
			ringtoneTab.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (selectedTab==3) {
			musicTab.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (selectedTab==2) {
			alertTab.setBackgroundResource(R.drawable.tab_btn_focused);
		} else if (selectedTab==1) {
			alarmTab.setBackgroundResource(R.drawable.tab_btn_focused);
		}   
		return old!=selectedTab;
    } 
    
	/**
	 * Same filter as queryExternalTones, applied to the internal store.
	 */
	public Cursor queryInternalTones(int type) {
		String where = mediaTypeColumns[type ]+ "=1";
		if (type==3) where+=" and duration>\"10000\"";
			
		Cursor cursor = managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				internalColumns, where,	null, MediaStore.Audio.Media.TITLE_KEY);
		if (cursor==null) {
			Toast.makeText(this, "Unable to access phone storage.",Toast.LENGTH_LONG).show();
			finish();
		}
		startManagingCursor(cursor);
		
		return cursor;	
	}		 	
	   
    
    /**
     * Runs two passes, first the internal store and then the external one, and merges them into
     * allTones sorted by lower-case title. Entries with an empty id or a null title are left out.
     * Any exception shows a toast and finishes the screen.
     */
    void loadTones() {  
    	int cCount=0;   	
    	try { 
    		Cursor cursor=null;
        	allTones.clear();
        	phoneTones.clear();
          	String fname=null;
          	String extension=null;
          	boolean inInternal;
          	ToneItem item;
        	
        	// q selects the store: 0 internal (items marked checked and also added to phoneTones),
        	// 1 external.
        	for (int q=0;q<2;q++) {  		    
	    		
	    		if (q==0) {
	    			cursor = queryInternalTones(selectedTab);
	    		} else {
	    			cursor = queryExternalTones(selectedTab);
	    		}
	    		
	    		inInternal = q==0;
	    		
	    		int idIdx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
	    		int titleIdx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
	    		int dataIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
	    		int sizeIdx = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
	    		int durationIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
	    		if (cursor.moveToFirst()) {
	    			do {			    				
	    				item=new ToneItem(this);
	    				if (item==null)
	    				{
	    					Toast.makeText(context, "Your phone is out of memory, please try again.",Toast.LENGTH_LONG).show();
	    					finish();
	    				}
	    				String uriId = cursor.getString(idIdx);	    				
	    				if (uriId!=null && uriId.length()!=0)
	    				{
	    					if (inInternal) {
	    						// The item uri is the store's content uri plus "/" plus the row
	    						// id.
	    						item.uri=Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI+"/"+uriId);
	    					} else {
	    						item.uri=Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI+"/"+uriId);
	    					}    	
	    					item.title = cursor.getString(titleIdx);
	    					fname = cursor.getString(dataIdx);
	    					item.fileName = fname;
	    					cCount++;
	    					extension = null;
	    					int x=-1;
	    					if (fname!=null) x=fname.lastIndexOf('.');
	    					// x>0 skips a name with no dot or one whose only dot is first; the
	    					// text after the last dot becomes the type.
	    					if (x>0) {
	    						extension = fname.substring(x+1);
	    						item.type = extension;
	    					}
	    					item.size=0;
	    					try {
	    						String _size = cursor.getString(sizeIdx);
	    						if (_size!=null && _size.length()>0) {
	    							// Bytes to kilobytes, rounded to nearest: 1499 gives
	    							// (1499+500)/1000 = 1, 1500 gives 2. A value that does not
	    							// parse leaves 0.
	    							item.size = (Integer.valueOf(_size)+500)/1000;
	    						}
	    					} catch (Exception ee) {
	    						item.size = 0;
	    					}
	    					item.duration=0;
	    					try {
	    						item.duration = cursor.getInt(durationIdx);
	    					} catch (Exception ee) {
	    						item.duration = 0;
	    					}
	 
	    					if (inInternal) {
	    						item.checked = true;
	    					} else {
	    						item.checked = false;
	    					}
	    					// Copies the four type columns into flags in mediaTypeColumns order;
	    					// any non-zero value counts as set.
	    					for (int i=0;i<mediaTypeColumns.length;i++) {
	    						int index = cursor.getColumnIndexOrThrow(mediaTypeColumns[i]);
	    						int value = cursor.getInt(index);
								if (value!=0) {
									item.flags[i] = true;
								} else {
									item.flags[i] = false;
								}
							}
	    					String name = item.title;
	    					if (name!=null) {
	    						// insert sorted by title, case-insensitive
	    						try {
	    							int insertIndex=0;
	                				name=name.toLowerCase();
	                				// Scans to the first title that sorts after this one, so equal
	                				// titles keep their arrival order and internal entries come
	                				// before external ones with the same name. Each insert scans
	                				// the list, so the cost grows with the square of the count.
	                				while (insertIndex<allTones.size()) {
	                					if (name.compareTo(((ToneItem)allTones.get(insertIndex)).title.toLowerCase())<0) break;
	                					insertIndex++;
	                				}
	    							allTones.add(insertIndex,item);
	    						} catch (Exception eee) {
	    							
	    						}
	    						if (inInternal) {
	    							phoneTones.add(item);
	    						}
	    					}			    					
	    				}				    	
	    			} while (cursor.moveToNext());			    	
	    		}		    		
	    	}		    
	    	// arg1=1 marks a finished load for updateHandler; the list widgets are not touched
	    	// here.
	    	Message msg = Message.obtain(updateHandler);
			if (msg!=null) {
				msg.arg1=1;
				msg.sendToTarget();				    		
			}			    			
    	} catch (Exception e) {
    		Toast.makeText(context, "Your phone is out of memory, please try again.",Toast.LENGTH_LONG).show();
			finish();			
    	}
    	   	 
    }	 
	  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// A view link carries the album number, hash code and user id as its first three path
    	// segments. If the first segment is numeric the screen goes to upload mode 5, the server
    	// is the link's host, and the login is saved. This runs before super.onCreate, so the mode
    	// is known when the layout is built.
    	boolean deepLink = false;
    	if (Intent.ACTION_VIEW.equals(getIntent().getAction()))
        {
            Uri uri = getIntent().getData();
            List<String> values = uri.getPathSegments();
 
            Integer linkAlbumId = null;
            try {
                // Fewer than three segments or a non-numeric first segment leaves linkAlbumId
                // null, and the link is ignored.
                if (values.size() >= 3) linkAlbumId = Integer.valueOf(values.get(0));
            } catch (NumberFormatException e) {
                AppLog.logVerbose("managetone",e.toString());
            }
            if (linkAlbumId != null) {
                baseUrl = "http://" + uri.getHost();
                albumId = linkAlbumId;
                hashCode = values.get(1);
                userId = values.get(2);
                ffmList.saveLoginPrefs(userId,hashCode,this);
                mode = 5;
                deepLink = true;
            }
        }
    	
        super.onCreate(savedInstanceState);
        context = this;
        defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        SharedPreferences settings = getSharedPreferences("RalsaRio", MODE_PRIVATE);
		backgroundColor = settings.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky));
		HashMap drawablesByColor = MediaHelper.drawablesByColor;
		// Uses the drawable mapped to the saved colour only when the map has an entry for it;
		// otherwise bgColor stays 0.
		if (drawablesByColor!=null && backgroundColor!=null && drawablesByColor.containsKey(backgroundColor)) bgColor = (Integer)drawablesByColor.get(backgroundColor);
        
        Bundle bund = getIntent().getExtras();
        // Extras are ignored after a deep link, so they cannot override its mode or server.
        if (!deepLink && bund!=null) {
        	baseUrl = bund.getString("toneUrl");
        	userId = bund.getString("user_id");
        	hashCode = bund.getString("hash_code");	
        	Integer tmp=bund.getInt("manage");
        	defaultToneUri=bund.getString("duri");
        	// getInt returns 0 when "manage" is missing, which gives the default picker mode 2.
        	if (tmp!=null && tmp>0) {
        		mode = tmp;
        	} else {        		
        		mode = 2;
        	}
        	if (bund.containsKey("type")) {
        		uploadType = bund.getInt("type");
        	} else {
        		uploadType = null;
        	}
        	// A non-negative "type" extra chooses the tab directly; without it, mode 6 opens on
        	// music.
        	if (uploadType!=null && uploadType>=0) selectedTab = uploadType;
        	else if (mode==6) selectedTab = 3;
        }

        setContentView(R.layout.tonelist);
        MediaHelper.showAdBanner(this);
        if (uploadType!=null && uploadType>=0) {
        	LinearLayout audioButtons = (LinearLayout)findViewById(R.id.audioButtons);
            if (audioButtons!=null) {
            	audioButtons.setVisibility(View.GONE);
            }
        }
        titleView = (TextView)findViewById(R.id.toneListTitle);	        
        recordLayout = (LinearLayout)findViewById(R.id.recordButton);
        footerLayout = (RelativeLayout)findViewById(R.id.tonelistFooter);
        cancelButton = (Button)findViewById(R.id.Cancel);
        selectButton =  (Button)findViewById(R.id.Select);	        
        cancelButton.setOnClickListener(cancelClickListener);
    	selectButton.setOnClickListener(selectClickListener);	        
    	
    	ringtoneTab = (Button)findViewById(R.id.Ringtone);	            	
    	alarmTab =  (Button)findViewById(R.id.Alarm);
    	alertTab = (Button)findViewById(R.id.Alert);
    	musicTab =  (Button)findViewById(R.id.Music);
		// Music is not offered in the default picker or upload modes.
		if (mode==2 || mode==5) {
			musicTab.setVisibility(View.GONE);
		}	        	
		selectTab(null);
		ringtoneTab.setOnClickListener(tabClickListener);  
		musicTab.setOnClickListener(tabClickListener);
		alertTab.setOnClickListener(tabClickListener);
		alarmTab.setOnClickListener(tabClickListener);
        	
       	displayList = new ArrayList();
       	allTones = new ArrayList();
       	phoneTones = new ArrayList();
       	
        if (displayList==null || allTones==null) {
        	finish();
        }    
        
        toneCount=0;
        // Called before the adapter exists; loadTones only fills allTones and posts a message,
        // leaving displayList empty until refreshList runs.
        loadTones();
	
		try {			
			adapter = new ToneListAdapter(this, this, R.layout.tone_phone_item, displayList);
			listView=(ListView)findViewById(R.id.toneListView); 
			listView.setAdapter(adapter);
			listView.setSelection(0);        		
			listView.setOnItemClickListener(new ToneItemClickListener(this));
			if (mode==5) {
				titleView.setText("Upload Ringtones ("+toneCount+")");
				recordLayout.setVisibility(View.VISIBLE);
				recordLayout.setOnClickListener(new RecordSoundClickListener(this));
			} else if (mode==4) {
		    	titleView.setText(tabTitles[selectedTab]+" ("+toneCount+")");     	   
		    	recordLayout.setVisibility(View.GONE);
		    } else {
				titleView.setText("Pick a "+typeNames[selectedTab]+" ("+toneCount+")");
				recordLayout.setVisibility(View.GONE);
			}
		} catch (SecurityException e) {
			AppLog.logError("ToneManager",e.toString());
		} catch (IllegalArgumentException e) {
			AppLog.logError("ToneManager",e.toString());				
		}
		
		// Only mode 4 gets the context menu; other modes replace the click listener set above with
		// the pick listener.
		if (mode==4) {
			registerForContextMenu(listView);
		} else {
			listView.setOnItemClickListener(pickItemClickListener);			
		}
		
		// The list's grandparent layout is tinted too, so the area around the list matches the
		// saved colour.
		RelativeLayout listLayout = (RelativeLayout)listView.getParent().getParent();
		if (listLayout!=null && backgroundColor!=null) {
			listLayout.setBackgroundColor(backgroundColor);
		}
		if (listView!=null && backgroundColor!=null) {
			listView.setBackgroundColor(backgroundColor);
		}
		initSlidingMenu();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) { 
    	super.onCreateContextMenu(menu,view,menuInfo);
    	if (mode!=4) {
    		return;
    	}    	
	    stopPlayback();
	    menu.clearHeader();
	    LayoutInflater infl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        View header = infl.inflate(R.layout.tone_title, null);
        TextView title = (TextView)header.findViewById(R.id.toneTitle);
    	if (title!=null && selectedTone!=null) {
    		if (selectedTone.title!=null) {
    			title.setText(selectedTone.title);
    		}
    		ImageView closeBtn = (ImageView)header.findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(closeClickListener);
			menu.setHeaderView(header);
			buildContextMenu(menu);
		    playTone();        	
    	}
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem mi) {
    	boolean handled = true;
    	stopPlayback();
    	switch (mi.getItemId()) {
            case 2:
            	setAsDefault();
            	break;
            case 4:
            	openChooseContact();
            	break;
            case 3:
            	confirmDelete();
            	break;
            case 8:
            	showAudioTypeDialog();
            	break;
            case 6:
        	    openUploadActivity();
                break;
            case 7:
            	shareTone();
        	    break;
            default:
        	    handled = super.onContextItemSelected(mi);
        }  	
    	return handled;
    }

    /**
     * Request code 333; the title defaults to "audiofile". The result returns to onActivityResult,
     * which starts uploadTone.
     */
    public void openUploadActivity() {
    	Intent i = new Intent(context, UploadActivity.class);
		String name = selectedTone.title!=null ? selectedTone.title : "audiofile";
		Bundle b = new Bundle();
		b.putInt("type",2);
		b.putString("title", name);
		b.putString("album", String.valueOf(albumId));
		i.putExtras(b); 
		startActivityForResult(i, 333);
    }
    
    /**
     * Clears the activities above the album screen and closes this one.
     */
    public void openBlogAlbum() {
		Intent i = new Intent(this,BlogAlbum.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
    	Bundle b = new Bundle();
    	b.putString("user_id", userId);
    	b.putString("hash_code", hashCode); 
    	b.putString("item_type","RT");
    	b.putBoolean("detail",false);
    	b.putBoolean("public",false);
    	b.putInt("source",6);
        i.putExtras(b); 
		startActivity(i);
    	finish();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    	    	
		if (requestCode==1 && resultCode == RESULT_OK) {
    		Uri uri = data.getData();
            if (uri == null) return;
     		selectedTone = toneFromUri(uri);
     		selectedTone.uri = uri;
     		pendingUpload = true; 
     		openUploadActivity();    		
       	} else if (requestCode==333 && resultCode == RESULT_OK) {
    		Bundle bundle = data.getExtras();
    		String toneType = bundle.getString("type");
    		String toneCat = bundle.getString("category");
    		String toneTitle = bundle.getString("title");
    		String t_album = bundle.getString("album");
    		if (t_album!=null) albumId = Integer.parseInt(t_album);
    		uploadTone(toneTitle,toneType,toneCat);
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	if (uploadDialog!=null && uploadDialog.isShowing()) {
    		uploadDialog.dismiss();
	    	String tmp = uploadDialog.getFilename();	
	    	openUploadActivity();
	    	if (tmp!=null && tmp.length()!=0) {
	        	uploadDialog.setFilename(tmp);
	    	}
    	} 	
	    super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	stopPlayback();
    }
     
    @Override
    protected void onStop() {
    	super.onStop();
    	stopPlayback();
    }
    
    @Override
    protected void onDestroy() {
    	try {
    		stopPlayback();
    		super.onDestroy();	
    	} catch (Exception e) {
    		AppLog.logVerbose("managetone",e.toString());
    	}
    	player.release();
    }
    
    /** Pick mode 2: the picked tone's uri (at first the caller's "duri") and its row, -1 when not listed. */
    String selectedUrl;
    Integer selectedPosition;

    /** The tones are loaded: shows them and scrolls to the picked row. */
    void handleUpdate() {
    	refreshList();
    	updateSelection();
    	if (selectedPosition >= 0 && listView != null) listView.setSelection(selectedPosition);
    }

    /** Finds the row whose uri is selectedUrl. */
    void updateSelection() {
    	// Falls back to the "duri" extra and matches by string form of the uri; no match, or no
    	// uri at all, gives -1.
    	if (selectedUrl == null) selectedUrl = defaultToneUri;
    	selectedPosition = -1;
    	for (int i = 0; selectedUrl != null && i < displayList.size(); i++) {
    		ToneItem item = (ToneItem) displayList.get(i);
    		if (item.uri != null && item.uri.toString().equals(selectedUrl)) {
    			selectedPosition = i;
    			break;
    		}
    	}
    }

    /** A tab button: selects its tab and loads its tones; true when the tab changed. */
    boolean handleViewClick(View view) {
    	// Reloads only when the tab actually changed, so clicking the current tab does nothing.
    	if (!selectTab(view)) return false;
    	loadTones();
    	return true;
    }

    /** Closes the dialog that is showing, if any. */
    void dismissPopup() {
    	if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void shareLink() {
    	// Needs blogUrl and itemId from a successful onUploadResult. The link replaces "http" in
    	// blogUrl with another scheme and appends the item id with s=2, then opens it with request
    	// code 3.
    	String blogShare = ""+itemId;
    	String pubS="2";
    	String url = blogUrl.replace("http","ffmsms")+"iui/wShare.php?i="+blogShare+"&s="+pubS;
    	AppLog.logVerbose("SHARE",url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	startActivityForResult(intent, 0x00000003);	
    }
      
}
