/*
 * Opens the interest editor from a profile, with request code 888. The profile's "interest" object
 * is passed to it as a JSON string when one is present.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class InterestEditClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	InterestEditClickListener2(FFMUserProfile profile)
	{
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			Intent intent = new Intent(profile.context, GTUserInterestEdit.class);
							
			// Without an "interest" key the editor starts with no extras.
			if(profile.profileJson.has("interest"))
			{
				JSONObject json = profile.profileJson.getJSONObject("interest");
				
				Bundle b = new Bundle();
				
				b.putString("json", json.toString());
				intent.putExtras(b);
			}//end if
			
			profile.startActivityForResult(intent, 888);
		}
		catch(Exception e) {}
	}
}
