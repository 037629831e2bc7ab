/*
 * Handles a click on an album grid cell by finding the cell's position in blogAlbum.gridView, then
 * either opening a viewer or returning the chosen item to the caller. When blogAlbum.source is 6,
 * pictures open BlogPhotoPlayer and RT or VD items open AudioVideoAction, both through
 * startActivityForResult. Otherwise the album acts as a picker: it sends the item's key and
 * details back through setResult and finishes. itemType decides which parallel lists are indexed
 * (pictureItems/pictures, ringtoneItems/ringtones, videoItems/videos), so those lists must follow
 * the grid's positions.
 */
package com.RalsaRio.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItemEntry;
import com.RalsaRio.util.AppLog;

class AlbumItemClickListener
    implements android.view.View.OnClickListener
{

    AlbumItemClickListener(BlogAlbum album)
    {
        super();
        blogAlbum = album;
    }

    public void onClick(View view)
    {
        try
        {
            // A view outside the grid gives -1 (AdapterView.INVALID_POSITION). The list lookups
            // below then throw, the empty catch absorbs it, and the album stays open with nothing
            // done.
            Integer position = blogAlbum.gridView.getPositionForView(view);
            Bundle bundle = new Bundle();
            if(position != null)
            {
                // type goes into the shared bundle first, but only the AudioVideoAction path and
                // the picker result use this bundle. The photo player path builds its own bundle,
                // sitem.
                bundle.putString("type", blogAlbum.itemType);
                if(blogAlbum.source == 6)
                {
                    BlogItemEntry blogItemEntry;
                    // Any itemType other than RT and VD is handled as a picture.
                    if(!blogAlbum.itemType.equals("RT") && !blogAlbum.itemType.equals("VD"))
                    {
                        blogItemEntry = (BlogItemEntry)blogAlbum.pictureItems.get(position.intValue());
                        Intent intent = new Intent(blogAlbum, BlogPhotoPlayer.class);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing BlogPhotoPlayer in the
                        // task forward instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        Bundle sitem = new Bundle();
                        AppLog.logDebug("FFM", (new StringBuilder()).append("uid=").append(blogAlbum.ownerId).append(", user_id=").append(blogAlbum.currentUserId).toString());
                        sitem.putInt("pos", position.intValue());
                        sitem.putString("windowTitle", blogAlbum.pendingValue);
                        sitem.putString("aid", blogAlbum.albumId);
                        sitem.putString("user_id", blogAlbum.currentUserId);
                        sitem.putBoolean("public", blogAlbum.isPublic);
                        sitem.putString("uid", blogAlbum.ownerId);
                        sitem.putString("hash_code", blogAlbum.hashCode);
                        sitem.putString("bloghost", blogAlbum.itemOwner);
                        sitem.putString("type", blogAlbum.itemType);
                        sitem.putInt("picture_num", blogAlbum.pictureCount);
                        intent.putExtras(sitem);
                        intent.putExtra("item", blogItemEntry);
                        // The whole pictureItems list goes along with pos, so the player receives
                        // every entry together with the tapped index. pictureItems must be an
                        // ArrayList of Parcelable entries for this call.
                        intent.putParcelableArrayListExtra("sslist", blogAlbum.pictureItems);
                        blogAlbum.startActivityForResult(intent, 8);
                        // Returning skips setResult and finish, so the album stays open under the
                        // player.
                        return;
                    }
                    // RT reads ringtoneItems and VD reads videoItems, both at the clicked
                    // position.
                    if(blogAlbum.itemType.equals("RT"))
                        blogItemEntry = (BlogItemEntry)blogAlbum.ringtoneItems.get(position.intValue());
                    else
                        blogItemEntry = (BlogItemEntry)blogAlbum.videoItems.get(position.intValue());

                    Intent intent = new Intent(blogAlbum.context, AudioVideoAction.class);
                    bundle.putInt("pos", position.intValue());
                    bundle.putString("name", blogItemEntry.name);
                    bundle.putString("from", "BlogAlbum");
                    bundle.putString("itemType", blogAlbum.itemType);
                    // The entry is not sent directly; the Parcelable returned by
                    // blogAlbum.toViewAttachment is sent instead.
                    bundle.putParcelable("item", blogAlbum.toViewAttachment(blogItemEntry));
                    intent.putExtras(bundle);
                    // The item's url becomes the intent data URI.
                    intent.setData(Uri.parse(blogItemEntry.url));
                    blogAlbum.startActivityForResult(intent, 7);
                    return;
                }
                // In picker mode, key comes from the string list that runs parallel to the chosen
                // item list at the same position.
                BlogItemEntry blogItemEntry;
                if(blogAlbum.itemType.equals("RT"))
                {
                    blogItemEntry = (BlogItemEntry)blogAlbum.ringtoneItems.get(position.intValue());
                    bundle.putString("key", (String)blogAlbum.ringtones.get(position.intValue()));
                } else
                if(blogAlbum.itemType.equals("VD"))
                {
                    blogItemEntry = (BlogItemEntry)blogAlbum.videoItems.get(position.intValue());
                    bundle.putString("key", (String)blogAlbum.videos.get(position.intValue()));
                } else
                {
                    blogItemEntry = (BlogItemEntry)blogAlbum.pictureItems.get(position.intValue());
                    bundle.putString("key", (String)blogAlbum.pictures.get(position.intValue()));
                }
                // url, file, size and name are copied only when fromIntent is set, and each is
                // skipped when null. thumb is added in both cases.
                if(blogAlbum.fromIntent)
                {
                    if(blogItemEntry.url != null)
                        bundle.putString("url", blogItemEntry.url);
                    if(blogItemEntry.file != null)
                        bundle.putString("file", blogItemEntry.file);
                    if(blogItemEntry.size != null)
                        bundle.putString("size", blogItemEntry.size);
                    if(blogItemEntry.name != null)
                        bundle.putString("item_name", blogItemEntry.name);
                }
                if(blogItemEntry.thumb != null)
                    bundle.putString("thumb", blogItemEntry.thumb);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                // RESULT_OK and the bundle go back to the activity that started the album.
                blogAlbum.setResult(Activity.RESULT_OK, mIntent);
            }
            // Only the picker path reaches finish; both viewer paths returned before it.
            blogAlbum.finish();
        }
        catch(Exception e) { }
    }

    /**
     * Owning album activity; each click reads its grid, item lists and flags.
     */
    final BlogAlbum blogAlbum;
}
