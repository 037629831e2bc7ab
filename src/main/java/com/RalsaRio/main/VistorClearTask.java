/*
 * Sends the clear-visitors request off the UI thread through postVisitorsRequest and handles the
 * JSON reply on the UI thread. A reply whose "sts" trims to OK shows a short toast and finishes
 * the activity. The loading wheel and isLoading flag are reset afterwards in every case.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.util.AppLog;

import org.json.JSONObject;

class VistorClearTask extends AsyncTask<String, Void, String>
{
	final MyVistorList activity;
	
	VistorClearTask(MyVistorList c) {super();activity=c;}

    @Override
    protected String doInBackground(String...arg0)
    {
        String result=null;     
        String userId=arg0[0];
        try
        {
            activity.isLoading=true;	
        	result=activity.postVisitorsRequest();
        }catch(Exception e){activity.isLoading=false;}
        return(result);
    }

    @Override
    protected void onPostExecute(String result)
    {
        try
        {
            if (result!=null)
            {
                JSONObject json=new JSONObject(result);
                String status=json.getString("sts"); 
                AppLog.logVerbose("status", status);
                if (status.trim().equals("OK"))
                {
                	Toast toast = Toast.makeText(activity, "Your vistor list has been cleared.", Toast.LENGTH_SHORT);
        		    toast.show(); 
    			  	activity.finish();
                }
            }
        }catch (Exception e){AppLog.logVerbose("fetching friendlist", e.toString());}
        // Also reached on a null result, a status other than OK or a parse error.
        activity.fetchingLayout.setVisibility(View.GONE);
        activity.isLoading=false;
    }
}
