/*
 * Loads an album list off the UI thread and folds it into FacebookPhotoPlayer's counters.
 * doInBackground takes the album type, with null becoming "SS", fetches the raw text with
 * fetchPictureList and turns any exception there into null. onPostExecute then parses that text on
 * the UI thread, updating totalCount and photoCount.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.BlogItemEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumListTask extends AsyncTask
  {final FacebookPhotoPlayer player;String albumType;
  AlbumListTask(FacebookPhotoPlayer p)
  {super(); this.player = p;}
  /**
   * Expects at least one parameter; the first is the album type.
   */
  protected String fetchAlbums(String... param){albumType = param[0]; 
  if (albumType == null) albumType = "SS";
  String response = null;
  try{response = player.fetchPictureList(albumType);} catch (Exception e){}
  return response;
  }
  protected void parseAlbums(String response){
      if (response != null) {
    try {
  	  JSONObject jsonObject = new JSONObject(response);
  	  String status = jsonObject.getString("sts");
  	  // Any status other than "OK" (surrounding spaces trimmed) leaves the counters untouched; a
  	  // non-numeric num or a missing album array aborts the whole parse through the outer catch.
  	  if(status.trim().equals("OK")){
  		  if (jsonObject.has("num")){
  		  int num = Integer.valueOf(jsonObject.getString("num"));
  		  // A num of zero or less keeps the earlier totalCount.
  		  if (num > 0)
  		  {
  		  player.totalCount = num;
  		  }
  		  }
  		  String prefix = null;
  		  if (jsonObject.has("pref"))  prefix = jsonObject.getString("pref");
  		  JSONArray albumArray = jsonObject.getJSONArray("album");
  		  Integer arrayLength=albumArray.length(); Integer index; JSONObject albumObject;
  		  for(index = 0; index < arrayLength; index++) {
  		  albumObject = albumArray.getJSONObject(index);
  		  try{
  		  // A missing id or px key throws inside the inner try, so that element is skipped and the
  		  // loop goes on.
  		  String id = albumType+"_"+albumObject.getString("id");
  		  BlogItemEntry entry = new BlogItemEntry();
  		  entry.d = albumObject.getString("px");
  		  entry.a = albumObject.getString("id");
  		  if (prefix != null) entry.d = prefix + entry.d;
  		  if (albumObject.has("file")) entry.e = albumObject.getString("file");
  		  if (albumObject.has("name")) entry.f = albumObject.getString("name");
  		  if (albumObject.has("size")) entry.g = albumObject.getString("size");
  		  if (albumObject.has("info")) entry.h = albumObject.getString("info");
  		  if (albumObject.has("type"))  entry.i = albumObject.getString("type");
  		  if (prefix != null && albumObject.has("file")) entry.b = prefix + entry.e;
  		  // An element adds to photoCount only when both its id and its prefixed px value are
  		  // non-empty.
  		  if (id.length() > 0 && entry.d.length() > 0)
  		  {
			player.photoCount++;
  		  }
  		  }catch(Exception e){}
  		  }
  	  }
  	  } catch (Exception e) {}
      }
      }
@Override
protected Object doInBackground(Object[] params)
{return fetchAlbums(java.util.Arrays.copyOf(params, params.length, String[].class));}
  @Override
  protected void onPostExecute(Object result) {
	  parseAlbums((String)result);
  } 
  }
