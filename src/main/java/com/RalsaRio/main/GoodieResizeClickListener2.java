/*
 * Toggles the clicked view between a large and a small size, with sizes set in density-independent
 * units. The current height, compared against 80dp, decides which way to go.
 */
package com.RalsaRio.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.RalsaRio.util.AppLog;

class GoodieResizeClickListener2 implements View.OnClickListener
{
	final FFMUserProfile profile;
	
	GoodieResizeClickListener2(FFMUserProfile profile)
	{	
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v) 
	{
		LinearLayout.LayoutParams lp;
		
		try
		{
			ViewGroup.LayoutParams vp = v.getLayoutParams();
						
			AppLog.logDebug("FFM", "goodie height=" + vp.height);
			
			// Adding 0.5f before the int cast rounds to the nearest pixel; at density 1.5 the
			// limit is 120.5, which becomes 120 px. WRAP_CONTENT and MATCH_PARENT heights are
			// negative, so they always expand.
			if(vp.height <= (int) (80 * ImageLoader.density + 0.5f))
			{
				int h = (int) (240 * ImageLoader.density + 0.5f);
				int w = (int) (200 * ImageLoader.density + 0.5f);
				// LinearLayout.LayoutParams takes the width first, so the view becomes 240dp wide
				// and 200dp tall. Its next click therefore shrinks it.
				lp = new LinearLayout.LayoutParams(h, w);
				v.setLayoutParams(lp);
			}
			else 
			{
				int h = (int) (90 * ImageLoader.density + 0.5f);
				int w = (int) (75 * ImageLoader.density + 0.5f);
				// Gives 90dp wide and 75dp tall; 75dp is under the limit, so the next click
				// expands again.
				lp = new LinearLayout.LayoutParams(h, w);
				v.setLayoutParams(lp);
			}//end if
		}
		catch(Exception e){e.printStackTrace();}
	}
}
