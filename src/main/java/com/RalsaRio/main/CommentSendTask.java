/*
 * Posts the comment text held by BlogCommentList in the background, either on its blog item or,
 * when there is none, to the user id and blog URL, then handles the JSON reply on the UI thread.
 * On "OK" it clears the input, the shared reply id and thumbnail, hides the attachment row and
 * keyboard and refetches comments; the progress indicator is dismissed in every case.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.RalsaRio.object.BlogItem;
import com.RalsaRio.object.ItemApi;

import org.json.JSONObject;

class CommentSendTask extends AsyncTask<String, Object, String> {
	
	String lastAction = null;
	final BlogCommentList commentList;

	CommentSendTask(BlogCommentList commentList) {
		this.commentList = commentList;
	}
	
	
	@Override
	protected  String doInBackground(String... args) {
		// Kept in a field because onPostExecute checks it; any action other than "comment" returns
		// null, which skips the toast.
		lastAction = args[0];
		String text = commentList.commentText;
		String extra = null;
		if (BlogCommentList.commentId != null) {
			// With commentId "42", " FFM:CMT#42# " is appended to the text.
			extra = " FFM:CMT#" + BlogCommentList.commentId + "# ";
			text += extra;
		}
		String result = null;
		if(lastAction.equals("comment")) {
			if(commentList.blogItem != null) {
				BlogItem item = commentList.blogItem;
				result = ItemApi.postComment(text, item);
			} else
			    result = ItemApi.sendUserComment(text,commentList.userId,commentList.blogUrl);
		}
			
		return result;
	}
	
	@Override
	protected  void onPostExecute(String  result) {
		if(result != null)	{
			
			String message = "";
			try {
				JSONObject json_data = new JSONObject(result);
				String sts = json_data.getString("sts");
				if(sts.equals("OK")) {
						if(lastAction.equals("comment")) {
							// Set before the UI steps below, so if one of them throws, the catch
							// keeps this success message.
							message = "Your comment has been sent!";
							commentList.commentInput.setText("");
							BlogCommentList.commentId = null;
							BlogCommentList.commentThumb = null;
							commentList.attachmentLayout.setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager)commentList.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(commentList.commentInput.getWindowToken(), 0);
							commentList.fetchComments();
						} 
				} else {
					message = sts;
				}				
				
			} catch (Exception ex) {
				ex.printStackTrace();
				if(message.length() == 0)
					message = "Network problem, please try later.";
			}			
			// A reply that cannot be parsed reports a network problem.
			Toast.makeText(commentList.context, message, Toast.LENGTH_LONG ).show();
		} 
		
		commentList.dismissProgress();
	}
}
