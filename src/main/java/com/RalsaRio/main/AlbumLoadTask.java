/*
 * Fetches the picture list for an album id on a background thread, then on the UI thread turns the
 * JSON reply into BlogItemEntry objects appended to the player's pictures. doInBackground passes
 * the id to player.fetchPictureList, and onPostExecute hands the reply string to parseAlbum; aid
 * is kept in a field because parseAlbum reads it after the background step.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;

import com.RalsaRio.object.BlogItemEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumLoadTask extends AsyncTask<String, Object, Object> {

	String aid;
	final BlogPhotoPlayer player;
	
	AlbumLoadTask(BlogPhotoPlayer player) {
		this.player = player;
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadAlbum(params);
	}

    private String loadAlbum(String ... params) {
		
		aid = params[0];
		// A null first parameter falls back to the album id "SS".
		if(aid == null)
			aid = "SS";
        String response = null;
        		
		try {
			
			// Any exception from the fetch leaves response null, and parseAlbum then adds nothing.
			response = player.fetchPictureList(aid);
			
		} catch(Exception ex) {
		}
		
		return response;
		
	}

	@Override
	protected void onPostExecute(Object result) {

		parseAlbum((String)result);	 
		
	}


	private void parseAlbum(String response) {
		if(response != null) {
		try {	
		 JSONObject json_data = new JSONObject(response);
		
		 String sts = json_data.getString("sts").trim();
		
		 
			if(sts.equals("OK")) {
				if(json_data.has("num")) {
					// A non-numeric "num" throws here and the outer catch drops the whole reply; 0
					// or a negative count leaves totalPictures unchanged.
					int totalPictures = Integer.valueOf(json_data.getString("num"));
					if(totalPictures > 0) {
					  player.totalPictures = totalPictures;
					}
				}
				String pref = null;
				if(json_data.has("pref")) {
					pref = json_data.getString("pref");
				}
				JSONArray albumRoll = json_data.getJSONArray("album");
				Integer len = albumRoll.length();
				for(Integer i=0; i < len; i++) {
				    JSONObject roll = albumRoll.getJSONObject(i);
					// An entry lacking "id" or "px" throws inside this inner try, so only that
					// entry is skipped and the loop goes on.
					try {
					   String pxId = roll.getString("id");
					   String iid = aid + "_" + pxId;	 
					
					   BlogItemEntry item = new BlogItemEntry();
					   
					   item.pictureUrl = roll.getString("px");
					   item.id = roll.getString("id");					  
					   // With pref "a/" and px "b.jpg", pictureUrl becomes "a/b.jpg"; fileUrl is
					   // built the same way only when both pref and "file" are present.
					   if(pref != null)
					     item.pictureUrl = pref + item.pictureUrl;
					   
					   if(roll.has("file")) 
						  item.file = roll.getString("file"); 
					   
					   if(roll.has("name"))
						   item.name = roll.getString("name");
					   if(roll.has("size"))
						   item.size = roll.getString("size");
					   if(roll.has("info"))
						   item.info = roll.getString("info");
					   if(roll.has("type"))
						   item.type = roll.getString("type");
					   if(pref != null && roll.has("file")) {
						   item.fileUrl = pref + item.file;
					   }
					   // BlogPhotoPlayer reads the entry under these names.
					   item.fileName = item.file; item.thumb = item.pictureUrl; item.title = item.name;
					   item.url = item.fileUrl != null ? item.fileUrl : item.pictureUrl;
					   
					   if(iid.length() > 0 && item.pictureUrl.length() > 0) {
						  player.pictures.add(item);
						  player.loadedCount++;
					   }
					} catch(Exception exx) {
						
					}
				}
			}
		
	 } catch (Exception ex) { 
	 }
		}
	} 
}
