/*
 * Sends one action on a status (comment, like or unlike, save or unsave, friend request or another
 * act code) off the UI thread, then on the UI thread updates the cached status counts at the given
 * position, toasts the outcome, rebinds the row and dismisses the list's send dialog. doRequest
 * stores action, position and view in fields that showResult reads later, so one instance serves
 * one execute call. Parameters are user id, item id, text, action, Integer position and row View,
 * in that order.
 */
package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

import java.net.URI;
import java.util.Hashtable;

import org.json.JSONObject;

/*
 * Status request
 */

class SendRequestTask5 extends AsyncTask<Object, String, String> 
{
	String action = null;
	Integer position = 0;
	View view = null;
	final MBlogLiveList liveList;
	
	SendRequestTask5(MBlogLiveList list)
	{
		liveList = list;
	}
	
    protected String doRequest(Object... params) 
    {
    	String json = null;
    	
    	String chatuid = (String)params[0];
    	String msgid = (String)params[1];
    	String txt = (String)params[2];

    	action = (String)params[3];
    	
    	position = (Integer)params[4];
    	view = (View)params[5];
    	
    	try
        {   
        	String savurl = null;
        	Hashtable<String,String> postData = new Hashtable<String,String>();
        	
        	// Default endpoint for the generic branch; only addfrnd may replace it.
        	savurl = "http://mm1.chatsite.example/api/statusRequest.php";
        	
        	if (action.equals("addcmt")) 
        	{
        		json = ApiRequests.postComment(chatuid, msgid, txt);
			} 
        	else if (action.equals("like") || action.equals("unlike")) 
			{
        		json = ApiRequests.likePost(action, chatuid, msgid);
			}
        	else if (action.equals("save") || action.equals("unsave")) 
        	{
        		json = ApiRequests.activityAction(action, chatuid, msgid);
			}
        	else
        	{
            	if(action.equals("addfrnd"))
            	{
            		// For addfrnd the cached ChatterInfo's background value becomes the host
            		// label, and the built URL is used only when isSiteHost accepts it; otherwise
            		// the default stays.
            		ChatterInfo cmi = liveList.responseCache.cacheGet(chatuid);
            		if(cmi != null)
            		{
            			String friendUrl = "http://"+cmi.background+".chatsite.example/api/addfriendapi.php";
            			if (isSiteHost(friendUrl))
            				savurl = friendUrl;
            		}
	        		if(txt!=null)
	        		{
	        			postData.put("txt",txt);
	        		}
            	}
	        	// Hashtable rejects null values, so uid and iid are added only when present, while
	        	// act is always sent.
	        	postData.put("act", String.valueOf(action));
	    		if (chatuid != null)
	    		{
	    			postData.put("uid", String.valueOf(chatuid));
	    		}
	    		if(msgid != null)
	    		{
	    			postData.put("iid", String.valueOf(msgid));
	    		}
	    		
	    		// Without a userId the request carries an empty cookie; otherwise sdir, h and name
	    		// are sent as cookie pairs.
	    		String cookie = "";
	    		if (liveList.userId != null)
	    		{
	    			cookie = "sdir="+liveList.userId+";h="+liveList.userHash+";name="+liveList.userName;
	    		}
	    		
	    		json = liveList.mediaHelper.requestPost(savurl, cookie, postData, false);
        	}
        }
        catch(Exception ex)
        {
        	// Any failure, including from the ApiRequests calls, becomes a null reply that
        	// showResult only logs.
        	AppLog.logVerbose("status request exception", ex.toString());
        	json = null;
        }

        return json;
    }
    
    /**
     * Accepts a URL only if its parsed host ends, case-insensitively, with the site domain suffix,
     * is longer than that suffix and has no user-info part; a host equal to the suffix fails the
     * length test and an unparseable URL returns false.
     */
    private static boolean isSiteHost(String url)
    {
    	try
    	{
    		URI uri = new URI(url);
    		String host = uri.getHost();
    		return host != null && uri.getUserInfo() == null
    			&& host.toLowerCase().endsWith(".chatsite.example")
    			&& host.length() > ".chatsite.example".length();
    	}
    	catch(Exception ex)
    	{
    		return false;
    	}
    }
    
    protected void showResult(String json) 
    {	
    	if (json != null)     
        {
			try
			{                			
				JSONObject jobj = new JSONObject(json);
											
				if (jobj.getString("sts").trim().equals("OK"))
				{
					String msg = null;
		
					// Cached counts are signed: the magnitude is the count and a negative value
					// marks the liked or saved state, e.g. like on lks 4 stores -5 and unlike on
					// -5 stores 4.
					JSONObject jobj2 = (JSONObject)liveList.statusJsonList.get(position);
					int lks = jobj2.getInt("lks");
					int svs = jobj2.getInt("svs");

					// An action that disagrees with the stored sign, such as like when lks is
					// already negative, changes nothing and shows no toast, but the row is still
					// rebound.
					if (action.equals("like") && lks >= 0)
					{
						liveList.setStatusCount(position, "lks", (lks+1)*-1);
						msg = "You liked this.";
					}
					else if (action.equals("unlike") && lks < 0)
					{
						liveList.setStatusCount(position, "lks", (lks*-1)-1);
						msg = "You unliked this.";
					}
					else if (action.equals("save") && svs >= 0)
					{
						// When the reply's own svs is -1 the stored count is only negated, so 3
						// becomes -3; otherwise 3 becomes -4.
						if (jobj.getInt(
								"svs") == -1) 
						{
							liveList.setStatusCount(position, "svs", svs*-1);
							msg = "You saved this.";
						} 
						else 
						{
							liveList.setStatusCount(position, "svs", (svs+1)*-1);
							msg = "You saved this.";
						}
					}
					else if (action.equals("unsave") && svs < 0)
					{
						// Unsave on -4 stores 3, dropping the saved mark and one from the count.
						liveList.setStatusCount(position, "svs", (svs*-1)-1);
						msg = "You unsave it.";
					}
					else if (action.equals("addcmt"))
					{
						msg = "Your comment has been added.";
						liveList.incrementStatusCount(position, "cmt");
					}
					else if (action.equals("addfrnd"))
					{
						msg = "You sent this user a friend request.";
					}
					
					
					if (msg != null)
					{
						Toast.makeText(liveList.context, msg, Toast.LENGTH_SHORT).show();
					}			
					
					if (position != null && view != null)
					{
						liveList.bindStatusView(position, view, jobj2);
					}		
				}
				else
				{
					// A failed reply must carry msg; without it getString throws and the exception
					// is only printed.
					String msg = jobj.getString("msg");
					if (msg != null && msg.length() > 0)
					{
						Toast.makeText(liveList.context, msg, Toast.LENGTH_SHORT).show();
					}
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
        }
        else
        {
        	AppLog.logVerbose("json ret", "NULL");
        }
        
        // Reached after every reply, null and failed ones included, so the send dialog is always
        // dismissed.
        if(liveList.sendDialog != null)
        {
        	try
        	{
        		liveList.sendDialog.dismiss();
        	}
        	catch(Exception ex){}
        	liveList.sendDialog = null;
        }
    }

    @Override
    protected String doInBackground(Object... params) 
    {
        return doRequest(params);
    }
        

    @Override
    protected void onPostExecute(String json) 
    {
    	showResult(json);
    }
}
