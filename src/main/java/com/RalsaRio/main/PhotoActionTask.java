/*
 * Runs a like, unlike, comment or tag change on the player's current item off the UI thread, then
 * reports it on the UI thread. execute takes the action name and its argument. onPostExecute
 * closes the player's progress dialog and, on an OK reply, adjusts likeCount, commentCount or the
 * tag info and refreshes the views. It then toasts the outcome and always clears the player's busy
 * state.
 */
package com.RalsaRio.main;

import android.os.AsyncTask;
import android.widget.Toast;

import com.RalsaRio.object.ItemApi;

import org.json.JSONObject;

public class PhotoActionTask extends AsyncTask {

    final FFMPhotoPlayer player;
    String action = null;
    String argument = null;

    protected PhotoActionTask(FFMPhotoPlayer player) {
        this.player = player;
    }

    protected String runAction(String... params) {
        String sts = null;
        action = params[0];
        // Callers must pass two strings, action first and argument second, even for Like and
        // Unlike.
        argument = params[1];
        if (action.equals("Like") || action.equals("Unlike")) {
            sts = ItemApi.likePost(action, player.blogItem);
        } else if (action.equals("comment")) {
            sts = ItemApi.sendItemComment(argument, player.blogItem);
        } else if (action.equals("addtag")) {
            sts = ItemApi.addTag(argument, player.blogItem);
        } else if (action.equals("deltag")) {
            sts = ItemApi.deleteTag(argument, player.blogItem);
        }
        return sts;
    }

    protected void showActionResult(String st) {
        if (player.progressDialog != null) {
            // action done
            try {
                player.progressDialog.dismiss();
            } catch (Exception e) {
            }
            player.progressDialog = null;
        }
        if (st != null) {
            String errorInfo;
            try {
                JSONObject jobject = new JSONObject(st);
                String sts = jobject.getString("sts");
                // A reply whose status is not OK is toasted as its raw status text.
                errorInfo = sts;
                if (sts.equals("OK")) {
                    if (action.equals("Like")) {
                        if (player.likeCount >= 0) {
                            // Example: Like on 5 stores -6, and Like on -6 stores 7.
                            player.likeCount = -1 - player.likeCount;
                        } else {
                            player.likeCount = 1 - player.likeCount;
                        }
                        errorInfo = "You like this.";
                    } else if (action.equals("Unlike")) {
                        errorInfo = "You unlike this.";
                        // Example: Unlike on 4 stores 3, Unlike on -6 stores 5, and Unlike on 0
                        // leaves 0.
                        if (player.likeCount > 0) {
                            player.likeCount--;
                        } else if (player.likeCount < 0) {
                            player.likeCount = -1 - player.likeCount;
                        }
                    } else if (action.equals("comment")) {
                        player.commentCount++;
                        errorInfo = "Your comment has been sent!";
                        player.openComments("text");
                    } else if (action.equals("addtag")) {
                        player.applyPhotoInfo(jobject);
                        errorInfo = "\"" + argument + "\" has been added";
                    } else if (action.equals("deltag")) {
                        player.applyPhotoInfo(jobject);
                        errorInfo = "\"" + argument + "\" has been deleted";
                    } else {
                        errorInfo = "";
                    }
                    player.refreshViews();
                }
            } catch (Exception e) {
                // Any exception here, including an unparsable reply or a missing "sts", replaces
                // the message with "unknow error".
                errorInfo = "unknow error";
            }
            Toast.makeText(player.context, errorInfo, Toast.LENGTH_LONG).show();
        }
        player.setBusy(false);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return runAction((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showActionResult((String) result);
    }
}
