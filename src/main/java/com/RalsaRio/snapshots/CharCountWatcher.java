/*
 * Recomputes the poster's remaining-character counter on every edit and shows a warning toast once
 * the count reaches zero.
 */
package com.RalsaRio.snapshots;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

class CharCountWatcher
  implements TextWatcher
{
  final CommentPoster poster;

  CharCountWatcher(CommentPoster poster)
  {
    this.poster = poster;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Example: with maxCommentLength 140, 100 typed characters and a 20-character pendingText,
    // remaining is 140 - 100 - 20 - 3 = 17. With empty pending text it would be 40.
    int remaining = this.poster.maxCommentLength - text.length();
    String pending = this.poster.pendingText;
    if (!TextUtils.isEmpty(pending))
      remaining = remaining - pending.length() - 3;
    this.poster.textLimitView.setText(String.valueOf(remaining));
    if (remaining <= 0)
      Toast.makeText(this.poster, this.poster.lengthWarning, Toast.LENGTH_LONG).show();
  }
}
