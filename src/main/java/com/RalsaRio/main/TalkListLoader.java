/*
 * Fetches a talk's messages off the UI thread and turns the JSON reply into ContentValues rows on
 * the UI thread. Each row gets the message fields plus a type, picture, link and cleaned text,
 * pulled out of the HTML text by a chain of regular expressions. Rows go to talk.pendingMessages,
 * while ids and counts go to Talk's static state. A reply with new messages starts a SignOutTask;
 * a CLOSED status or a first-load error finishes the activity.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.RalsaRio.util.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches talk messages in the background, then parses the JSON reply on the UI thread into
 * talk.pendingMessages and the shared message state.
 */
public class TalkListLoader extends AsyncTask<String, Integer, String>{
  final Talk talk;
	public TalkListLoader(Talk talk){
	  this.talk = talk;
	}
	

	@Override
	protected String doInBackground(String... params) {
		String msg = null;
		try {									
			// A null first argument fetches everything, two arguments call requestWith, and one
			// calls request; TalkPostTask and TalkRefreshTimerTask both pass a single null.
			if (params[0] == null){							
				msg = talk.requestAll();
			}else if (params.length > 1){
				msg = talk.requestWith(params[0], params[1]);
			}else{
				msg = talk.request(params[0]);
			}
		} catch (Exception e) {

		}	
		return msg;
	}

