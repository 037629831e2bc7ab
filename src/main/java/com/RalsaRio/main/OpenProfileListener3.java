/*
 * Click handler that opens the user profile screen for the row in the view's tag, passing its uid,
 * user name and blog URL. A null tag returns at once, and a row missing a needed field makes
 * getString throw, so the click is ignored.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class OpenProfileListener3 implements android.view.View.OnClickListener {

    final FFMFollowList followList;

	@Override
	public void onClick(View arg0) {
		
		  Integer item = (Integer)arg0.getTag();
		   if(item==null)
			   return;
		   JSONObject obj = (JSONObject) followList.items.get(item);
		   if(obj != null)
		   {
		       try
		       {
		    	   String uid = obj.getString("uid");
		    	   String uname = obj.getString("unm");
		    	   String blog_url = obj.getString("blog");
		    	   
		    	   // In list type 9 the three values come from the m-prefixed fields instead. The
		    	   // plain fields must still exist, since they are read first.
		    	   if(followList.listType == 9)// override uid, blog, uname with the "m" fields
		    	   {
		    		   blog_url = obj.getString("mblog");
		    		   uname = obj.getString("munm");
		    		   uid = obj.getString("muid");
		    	   }
		    	   Intent intent = new Intent(followList.context, FFMUserProfile.class);
				    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);      
				    // Create a bundle object
				    	Bundle bundle = new Bundle();
				    	bundle.putString("uid", uid);
				    	bundle.putString("unm", uname);
				    	bundle.putString("blog", blog_url);
				    	intent.putExtras(bundle);
				    	followList.startActivity( intent );
				    	
		    	 
					
		   		}catch(Exception ex) {}
		   }
		 
	}

    OpenProfileListener3(FFMFollowList list) {
        super();
        followList = list;
    }
}
