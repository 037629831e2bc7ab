/*
 * Sends one like, unlike, comment, tag or report action for the StreamPhotoPlayer's current item
 * in the background and reports the outcome on the UI thread. execute takes the action name and a
 * text argument; performAction stores both in fields so that showResult can choose the message and
 * the player update. showResult always dismisses the progress dialog and clears the busy flag,
 * whether the call succeeded, failed or returned nothing.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.object.ApiRequests;
import com.RalsaRio.object.ItemApi;

import org.json.JSONObject;

public class ItemActionTask extends AsyncTask
{
    final StreamPhotoPlayer player;
    String action = null;
    String text = null;

    protected ItemActionTask(StreamPhotoPlayer player)
    {
        this.player = player;
    }

    /**
     * thumbs needs at least two entries, the action followed by the text. The text is the comment
     * body or tag name and is unused for the other actions; an unknown action returns null, which
     * shows no toast.
     */
    protected String performAction(String... thumbs)
    {
        String result = null;
        action = thumbs[0];
        text = thumbs[1];

        if (action.equals("Like") || action.equals("Unlike")) {
            // Like, Unlike and comment also go through ApiRequests first, but only ItemApi's reply
            // is returned and parsed.
            ApiRequests.likePost(
                action,
                FFMApp.getAccount().getUserId(),
                player.currentItem.itemId);
            result = ItemApi.likePost(action, player.currentItem);
        } else if (action.equals("comment")) {
            ApiRequests.postComment(
                FFMApp.getAccount().getUserId(),
                player.currentItem.itemId, text);
            result = ItemApi.sendItemComment(text, player.currentItem);
        } else if (action.equals("addtag")) {
            result = ItemApi.addTag(text, player.currentItem);
        } else if (action.equals("deltag")) {
            result = ItemApi.deleteTag(text, player.currentItem);
        } else if (action.equals("report")) {
            result = ItemApi.reportItem(player.currentItem);
        }
        return result;
    }

    protected void showResult(String result)
    {
        if (player.progressDialog != null)
        {
            try {player.progressDialog.dismiss();} catch(Exception e){}
            player.progressDialog = null;
        }
        if (result != null) {
            // parse result and set view
            JSONObject json = null;
            String sts = "";
            String text = "";
            try {
                json = new JSONObject(result);
                sts = json.getString("sts");
                // a status other than "OK" is shown as it is
                text = sts;
                if (sts.equals("OK")) {
                    if (action.equals("Like")) {
                        // Like turns a count of 3 into -4. Unlike turns -4 back into 3, and lowers
                        // a positive count by one, so 3 becomes 2.
                        if (player.likeCount >= 0) {
                            player.likeCount = -1 - player.likeCount;
                        } else {
                            player.likeCount = 1 - player.likeCount;
                        }
                        text = "You like this.";
                    } else if (action.equals("Unlike")) {
                        text = "You unlike this.";
                        if (player.likeCount > 0) {
                            player.likeCount = player.likeCount - 1;
                        } else if (player.likeCount < 0) {
                            player.likeCount = -1 - player.likeCount;
                        }
                    } else if (action.equals("comment")) {
                        PlayerUserInfoTask pinfo = new PlayerUserInfoTask(player);
                        pinfo.execute(new Integer[]{0, 0});
                        text = "Your comment has been sent!";
                        player.openComments("text");
                    } else if (action.equals("addtag")) {
                        player.updateTags(json);
                        // ItemActionTask.this.text is the tag sent with the request, because the
                        // local text hides that field here.
                        text = "\"" + ItemActionTask.this.text + "\" has been added";
                    } else if (action.equals("deltag")) {
                        player.updateTags(json);
                        text = "\"" + ItemActionTask.this.text + "\" has been deleted";
                    } else if (action.equals("report")) {
                        text = "You have flagged this item.";
                    } else {
                        text = "";
                    }
                    // Every successful action except report refreshes the player's info.
                    if ( !action.equals("report") ) {
                        player.refreshInfo();
                    }
                }
            } catch (Exception e) {
                // A reply that is not JSON, or that has no "sts", lands here and shows a generic
                // message.
                text = "unknow error";
            }
            // get posting result and show it.
            Toast.makeText(player.context, text, Toast.LENGTH_LONG).show();
        }
        player.setBusy(false);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return performAction((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String)result);
    }
};
