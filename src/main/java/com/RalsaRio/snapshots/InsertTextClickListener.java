/*
 * Inserts a grid item's title text at the comment's cursor, re-renders the comment through
 * replaceWithIcons, and then closes the grid popup.
 */
package com.RalsaRio.snapshots;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.RalsaRio.main.R;
import com.RalsaRio.quickaction.ChatGridPopup;

class InsertTextClickListener
  implements View.OnClickListener
{
  final CommentPoster poster;
  final ChatGridPopup quickActionDialog;

  InsertTextClickListener(CommentPoster poster, ChatGridPopup quickActionDialog)
  {
    this.poster = poster;
    this.quickActionDialog = quickActionDialog;
  }

  @Override
  public void onClick(View view)
  {
    String text = (String)((TextView)view.findViewById(R.id.title)).getText();
    String comment = poster.pText.getText().toString();
    int pos = poster.pText.getSelectionStart();
    // Example: for comment "hi there" with the cursor at 3 and title ":)", the result is "hi
    // :)there", and the cursor is set to 3 + 2 = 5, just after the insert.
    comment = new StringBuffer(comment).insert(pos, text).toString();
    SpannableStringBuilder spannable = new SpannableStringBuilder("");
    spannable.append(poster.menuConfig.replaceWithIcons(comment));
    poster.pText.setText(spannable);
    poster.pText.setSelection(text.length() + pos);
    this.quickActionDialog.dismiss();
  }
}
