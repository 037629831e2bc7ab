/*
 * List screen for one category of items, opened with the category key, display name and item type
 * in its Intent extras. It colors the background from a saved preference, binds AlbumAdapter2 to
 * itemNames and starts AlbumLoadTask2. fetchCategoryItemList posts the category key and current
 * page number to a remote list endpoint and returns the raw response. The static lists albumIds,
 * itemNames, userIds and userNames are read in parallel by position, so an item click builds the
 * BlogAlbum extras from the same index in each. Because they are static, every instance shares
 * them, and each onCreate replaces them with empty lists.
 */
package com.RalsaRio.main;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class AlbumCat extends ListActivity
{
   
   public static String slideShowType = "SS";
   public static String ringtoneType = "RT";
   public static String videoType = "VD";
   public static String tagsType = "Tags";
   
   private String categoryKey;
   private String itemType;
   String libraryName;
   TextView libraryTitle;
   Integer backgroundColor;
   static ArrayList albumIds;
   static ArrayList itemNames;
   static ArrayList userIds;
   static ArrayList itemExtras;
   static ArrayList userNames;
   AlbumAdapter2 libraryAdapter;
   LinearLayout fetchingLayout;
   ImageView fetchWheel;
   MediaHelper apiClient = new MediaHelper(this);
  
   public int itemRequestCode = 33;
   private boolean loading = false;
   int mappedColor;
   /**
    * Page number sent as parameter "p", starting at 1; fetchCategoryItemList reads it but does not
    * change it.
    */
   int pageNumber = 1;
   int totalItems = 0;
   int loadedItems = 0;
   
   
   public String fetchCategoryItemList()
   {
      Hashtable params = new Hashtable();
      params.put("c", categoryKey);
      params.put("p", String.valueOf(pageNumber));
      
      String url = "http://www.sampleware.example/api/" + "fetchcategoryItemList1.php";
      // Parameters go as "c" for the category key and "p" for the page; the empty string and false
      // are passed straight to MediaHelper.requestPost.
      String result = apiClient.requestPost(url, "", params, false);
      return result;
   }

   protected void onCreate( Bundle icicle )
   {
      super.onCreate( icicle );
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    
      Bundle extras = getIntent().getExtras();
      if (extras != null)
      {
         categoryKey = extras.getString("key");
         libraryName = extras.getString("name");
         itemType = extras.getString("type");
      }
      else
      {
         // finish() only marks the activity to close, so onCreate keeps running with categoryKey,
         // libraryName and itemType left null.
         finish ();
      }
    
      albumIds = new ArrayList();
      itemNames = new ArrayList();
      userIds = new ArrayList();
      itemExtras = new ArrayList();
      userNames = new ArrayList();
    
      SharedPreferences prefs = getSharedPreferences("RalsaRio", MODE_PRIVATE);
      // The color comes from the "bgclrval" preference and defaults to the sky color resource.
      backgroundColor = Integer.valueOf(prefs.getInt("bgclrval", getResources().getColor(R.color.mainbg_sky)));
      
      HashMap drawables = MediaHelper.drawablesByColor;
      if ((drawables != null) && (backgroundColor != null))
      {
         // mappedColor keeps its default 0 unless MediaHelper.drawablesByColor has an entry keyed
         // by this color Integer.
         if (drawables.containsKey (backgroundColor)) 
         {
            mappedColor = ((Integer) drawables.get (backgroundColor)).intValue();
         }
      }

      // If the layout or the ad banner setup throws, the screen closes before any view is looked
      // up.
      try {
         setContentView(R.layout.albumcatlist);
        
         MediaHelper.showAdBanner (AlbumCat.this);
      }
      catch (Exception ex)
      {
         finish ();
         return;
      }
      fetchingLayout = (LinearLayout)findViewById(R.id.fetchingLayout); 
      fetchWheel = (ImageView)findViewById(R.id.fetchWheel);
      libraryTitle = (TextView)findViewById(R.id.libraryTitle);
      libraryTitle.setText(libraryName);
      
      RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
      if ((mainLayout != null) && (backgroundColor != null))
      {
         mainLayout.setBackgroundColor(backgroundColor.intValue());
      }
      
      // The static itemNames list itself is handed to AlbumAdapter2, and AlbumLoadTask2 is then
      // started with no arguments.
      libraryAdapter = new AlbumAdapter2 (this, this, R.layout.library_item, itemNames);
      setListAdapter (libraryAdapter);
      getListView().setFocusableInTouchMode(true);
      new AlbumLoadTask2(this).execute(new String[0]);
   }

   protected void onListItemClick (ListView l, View v, int position, long id)
   {
      Bundle extras;
      // One position indexes all four lists, so they must keep the same length and order; a
      // shorter list throws IndexOutOfBoundsException here.
      String id1 = (String)albumIds.get(position);
      String name1 = (String)itemNames.get(position);
      String id2 = (String)userIds.get(position);
      String name2 = (String)userNames.get(position);

      Intent local = new Intent (AlbumCat.this, BlogAlbum.class);
      extras = new Bundle();
    
      extras.putString("uid", id2);
      extras.putString("uname", name2);
      extras.putString("aid", id1);
      extras.putString("item_type", itemType);
      // Fixed flags mark the opened album as a non-detail public view from source 6, the same
      // value used as the request code.
      extras.putBoolean("detail", false);
      extras.putBoolean("public", true);
      extras.putInt("source", 6);
      local.putExtras(extras);
      startActivityForResult(local, 6);
   }
}
