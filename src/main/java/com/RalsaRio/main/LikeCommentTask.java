/*
 * Sends a like, unlike or comment for the action's blog item off the UI thread. Afterwards it
 * updates the action's counters, shows a toast and dismisses the progress dialog. The type and
 * comment text come from params[0] and params[1] and are kept in fields so that handleResult can
 * branch on them.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import com.RalsaRio.object.ItemApi;

class LikeCommentTask extends AsyncTask 
{
	final AudioVideoAction action;
	String actionType = null;
	String commentText = null;
	
	LikeCommentTask(AudioVideoAction action)
	{
		this.action = action;
	}
	
	protected String sendRequest(String... params) 
	{
		actionType = params[0];
		commentText = params[1];
		String result = null;
		
		// Any other action type sends nothing and leaves result null, so no toast appears.
		if(actionType.equals("Like") || actionType.equals("Unlike"))
		{
			result = ItemApi.likePost(actionType,action.blogItem);
		}
		else if(actionType.equals("comment"))
		{
			result = ItemApi.sendItemComment(commentText,action.blogItem);	
		}
		return result;
	}    
	protected void handleResult(String result) 
	{
		String resultMessage = "";
		String status = null;
		
		if(result != null)
		{								            			
			try 
			{
				JSONObject json = new JSONObject(result);
				status = json.getString("sts");
				if(status.equals("OK"))
				{
					if(actionType.equals("Like"))
					{
						resultMessage = "You like this.";
						// A non-negative count becomes minus one minus itself, so liking at 3
						// gives -4, while liking at -4 gives 5.
						if(action.likeCount >= 0)
						{
							action.likeCount = -1 - action.likeCount;
						}
						else
						{
							action.likeCount =  1 - action.likeCount;
						}
					}
					else if(actionType.equals("Unlike"))
					{
						resultMessage = "You unlike this.";
						// Unliking decrements a positive count, maps -4 back to 3, and leaves 0
						// unchanged.
						if(action.likeCount > 0)
						{
							action.likeCount--;
						}
						else if(action.likeCount < 0)
						{
							action.likeCount=-1 - action.likeCount;
						}
						
					}
					else if(actionType.equals("comment"))
					{
						action.commentCount++;
						action.showCommentInput(false);
						resultMessage = "Your comment has been sent!";
						action.openComments("text");
					}
					action.refreshEngagementView();							
				}	
				else
				{
					// the server's status text is shown as is
					resultMessage = status;
				}
			}
			catch(Exception e)
			{
				System.out.println(e);
				if(status == null)
					resultMessage = "Network problem, please try later.";
			}
			// 1 is Toast.LENGTH_LONG. A reply without a status reports a network problem.
			Toast.makeText(action.context, resultMessage, Toast.LENGTH_LONG).show();
		}													
		// The dialog is dismissed even for a null result, and any dismiss failure is ignored
		// before the field is cleared.
		if(action.progressDialog != null )
		{
			try
			{
				action.progressDialog.dismiss();
			}
			catch (Exception e)
			{
				
			}
			action.progressDialog = null;
		}
    }
	
	
	
	@Override
	protected Object doInBackground(Object[] params)
	{
		return sendRequest((String[])params);
	}
	
	@Override
    protected void onPostExecute(Object result) 
	{
		handleResult((String)result);
    }

}
