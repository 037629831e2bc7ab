package com.RalsaRio.mblog;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;

import org.json.JSONObject;

import com.RalsaRio.main.ChatterInfo;
import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.util.AppLog;

class StatusRequestTask extends AsyncTask
{
    final MBlogListPull pull;
    String action = null;
    Integer position = 0;
    View view = null;

    StatusRequestTask(MBlogListPull paramMBlogListPull)
    {
        pull = paramMBlogListPull;
    }

    @Override
    protected Object doInBackground(Object[] arrayOfObject)
    {
        return runRequest(arrayOfObject);
    }

    protected void handleResponse(String paramString)
    {
        if (paramString != null)
        {
            try
            {
                JSONObject localJSONObject = new JSONObject(paramString);
                if (localJSONObject.getString("sts").trim().equals("OK"))
                {
                    JSONObject localJSONObject2 = (JSONObject)pull.usrlst.get(this.position);
                    int i = localJSONObject2.getInt("lks");
                    int j = localJSONObject2.getInt("svs");
                    String localObject;
                    // a negative count marks the item as already liked/saved by the current user
                    if ((this.action.equals("like")) && (i >= 0))
                    {
                        pull.setCount(this.position.intValue(), "lks", (i + 1) * -1);
                        localObject = "You liked this.";
                    }
                    else if ((this.action.equals("unlike")) && (i < 0))
                    {
                        pull.setCount(this.position.intValue(), "lks", i * -1 - 1);
                        localObject = "You unliked this.";
                    }
                    else if ((this.action.equals("save")) && (j >= 0))
                    {
                        if (localJSONObject.getInt("svs") != -1)
                        {
                            pull.setCount(this.position.intValue(), "svs", (j + 1) * -1);
                            localObject = "You saved this.";
                        }
                        else
                        {
                            int k = j * -1;
                            localObject = "You saved this.";
                        }
                    }
                    else if ((this.action.equals("unsave")) && (j < 0))
                    {
                        pull.setCount(this.position.intValue(), "svs", j * -1 - 1);
                        localObject = "You unsave it.";
                    }
                    else if (this.action.equals("addcmt"))
                    {
                        localObject = "Your comment has been added.";
                        pull.incrementCount(this.position.intValue(), "cmt");
                    }
                    else if (this.action.equals("addfrnd"))
                    {
                        localObject = "You sent this user a friend request.";
                    }
                    else
                    {
                        localObject = null;
                    }
                    if (localObject != null)
                        Toast.makeText(pull.context, localObject, 0).show();
                    if ((this.position != null) && (this.view != null))
                        pull.bindStatusView(this.position, this.view, localJSONObject2);
                }
                else
                {
                    String str5 = localJSONObject.getString("msg");
                    if ((str5 != null) && (str5.length() > 0))
                        Toast.makeText(pull.context, str5, 0).show();
                }
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        else
        {
            AppLog.logVerbose("json ret", "NULL");
        }
        if (pull.progressbarSent != null)
        {
            try
            {
                pull.progressbarSent.dismiss();
            }
            catch (Exception localException2)
            {
                // the dialog may no longer be attached to a window
            }
            pull.progressbarSent = null;
        }
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        handleResponse((String)paramObject);
    }

    protected String runRequest(Object[] paramArrayOfObject)
    {
        String str;
        String str1 = (String)paramArrayOfObject[0];
        String str2 = (String)paramArrayOfObject[1];
        String str3 = (String)paramArrayOfObject[2];
        this.action = ((String)paramArrayOfObject[3]);
        this.position = ((Integer)paramArrayOfObject[4]);
        this.view = ((View)paramArrayOfObject[5]);
        try
        {
            Hashtable localHashtable = new Hashtable();
            String str4 = "http://mm1.social-app.example/api/statusRequest.php";
            if (this.action.equals("addcmt"))
            {
                str = ApiRequests.postComment(str1, str2, str3);
            }
            else if (!this.action.equals("like") && !this.action.equals("unlike"))
            {
                if (!this.action.equals("save") && !this.action.equals("unsave"))
                {
                    if (this.action.equals("addfrnd"))
                    {
                        ChatterInfo localChatterInfo = pull.infoCache.cacheGet(str1);
                        if (localChatterInfo != null)
                        {
                            String host = localChatterInfo.background + ".social-app.example";
                            String url = "http://" + host + "/api/addfriendapi.php";
                            if (hostMatches(url, host))
                                str4 = url;
                        }
                        if (str3 != null)
                            localHashtable.put("txt", str3);
                    }
                    localHashtable.put("act", String.valueOf(this.action));
                    if (str1 != null)
                        localHashtable.put("uid", String.valueOf(str1));
                    if (str2 != null)
                        localHashtable.put("iid", String.valueOf(str2));
                    String localObject2 = pull.sid != null ? "sdir=" + pull.sid + ";h=" + pull.h + ";name=" + pull.nm : "";
                    str = pull.net.requestPost(str4, localObject2, localHashtable, Boolean.valueOf(false));
                }
                else
                {
                    str = ApiRequests.activityAction(this.action, str1, str2);
                }
            }
            else
            {
                str = ApiRequests.likePost(this.action, str1, str2);
            }
        }
        catch (Exception localException)
        {
            AppLog.logVerbose("status request exception", localException.toString());
            str = null;
        }
        return str;
    }

    private static boolean hostMatches(String url, String host)
    {
        try
        {
            return host.equalsIgnoreCase(new URI(url).getHost());
        }
        catch (URISyntaxException e)
        {
            return false;
        }
    }
}
