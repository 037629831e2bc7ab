/*
 * Static helpers for screen density and width, dp-to-pixel conversion, centered toasts, opening a
 * URL in a viewing activity, reading the device's line number as digits, and a process-wide
 * counter. getScreenDensity and dpToPx read the density through FFMApp's context, while the other
 * helpers use the context they are passed.
 */
package com.RalsaRio.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.RalsaRio.main.FFMApp;

public class DeviceHelper {

	/**
	 * Shared by all callers through the static get, set and increment methods.
	 */
	private static int counter = 0;
	
	public static float getScreenDensity(){
		return getDensity(FFMApp.getContext());
	}
	
	public static float getDensity(Context context){
		// With a null context the default of 1 is returned, so conversions then treat one dp as
		// one pixel.
		float density = 1F;
		if(context!=null){
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			density = metrics.density;
		}
		return density;
	}
	
	public static int dpToPx(int dp){
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dp * DeviceHelper.getScreenDensity() + 0.5f);
	}
		

	public static void openUrl(Context context, String url)
	{
	    try
	    {
	        Uri uri = Uri.parse(url);
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        if (intent != null)
	        {
	        	context.startActivity(intent);
	        }
	    }
	    catch (Exception h)
	    {
	    	// Any failure, such as no activity able to handle the URI, is logged instead of
	    	// reaching the caller.
	    	AppLog.logVerbose("gotopage", h.toString());
	    }
	}
		
	public static int getCounter(){
		return counter;
	}
	
	public static void setCounter(int counter){
		DeviceHelper.counter = counter;
	}
	
	public static void incrementCounter(){
		++DeviceHelper.counter;
	}
	
	public static int getScreenWidth(Context context){
		// Returns 0 for a null context, otherwise the default display's width in pixels.
		return context==null?0:((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public static void showLongToast(Context context, String alert){
		Toast toast = Toast.makeText(context, alert, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
		toast.show();
	}
	
	public static void showShortToast(Context context, String alert){
		Toast toast = Toast.makeText(context, alert, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
	
	public static String getPhoneNumber(Context context){
		String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		// getLine1Number gives null when no number is available, so the result is then an empty
		// string instead of null.
		if(number == null){
			number = "";
		}
		// Every non-digit is stripped, so "+1 (555) 123-4567" becomes "15551234567", and the check
		// below then drops the leading 1 to give "5551234567".
		number = number.replaceAll("[^\\d]", "");
		
		//get rid of any starting '1'
		number = (number.length() != 0 && number.substring(0,1).equals("1")) ? number.substring(1) : number; 
		
		return number;
	}
}
