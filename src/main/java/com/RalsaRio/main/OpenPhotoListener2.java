/*
 * Click handler that opens the photo player for the row in the view's tag, building a thumbnail
 * URL and an item page URL from the row's JSON fields. A null tag returns at once. A row missing
 * any of the eight fields read makes getString throw, and the click is ignored.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.net.URLEncoder;

import org.json.JSONObject;

class OpenPhotoListener2 implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View v) {
		
		  Integer item = (Integer)v.getTag();
		   if(item==null)
			   return;
		   JSONObject obj = (JSONObject) followList.items.get(item);
		   if(obj != null)
		   {
		       try
		       {
		    	   String uid = obj.getString("uid");
		    	   String uname = obj.getString("unm");
		    	   String pic_url = obj.getString("file");
		    	   String blog_url = obj.getString("blog");
		    	   String pix_url = obj.getString("pix");
		    	   
		    	   String pic_id = obj.getString("id");
				   String description = obj.getString("nm");
				   String url_prefix = obj.getString("pre");
				   

		    	   	String thumb_url;
		    	   	String thumb_file;
		    	   	// The thumbnail name inserts "thumb" before the last extension, so "a.jpg"
		    	   	// gives "athumb.jpg". With no dot, or a dot only at index 0, "thumb" is
		    	   	// appended at the end.
		    	   	int period_index = pic_url.lastIndexOf(".");
					if(period_index>0)
					{
						String ext = pic_url.substring(period_index);
						thumb_file = pic_url.substring(0, period_index) + "thumb" + ext;
					}
					else
					{
						thumb_file = pic_url + "thumb";
					}
					// Example: pix "P", pre "7", uid "u" and file "a.jpg" give "Pd7/u/athumb.jpg".
					thumb_url = pix_url + "d" + url_prefix + "/" + uid + "/" + thumb_file;
					// Only the user name is URL-encoded; the other values go into the query as
					// they are.
					String full_url = blog_url + "iui/wItem.php?v="+followList.appVersion+"&item=" + pic_id+ "&uid="+uid+"&file="+pic_url+"&unm="+ URLEncoder.encode(uname)+"&type=SS";
   
					Intent intent = new Intent(followList.context, FFMPhotoPlayer.class);
			    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      
			    
			    	Bundle bundle = new Bundle();
			    	bundle.putString("thumb", thumb_url);
			    	bundle.putString("iuiurl", full_url);
			    	bundle.putString("itnm", description);
			    	intent.putExtras(bundle);
			    	followList.startActivity( intent );
				    
			    	
		    	 
					
		   		}
				catch(Exception ex) {}
		   }
		 
	}

    OpenPhotoListener2(FFMFollowList list) {
        super();
        followList = list;
    }
}
