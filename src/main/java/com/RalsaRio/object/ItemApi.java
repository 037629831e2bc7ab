/*
 * Wraps the media site's HTTP API for blog items: tags, comments, private messages, item info,
 * likes, reports, deletes, download records and widget thumbnails. Most methods build a URL from
 * an item's blogUrl, a passed host or the account's getOwnerId, fill a Hashtable form or a query
 * string, and send it through MediaHelper with the FFMApp account's cookie, or with an empty
 * cookie when there is no account. The synchronized methods share the class lock, so at most one
 * of them runs at a time. getItem chains fetchItemForShare into parseBlogItem, and shareItem
 * passes that item to the enabled auto-share targets.
 */
package com.RalsaRio.object;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.RalsaRio.main.FFMApp;
import com.RalsaRio.main.FacebookLoginShare;
import com.RalsaRio.main.MediaHelper;
import com.RalsaRio.main.ImageLoader;
import com.RalsaRio.twitter.TwitterLoginActivity;
import com.RalsaRio.twitter.TwitterShare;
import com.RalsaRio.util.AppLog;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemApi {
	private static ProgressDialog progressDialog = null;
	
	/**
	 * Shared image loader, assigned only in loadWidgetPictures after ImageLoader is initialised,
	 * so it stays null until that method has run once.
	 */
	private static ImageLoader imageLoader;
	
	/**
	 * Posts uid, item and txt to the item's blog delatagApp endpoint and returns the raw response,
	 * or "error" if anything throws; because Hashtable rejects null values, a null tag, item.uid
	 * or item.id also ends in "error".
	 */
	public synchronized static String deleteTag(String tag, BlogItem item) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
			String url = item.blogUrl + "api/delatagApp.php";
			
			AppLog.logDebug("FFM", "url=" + url + ", add new tag=" + tag);
			
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			params.put("uid", item.uid);
			params.put("item", item.id);
			params.put("txt", tag);
			
			// Without a signed-in account the request is sent with an empty cookie rather than
			// failing.
			result = MediaHelper.httpPost(url, userAcct != null ? userAcct.cookie : "", params);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}
	
    /**
     * Alias for sendItemComment, so both entry points send identical form fields.
     */
    public synchronized static String postComment(String comment, BlogItem item) {
    	return sendItemComment(comment, item);
    }    
    
	/**
	 * Same form fields and error contract as deleteTag, sent to the addnewtagApp endpoint instead.
	 */
	public synchronized static String addTag(String tag, BlogItem item) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
			String url = item.blogUrl + "api/addnewtagApp.php";
			
			AppLog.logDebug("FFM", "url=" + url + ", add new tag=" + tag);
			
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			params.put("uid", item.uid);
			params.put("item", item.id);
			params.put("txt", tag);
			
			result = MediaHelper.httpPost(url, userAcct != null ? userAcct.cookie : "", params);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

    /**
     * Sends a private message with an empty date field, through sendPrivateMessage.
     */
    public synchronized static String sendMessage(String uid, String itemId, String note) {
    	return sendPrivateMessage(uid, itemId, "", note);
    }

    /**
     * Comments on a user rather than an item: the target host is passed in and id becomes the uid
     * field; returns the response or "error".
     */
    public synchronized static String sendUserComment(String note, String id, String host) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
			String url = host + "api/sendItemCommentApp.php";
			
			AppLog.logDebug("FFM", "url=" + url + ", send user comment=" + note);
			
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			params.put("post", "1");
			params.put("uid", id);
			params.put("txt", note);

			result = MediaHelper.httpPost(url, userAcct != null ? userAcct.cookie : "", params);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
    }

	/**
	 * Posts a comment to the item's blog with its uid, id and fileType; returns the response or
	 * "error", also when a required field is null, since Hashtable refuses null values.
	 */
	public synchronized static String sendItemComment(String note, BlogItem item) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
			String url = item.blogUrl + "api/sendItemCommentApp.php";
			
			AppLog.logDebug("FFM", "url=" + url + ", send comment=" + note);
			
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			params.put("post", "1");
			params.put("uid", item.uid);
			// A missing userName falls back to the literal "a user" so the tname field is never
			// null.
			if (item.userName == null) {
				params.put("tname", "a user");
			} else {
				params.put("tname", item.userName);				
			}
			params.put("pitem", item.id);
			params.put("type", item.fileType);
			params.put("txt", note);

			result = MediaHelper.httpPost(url, userAcct != null ? userAcct.cookie : "", params);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

    /**
     * Needs a signed-in account: getOwnerId supplies the base URL and its cookie authenticates the
     * post; without one the call throws inside the try and returns "error".
     */
    public synchronized static String sendPrivateMessage(String uid, String itemId, String date, String note) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
			String url = userAcct.getOwnerId() + "api/sendPMMApi.php";
			
			Hashtable<String,String> params = new Hashtable<String, String>();
			
			// A null or empty note is left out of the form entirely, while date is always sent,
			// even as the empty string that sendMessage passes.
			if (!TextUtils.isEmpty(note)) {
				params.put("note", note);
			}
			
			params.put("post", "1");
			params.put("uid", uid);
			params.put("item", itemId);
			params.put("d", date);

			result = MediaHelper.httpPost(url, userAcct.cookie, params);
			
		} catch (Exception e) {
			AppLog.logError("Exception", e.toString());
			result = "error";
		}
		return result;
    	
    }
	
	/**
	 * Builds a BlogItem only when sts trims to "OK"; any other status, a missing required key, a
	 * null jsonObj or a missing account makes it return null.
	 */
	public static BlogItem parseBlogItem(JSONObject jsonObj) {
		try {
			if (jsonObj.getString("sts").trim().equals("OK")) {
				BlogItem item = new BlogItem();

				item.userName = FFMApp.getAccount().getTitle2();
				// id/itemId and uid/userId are paired aliases and always receive the same value.
				item.id = item.itemId = jsonObj.getString("id");
				item.uid = item.userId = jsonObj.getString("uid");
				
				// A name equal to the string "false" is treated like an absent one and gives an
				// empty title.
				if (jsonObj.has("name") && !jsonObj.getString("name").equals("false")) {
					item.title = jsonObj.getString("name");					
				} else {
					item.title = "";
				}
				
				item.fileName = jsonObj.getString("file");
				
				// fileUrl is pre/uid/file, e.g. pre "h/d", uid "7" and file "a.jpg" give
				// "h/d/7/a.jpg".
				item.fileUrl = jsonObj.getString("pre") + "/" + item.uid 
							+ "/" + item.fileName;

				String itemType = jsonObj.getString("item_type");
				item.itemType = item.type = itemType;
				// VD and RT items take their thumbnail from the px file; only RT skips info, so a
				// VD or other item without an info key throws and yields null.
				if (itemType.equals("VD")) {
					int index = item.fileName.lastIndexOf('.');
					
					item.thumbUrl = item.pictureUrl = jsonObj.getString("pre") + "/" + item.uid 
									+ "/" + jsonObj.getString("px");
					
					item.info = jsonObj.getString("info");
				} else if (itemType.equals("RT")) {
					item.thumbUrl = item.pictureUrl = jsonObj.getString("pre") + "/" + item.uid 
						+ "/" + jsonObj.getString("px");
				} else {
					// With fileUrl "h/d/7/a.jpg", "/d/" sits at index 1, giving
					// "h/still.php?u=7&f=a.jpg"; if "/d/" is absent or at index 0, the file itself
					// serves as thumbnail.
					int index = item.fileUrl.indexOf("/d/");
					if (index > 0) {
						item.thumbUrl = item.pictureUrl = item.fileUrl.substring(0, index) + "/still.php?u=" + item.uid + "&f=" + item.fileName;						
					} else {
						item.thumbUrl = item.pictureUrl = item.fileUrl;
					}
					item.info = jsonObj.getString("info");
				}

				item.size = jsonObj.getString("size");
				// blogUrl, baseUrl and siteUrl all share the blog value, which later calls such as
				// sendItemComment use as their endpoint prefix.
				item.blogUrl = item.baseUrl = item.siteUrl = jsonObj.getString("blog");
				
				// fileType is the upper-cased extension, e.g. "clip.mp4" gives "MP4"; a name with
				// no dot, or only a leading dot, leaves fileType unset.
				int index = item.fileName.lastIndexOf('.');
				if (index > 0) {
					item.fileType = item.fileName.substring(index + 1).toUpperCase();
				}
				
				if (jsonObj.has("search")) {
					item.search = jsonObj.getString("search");
				}
				
				if (jsonObj.has("privacy")) {
					item.privacy = jsonObj.getString("privacy");
				}
				
				return item;
			}
		} catch (Exception e) {
			AppLog.logError("Exception", e.toString());
		}
		return null;
	}

	/**
	 * GETs the share record for nid with the account's user id; returns null when there is no
	 * account, the request fails or the body is not valid JSON.
	 */
	public synchronized static JSONObject fetchItemForShare(String nid) {
		JSONObject jsonObj = null; 
		try {
			UserSettings userAcct = FFMApp.getAccount();

			if (userAcct != null) {

				String url = userAcct.getOwnerId() + "api/itemForShareApi.php?uid=" + userAcct.getUserId() + "&nid=" + nid;
							
				AppLog.logDebug("FFM", url);
				
				String objStr = MediaHelper.httpGet(url, userAcct != null ? userAcct.cookie : "");
				
				jsonObj = new JSONObject(objStr);
			}

		} catch (Exception e) {
			AppLog.logError("Exception", e.toString());
		}
		return jsonObj;
	}
	
	/**
	 * Returns null whenever fetchItemForShare does, because parseBlogItem catches the failure on a
	 * null object and returns null.
	 */
	public synchronized static BlogItem getItem(String nid) {
		BlogItem item = null;
		try {
			JSONObject jsonObj = fetchItemForShare(nid);
			item = parseBlogItem(jsonObj);
		} catch (Exception e) {
			AppLog.logError("Exception", e.toString());
		}
		
		return item;
	}

	/**
	 * GETs item info from the item's blog and returns the raw body, or null on any exception;
	 * fetchUser is passed through as getusr.
	 */
	public synchronized static String getItemInfo(BlogItem bItem, int fetchUser) {
		String result = null;
		try {
			// A missing or literal "null" item type is replaced with "SS" on bItem itself, so the
			// caller's item keeps that default afterwards.
			if (bItem.itemType == null || bItem.itemType.equals("null")) {
				bItem.itemType = "SS";
			}
			UserSettings userAcct = FFMApp.getAccount();

            String requestUrl = bItem.blogUrl + "/api/iteminfoapi.php?getusr=" + fetchUser 
									+ "&uid=" + bItem.uid + "&nid=" + bItem.id + "&typ=" + bItem.itemType; 

            AppLog.logDebug("FFM", requestUrl);
            
			result = MediaHelper.httpGet(requestUrl, userAcct != null ? userAcct.cookie : "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Same request as getItemInfo built from explicit values; type is sent as given, with no SS
     * default.
     */
    public synchronized static String getItemInfoFor(String host, String uid, String itemId, String type, int fetchUser) {
	    String result = null;
		try {
	        UserSettings userAcct = FFMApp.getAccount();
	        
	        String requestUrl = host + "/api/iteminfoapi.php?getusr=" + fetchUser
									+ "&uid=" + uid + "&nid=" + itemId + "&typ=" + type;
	
	        AppLog.logDebug("FFM", requestUrl);
	        
	        result = MediaHelper.httpGet(requestUrl, userAcct != null ? userAcct.cookie : "");
	    } catch (Exception e) {
	        AppLog.logError("Exception", e.toString());
	    }
	    return result;
	}

    /**
     * Sends a like action to the item's blog; act is passed through unchanged, vts is always 0,
     * pid and uid both carry bItem.uid, and itemType gets the same SS default as getItemInfo.
     * Returns the body, or null on failure.
     */
    public synchronized static String likePost(String act, BlogItem bItem) {
		String result = null;
		try {
			if (bItem.itemType == null || bItem.itemType.equals("null")) {
				bItem.itemType = "SS";
			}
			UserSettings userAcct = FFMApp.getAccount();

			String requestUrl = bItem.blogUrl + "/api/likepostapi.php?pid=" + bItem.uid 
									+ "&uid=" + bItem.uid + "&nid=" + bItem.id + "&typ=" + bItem.itemType + "&vts=0&act="+ act;
            AppLog.logDebug("FFM", "like request=" + requestUrl);
			result = MediaHelper.httpGet(requestUrl, userAcct != null ? userAcct.cookie : "");
		} catch (Exception e) {
		    AppLog.logError("Exception", e.toString());
		}
		return result;
	}

	/**
	 * Posts a gallery page request without a cookie: typ as type, nextPage as p and u as s;
	 * returns the body, or null on failure, never "error".
	 */
	public synchronized static String fetchGalleryItems(String typ, String u, String nextPage) {
		String result = null;
		try {

			Hashtable<String,String> params = new Hashtable<String, String>();

            params.put("type", typ);
            params.put("p", String.valueOf(nextPage));
            params.put("s", u);

            String requestUrl = "http://www.media-site.example/api/fetchgalleryItemList.php";
            
			result = MediaHelper.httpPost(requestUrl, "", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a BlogItem from a thumbnail URL and a share URL; returns null unless url matches the
	 * iui pattern, and also when anything throws.
	 */
	public static BlogItem createItemFromUrl(String purl, String url, String title) {
		BlogItem item = null;
		try {
			boolean match = false;
			
			item = new BlogItem();
			
			item.title = title;
			item.thumbUrl = purl;

			item.shareUrl = url + FFMApp.getVersionParam();

            // full-size image url is the thumbnail url without "thumb"
            int ind = purl.lastIndexOf("thumb.");
            if (ind > 0) {
            	// Cutting the five letters of "thumb" keeps the dot: "x/pthumb.jpg" becomes
            	// "x/p.jpg"; a "thumb." at index 0 is left in place.
            	item.fileUrl = purl.substring(0, ind) + purl.substring(ind + 5);
            } else {
            	item.fileUrl = purl;
            }
      
			// Each (.*) is greedy, so group 1 runs to the last "/iui/" that still lets the rest
			// match and group 7 takes the remainder of the URL; group 2 is not used.
			String regexStr = "http://(.*)/iui/(.*)&item=(.*)&uid=(.*)&file=(.*)&unm=(.*)&type=(.*)";

            Pattern pattern = Pattern.compile(regexStr);
			Matcher matcher = pattern.matcher(url);

			AppLog.logDebug("FFM", url);

			if (matcher.find()) {
				match = true;
				// The trailing slash lets endpoint paths such as "api/addnewtagApp.php" be
				// appended directly.
				item.blogUrl = "http://" + matcher.group(1) + "/";
				item.id = matcher.group(3);
				item.uid = matcher.group(4);
	            item.fileName = matcher.group(5);
	            item.userName = matcher.group(6);
	            // An empty type parameter defaults to "SS", matching the default in getItemInfo
	            // and likePost.
	            if (TextUtils.isEmpty(matcher.group(7))) {
	            	item.itemType = "SS";
	            } else {
	            	item.itemType = matcher.group(7);
	            }
			}
			if (!match){
				item = null;
				AppLog.logDebug("FFM", "NO MATCH");
			}

		} catch (Exception e) {
			item = null;
			AppLog.logError("Exception", e.toString());
		}
		return item;
	}

	/**
	 * Loads up to four scaled thumbnails from the first page of the popular SS gallery; the array
	 * always has length 4, with null slots when fewer items arrive, and any exception discards
	 * everything and returns null.
	 */
	public synchronized static Bitmap[] loadWidgetPictures(Context context) {
		Bitmap[] bitmaps = null;
		try {
	        if (ImageLoader.getInstance() == null) {
	            ImageLoader.init(context);
	        }

			imageLoader = ImageLoader.getInstance();			

			String result = fetchGalleryItems("SS", "PopSS", "1");
			
			// Converts 180 by 150 dp to pixels with rounding, e.g. density 2.0 gives 360 by 300.
			final int dpWidth = (int) (180 * ImageLoader.density + 0.5f);		
			final int dpHeight	= (int) (150 * ImageLoader.density + 0.5f);				
			    	
			if (result != null) {
				AppLog.logError("FFM", "setWidgetPictures: " + result);
				
				JSONObject jsonObj = new JSONObject(result);

				if (jsonObj.getString("sts").trim().equals("OK")) {
					JSONArray jsonArray = jsonObj.getJSONArray("album");
					bitmaps = new Bitmap[4];
					
					// Stops at four items or at the end of the album, whichever comes first.
					for (Integer i = 0, jsonEnd = jsonArray.length(); i < jsonEnd && i < 4; i++) {
						jsonObj = jsonArray.getJSONObject(i);
						BlogItem item = new BlogItem();
						item.id = jsonObj.getString("id");
						item.uid = jsonObj.getString("uid");
						item.fileName = jsonObj.getString("file");
						
						String pre = jsonObj.getString("pre");
						// A pre containing "/d/" after index 0 uses the still.php thumbnail as
						// parseBlogItem does; otherwise the thm file under pre/uid is used.
						int index = pre.indexOf("/d/");
						if (index > 0) {
							item.thumbUrl = pre.substring(0, index) + "/still.php?u=" + item.uid + "&f=" + item.fileName;
						} else {
							item.thumbUrl = pre + "/" + item.uid + "/" + jsonObj.getString("thm");
						}
						
						AppLog.logDebug("FFM", "thumb=" + item.thumbUrl);
						
						String url = item.thumbUrl;
						
						// download the image into the cache so it can be read back scaled
						imageLoader.downloadAndCache(url, url);

						AppLog.logDebug("FFM", "ontainsKey=" + imageLoader.isCached(url));
						
						// Reads the bitmap back from the cache, scaled to the widget size; the
						// next log line dereferences it, so a null bitmap throws and the whole
						// result becomes null.
						Bitmap b = imageLoader.getCachedBitmap(url, dpWidth, dpHeight);		

						AppLog.logDebug("FFM", "bm=" + b.getHeight());
												
						bitmaps[i] = b;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			bitmaps = null;
		}

		return bitmaps;
	}

	/**
	 * Posts the item's uid and id to the fixed report endpoint with the account cookie; returns
	 * the response or "error".
	 */
	public static synchronized String reportItem(BlogItem item) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			Hashtable<String,String> params = new Hashtable<String, String>();

			String requestUrl = "http://www.media-site.example/api/reportItemApp.php"; 
			params.put("uid", item.uid);
			params.put("item", item.id);		    	
	    	AppLog.logDebug("FFM", "report item id=" + item.id);
			
			result = MediaHelper.httpPost(requestUrl, userAcct != null ? userAcct.cookie : "", params);
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		}
		
		return result;
	}

    /**
     * Deletes with the default type "IT" through deleteItemOfType.
     */
    public static synchronized String deleteItem(String itemId) {
    	return deleteItemOfType("IT", itemId);
    }

    /**
     * GETs the owner's delete endpoint with type as t and id as i; needs an account for
     * getOwnerId, otherwise the call fails inside the try and returns "error".
     */
    public static synchronized String deleteItemOfType(String type, String itemId) {
		String result = null;
		try {
			UserSettings userAcct = FFMApp.getAccount();
			
    		String deleteUrl = userAcct.getOwnerId() + "api/wDeleteApi.php?t=" + type + "&i=" + itemId;
    		result = MediaHelper.httpGet(deleteUrl, userAcct != null ? userAcct.cookie : "");
		} catch (Exception e) {
			AppLog.logError("Exception", e.toString());
			result = "error";
		}
		return result;
    }

    /**
     * Auto-shares only when the item loads and its privacy equals "Public", ignoring case; null
     * privacy counts as not public, and TwitterShare and FacebookShare are each checked and run on
     * their own.
     */
    public static void shareItem(int pid) {
    	BlogItem blogItem = getItem(String.valueOf(pid));

		if (blogItem != null) {
    		String security = blogItem.privacy != null ? blogItem.privacy : "";

    		if (security.equalsIgnoreCase("Public")) {
    			if (TwitterLoginActivity.isTwitterAutoSharing()) {
    				new TwitterShare().shareItem(blogItem);
    			}
    			
    			if (FacebookLoginShare.isFbAutoSharing()) {
    				new FacebookShare().share(blogItem);
    			}
    		}
		}
    }

    /**
     * Blocking post of a download record to the fixed endpoint; does nothing unless uid and file
     * are both non-empty, app is optional, and the response is ignored.
     */
    public static void recordDownloadFile(String uid, String file, String app) {
        if (uid != null && uid.length() != 0 && file != null && file.length() != 0) {
	        String requestUrl = "http://www.media-site.example/api/recordDownloadApi.php";
	
	        Hashtable<String,String> params = new Hashtable<String,String>();
	
	        if (uid != null) {
	            params.put("uid", uid);
	        }
	        if (file != null) {
	            params.put("file", file);
	        }
	        if (app != null) {
	            params.put("app", app);
	        }
	
	        MediaHelper.httpPost(requestUrl, "", params);	
        }
    }

    /**
     * Applies the same uid and file check before starting a thread, so invalid input never spawns
     * one.
     */
    public static void recordDownloadAsync(String uid, String file, String app) {
    	if (uid != null && uid.length() != 0 && file != null && file.length() != 0) {
    		new Thread(new DownloadRecordTask(uid, file, app)).start();    		
    	}
    }

    /**
     * Appends "api/recordDownloadApi.php" to requestUrl, so a given base must end with a slash;
     * null or empty falls back to a fixed host. Nothing is sent when item is null; uid, file and
     * app are optional.
     */
    public static void recordDownload(String requestUrl, String uid, String item, String file, String app) {
    	if (requestUrl == null || requestUrl.length() == 0) {
    		requestUrl = "http://bg3.media-site.example/";
    	}
    	requestUrl += "api/recordDownloadApi.php";

        Hashtable<String,String> params = new Hashtable<String,String>();

    	if (item != null) {
    	
	        params.put("item", item);
	        
	        if (uid != null) {
	            params.put("uid", uid);
	        }
	        if (file != null) {
	            params.put("file", file);
	        }
	        if (app != null) {
	            params.put("app", app);
	        }

	        MediaHelper.httpPost(requestUrl, "", params);	
        }
    }
    
    /**
     * Starts a new thread for a DownloadRecordRunnable with all five values, with no checks made
     * here.
     */
    public static void recordDownloadInBackground(String requestUrl, String uid, String item, String file, String app) {
    	new Thread(new DownloadRecordRunnable(requestUrl, uid, item, file, app)).start();
    }

}
