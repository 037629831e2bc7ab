/*
 * Opens BlogAlbum in detail mode for ringtone items ("RT"), passing Talk's user id and hash code,
 * and waits for its result under request code 9.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BlogAlbumClickListener implements android.view.View.OnClickListener
{
    final Talk talk;

    BlogAlbumClickListener(Talk talk)
    {
        this.talk = talk;
    }

    @Override
    public void onClick(View v)
    {
        Intent i = new Intent(talk, BlogAlbum.class);
        Bundle b = new Bundle();
        b.putString("user_id", talk.userId);
        b.putString("hash_code", talk.hashCode);
        b.putString("item_type", "RT");
        b.putBoolean("detail", true);
        // A groupId of -1 means Talk is showing a thread, so the thread id is passed and the album
        // is public; in a group it is non-public with source 2.
        if (talk.groupId == -1)
            b.putString("tid", talk.threadId);
        if (talk.groupId != -1) {
            b.putBoolean("public", false);
            b.putInt("source", 2);
        } else
            b.putBoolean("public", true);
        i.putExtras(b);
        talk.startActivityForResult(i, 9);
    }
}