	@Override
	protected void onPostExecute(String result) {
		    if (result != null){
		    	AppLog.logVerbose("JSON", result);
				try {
					final JSONObject json = new JSONObject(result);				
				    String talkStatus = json.getString("sts").trim();
				    
				    if (talkStatus.equals("OK")){
					  Integer newMessageCount = 0;
					  try{
						  // A missing or empty messages value skips parsing, and newMessageCount
						  // stays 0.
						  String tmpStr = json.has("messages")? json.getString("messages") : null;
						  if (!TextUtils.isEmpty(tmpStr)){	
						      JSONArray messages = json.getJSONArray("messages");

						      int num = messages.length();
						      // A pending reload clears the shared ids, message list, link queue
						      // and load count first, so the new rows replace the old state rather
						      // than extend it.
						      if (talk.needsReload){
								Talk.messageIds.clear();
								Talk.messageList.clear();
								talk.pendingSends.clear();
								Talk.pendingLoadCount = 0;
								talk.needsReload = false;
							   }
						      // pendingMessages holds only this reply's rows, and at most the
						      // first 50 messages are taken.
						      talk.pendingMessages.clear();	    					      
						      for (Integer i=0; i<num && i<50; i++){		
			    					JSONObject msg = messages.getJSONObject(i);
					    		// Each message has its own try, so a bad one is logged and skipped
					    		// without stopping the rest. A non-numeric id throws here, before
					    		// any shared state changes.
					    		try{
			    					String id = msg.getString("id");
			    					ContentValues values = new ContentValues();		    					
			    					values.put("_mid", Integer.parseInt(id));	
			    					String pid = msg.getString("pid"); 
			    					values.put("_uid", pid); 		    					
			    					values.put("_logo", msg.getString("pix") + "logo.php?s=1&i=" + pid);
			    					String type = msg.getString("type");		    					
			    					if (msg.has("tm")) {
			    					   values.put("_tm", msg.getString("tm"));
			    					}
			    				    values.put("_profile", msg.getString("profile"));
			    					values.put("_name", msg.getString("name"));
			    					// The key is "_blog " with a trailing space, as are several
			    					// keys below; lookups must match that exact spelling.
			    					values.put("_blog ", msg.getString("blog"));
			    					values.put("_fname", msg.getString("fname"));
			    					values.put("_tp", msg.getInt("tp"));
			    					values.put("_itemName ", msg.getString("iname"));
			    					
			    					// pull picture and link out of the html message text
			    					String txt = msg.getString("text");
		    					    String pix = null, url = null;		    					    
		    					    Matcher matcher;
		    					    boolean collectLinkFromVoice = false;
			    					// GIF_ANIM text is kept as is, with no picture or link. Other
			    					// messages try an image link first, then a
			    					// downloadDataFile.php link, then the invite patterns.
			    					if (type.equalsIgnoreCase("GIF_ANIM")){
			    						pix = null;
			    						url = null;
			    					} else if ((matcher = Pattern.compile("(.*)<a href=(.*)><img (.*)src=(.*)>(.*)</a>(.*)").matcher(txt)).find()) {
		    					        pix = matcher.group(4);
		    					        url = matcher.group(2);		    					        
		    					        txt = (matcher.group(1) + matcher.group(6)).trim();	
		    					        
		    					        // Splits the picture URL into host, two numeric parts,
		    					        // user id and file name; the parts only go to the debug
		    					        // log.
		    					        Matcher m = Pattern.compile("http://(.*)/d/(\\d+)/(\\d+)/(\\w+)/(.*)").matcher(pix);
		    					        if (m.find()){
		    					        	String pixhost = m.group(1);
		    					        	String userId = m.group(4);
		    					        	String filenm = m.group(5);
		    					        	filenm = filenm.replace("still", ""); 
		    					        	AppLog.logDebug("FFM", "filenm=" + filenm + ", pixhost=" + pixhost + ", userid=" + userId);
		    					        }
		    					        
			    					} else if (txt != null && txt.indexOf("downloadDataFile.php") > 0) {
			    						matcher = Pattern.compile("(.*)<a href=(.*)>(.*)</a>(.*)").matcher(txt);
			    						if (matcher.find()){
			    						   url = matcher.group(2);
			    						   pix = matcher.group(3);
			    				           txt = (matcher.group(1) + matcher.group(4)).trim();
			    				           type = "VOICE";
			    				           collectLinkFromVoice = true;
			    						}
		    					    } else {
			    				       //remove quotes from text
			    				       txt = txt.replace("\"", "");
			    				       // Group 2 is the chat place and group 4 the k value up to
			    				       // "&j=1", which becomes the link. The place loses its dots
			    				       // for display, so "a.b" is shown as "ab".
			    				       matcher = Pattern.compile("(.*)invites you to chat at(.*)<a href=(.*)k=(.*)&j=1(.*)").matcher(txt); 	    				       
			    				       if (matcher.find()){
			    				            type = "CHAT_INVITE";
			    				         	String chatPlace = matcher.group(2);
			    				            url = matcher.group(4);
			    				            pix = chatPlace.replace(".", "");			    				         
			    				            txt = (matcher.group(1) + "invites you to chat at " + pix).trim();
			    				       }  else {
			    				         // For race invites the href is the link, and the anchor
			    				         // text becomes the picture field and is echoed in the
			    				         // rebuilt text.
			    				         matcher = Pattern.compile("(.*)invites you to join the race(.*)<a href=(.*)>(.*)</a>(.*)").matcher(txt); 				       
				    				     if (matcher.find()){
				    				         type = "RACE_INVITE";	
				    				         url = matcher.group(3);
				    				         pix = matcher.group(4);			    				         
				    				         txt = (matcher.group(1) + "invites you to join the race " + pix).trim();
				    				     }
			    				       }
			    				    }
		    					values.put("_type", type);
		    					values.put("_pix ", pix);
				    					
		    					values.put("_url ", url);
		    					values.put("_txt", txt);
		    					
		    					// A groupId of -1 files the row under threadId; any other value
		    					// files it under the group.
		    					if (talk.groupId == -1 ){
		    					   values.put("_threadid ", talk.threadId);
		    					}else{
		    					   values.put("_threadid ", talk.groupId);
		    					}
					    					
			    				// Shared state changes only after all fields parsed, so a failed
			    				// message leaves no partial entry.
			    				talk.pendingMessages.add(values);					    					
			    				Talk.messageIds.add(id);
			    				Talk.pendingLoadCount++;						    				
			    				newMessageCount++;
			    				// keep the latest voice links sent by other users
			    				if (!talk.firstLoad && Talk.collectLinks){
				    				if (collectLinkFromVoice && 
				    					Talk.messageIds != null && Talk.messageIds.size() > 0 && 
				    					pid != null && !pid.equals(talk.userId)){	
				    					talk.pendingSends.add(url);
				    					if (talk.pendingSends.size() >= 3){
				    						talk.pendingSends.remove(0);					    				
				    					}
					    			}
			    				}				    				
					    		}catch(Exception exc){
					    			AppLog.logVerbose("skipping ", exc.toString());
					    		}
						     }
						  }
					  }catch(Exception ex){
						  AppLog.logVerbose("Talk:TalkListDown..:post..", "no new talk message, skipping " + ex.toString());
					  }
					  finally{
                          // This finally block runs even when parsing threw, so messages already
                          // counted still start SignOutTask, mark loading done and may refresh
                          // links.
                          if (newMessageCount > 0){
                        	  new SignOutTask(talk).execute(new String[]{""});
                			  talk.loadingDone = true;		                			                	
                	          if (Talk.collectLinks && talk.pendingSends.size() > 0){
                	        	  talk.refreshLinks();                	        	  
                	          }		
                		   }
					  }  
					  // is_friend is read only on the first load; "1" means a friend, and any
					  // other value means not.
					  if (talk.firstLoad && json.has("is_friend")){
						String isFriend = json.getString("is_friend");
						talk.isFriend = isFriend.equals("1") ? true : false; 
					  }								  					   
					  // Cleared after any OK reply, so later replies can queue voice links and
					  // skip the is_friend read.
					  talk.firstLoad = false;
				      } else{
				    	// CLOSED returns RESULT_OK with status CLOSED in the extras and finishes
				    	// the activity. The layout is hidden here because the return skips the
				    	// hiding below.
				    	if (talkStatus.equals("CLOSED")){				    		
				    	    if (talk.fetchingLayout != null && talk.fetchingLayout.getVisibility() != View.GONE) { 
				    		    talk.fetchingLayout.setVisibility(View.GONE);			    
				            }
				    	    Intent intent = new Intent();
				      		Bundle b = new Bundle();
				      		b.putString("status", "CLOSED");
				      		intent.putExtras(b);
				      		talk.setResult(Activity.RESULT_OK, intent);
				      		talk.finish();				      		
				            return;
				      	} else{
				    	    // Other statuses are shown and close the screen only on the first
				    	    // load; later polls ignore them.
				    	    if (talk.firstLoad){
				    	        talk.showToast(talkStatus);	
				      		    talk.finish();	
				    	    }
				        }				 
		              }		
				} catch (Exception e){
					AppLog.logVerbose("TalkListDownloader:onPost.. ", e.toString());
				}
		    }
		    // Hides the loading layout on every outcome except CLOSED, which already returned.
		    try{
		    	 if (talk.fetchingLayout != null && talk.fetchingLayout.getVisibility() != View.GONE) { 
		    	    talk.fetchingLayout.setVisibility(View.GONE);
		         } 
		    }catch (Exception e){
		    	AppLog.logVerbose("TalkListDownloader:fetchingview. View.GONE ", e.toString());
		    }
		}
}
