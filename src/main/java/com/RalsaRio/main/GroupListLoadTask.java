/*
 * Fetches the user's groups with an empty POST that carries the current session cookie. On the UI
 * thread it then rebuilds the shared static ManageFriendLists.groups and groupIds lists from the
 * JSON reply. When entries arrived, it shows the groups container, notifies the adapter and resets
 * the "talk" notification count. It then stores the group total on the owner, hides the loading
 * view and clears the owner's loading flag.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.view.View;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.RalsaRio.object.TalkThread;
import com.RalsaRio.util.AppLog;
import com.RalsaRio.util.MessageNotifier;

public class GroupListLoadTask extends AsyncTask
{
	final ManageFriendLists owner;
	
	public GroupListLoadTask(ManageFriendLists owner)
	{
		this.owner = owner;
	}
	
	
	/**
	 * At most this many groups are read from one reply.
	 */
	private final int pageSize = 50;
    private String groupFilter = "0";
    /**
     * Counts the groups actually added; entries that fail to parse are skipped and not counted.
     */
    private int groupCount = 0;
		
	
	public String fetchGroups()
	{
		String url = "http://mm3.socialapp.example/api/getGroups.php";
		String cookie = ManageFriendLists.current.cookie;
		Hashtable ht = new Hashtable();
		String data = owner.httpClient.requestPost(url, cookie, ht, false);
		return data;
	}
		
	
	protected String loadInBackground(String... params) 
	{
		String result = null;
		try
		{
			// params must hold at least one element; with none, the exception path returns
			// "Exception".
			String limit = params[0];			
			result = fetchGroups();
		}
		catch(Exception e)
		{
			AppLog.logVerbose("Exception e="+e.toString(),"0");
			// The "Exception" marker is not JSON, so applyGroups only logs the parse failure and
			// then clears loading.
			result = "Exception";
		}
		return result;
	}	
	
	
	 @SuppressWarnings("unused")
	public void applyGroups(String result)
	 {
		    int talklimit = pageSize;
	    	Boolean dataRefreshed = false;	    	
	    	JSONObject json;
	    	
	        if(result != null)
            {
				try 
				{
					json = new JSONObject(result);
					String status = json.getString("sts").trim();
					if(status.equals("OK"))
					{
						// Both shared lists are cleared before refilling so that repeated loads do
						// not duplicate groups.
						if(ManageFriendLists.groups != null)
						{
							ManageFriendLists.groups.clear();
						}
						if(ManageFriendLists.groupIds != null)
						{
							ManageFriendLists.groupIds.clear();
						}

						JSONArray talks = json.getJSONArray("groups");

						int count = talks.length();
						// With 70 groups in the reply, only indices 49 down to 0 are read.
						if(count > talklimit) count = talklimit;
						
						// Walking from the last index down to 0 adds the groups in the reverse of
						// the reply's order.
						for(int i = count-1; i >= 0; i--)
						{
							JSONObject tObject = talks.getJSONObject(i);
							try
							{
								TalkThread t = new TalkThread();
								t.groupId = tObject.getString("gid");
								t.userId = tObject.getString("usrid");
								t.groupName = tObject.getString("gname");
								t.count = Integer.parseInt(tObject.getString("cnt"));
								t.updated = tObject.getString("upd");
								// newcnt may be the text "null", which is treated as zero.
								String cnt = tObject.getString("newcnt");
								if(cnt.equals("null") ) cnt = "0";
								if(cnt.equals("null") == false) 
									t.newCount = Integer.parseInt(cnt);
								else t.newCount = 0;
								JSONArray logoArray = tObject.getJSONArray("logos");
								t.logos = new String[logoArray.length()];
								for(int j=0; j < logoArray.length(); j++)
								{
									t.logos[j] = logoArray.getString(j);
								}							
								ManageFriendLists.groupIds.add(t.groupId);
								ManageFriendLists.groups.add(t);
								groupCount++;	
							}
							catch(Exception e)
							{
								AppLog.logVerbose(toString()+"skipping ",e.toString());								
							}		
						}
						if(count > 0)
						{
							owner.groupsContainer.setVisibility(View.VISIBLE);
							owner.listAdapter.notifyDataSetChanged();
							MessageNotifier.resetCount(owner.activity,"talk");
						}
						else
						{
							owner.groupsContainer.setVisibility(View.GONE);
						}
					}					
					// totalCount is set even for a non-OK status, in which case groupCount is
					// still 0.
					owner.totalCount = groupCount;
					if(owner.loadingView != null && owner.loadingView.getVisibility() != View.GONE)
					{
						owner.loadingView.setVisibility(View.GONE);
					}
				}
				catch(Exception e)
				{
					AppLog.logVerbose("TalkThreadDownLoading, skipping ",e.toString());
				}
            }
	        owner.loading = false;			
	    }


	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadInBackground((String[])params);
	}

	@Override
	public void onPostExecute(Object result)
	{
		applyGroups((String)result);
	}	
}
