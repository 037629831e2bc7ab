/*
 * Click handler that opens GTUserInterestEdit with request code 888. When the profile JSON has an
 * "interest" object, that object goes along as a string under "json". An exception thrown before
 * the launch is swallowed, and then nothing is opened.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class InterestEditOpenClickListener implements View.OnClickListener 
{
	final GTUserProfile profile;
	
	InterestEditOpenClickListener(GTUserProfile profile) 
	{
		this.profile = profile;
	}

	@Override
	public void onClick(View v) 
	{
		try
		{
			// open interest edit activity
			Intent intent = new Intent(profile.context,GTUserInterestEdit.class);
			if(profile.profileJson.has("interest")){
				JSONObject userJson=profile.profileJson.getJSONObject("interest");
				
				Bundle data = new Bundle();
				data.putString("json", userJson.toString());
				intent.putExtras(data);
			}
			
	        profile.startActivityForResult(intent, 888);
		}
		catch (Exception e)
		{
		}
	}
}
