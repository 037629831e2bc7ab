/*
 * Opens the detail screen for the tapped feed row. The view's Integer tag indexes list.items. For
 * type SS the row's fields build a thumbnail and a page URL for the photo player. Every other type
 * is packed into a BlogItem for the audio/video screen. A missing field or any other exception is
 * swallowed, so the tap then does nothing.
 */
package com.RalsaRio.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.RalsaRio.object.BlogItem;

import java.net.URLEncoder;

import org.json.JSONObject;

class ItemClickListener3 implements View.OnClickListener {
	final FFMPMMList list;
	
	ItemClickListener3(FFMPMMList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		if (tag != null) {
			JSONObject aJson = list.items.get(tag);
			if (aJson != null) {
				try {
					// All nine fields are required for every type; the first missing one throws
					// and ends the handler.
					String uid = aJson.getString("uid");
					String unm = aJson.getString("unm");
					String file = aJson.getString("file");
					String blog = aJson.getString("blog");
					String pix = aJson.getString("pix");
					String id = aJson.getString("id");
					String nm = aJson.getString("nm");
					String pre = aJson.getString("pre");
					String type = aJson.getString("type");
					if (type.equals("SS")) {
						// thumbnail file name: "thumb" inserted before the extension
						int index = file.lastIndexOf(".");
						String thumbFile;
						// Example: photo.jpg gives photothumb.jpg, while a name with no dot, or a
						// dot only at index 0, just gets thumb appended.
						if (index > 0) {
							String ext = file.substring(index);
							thumbFile = file.substring(0, index) + "thumb" + ext;
						} else {
							thumbFile = file + "thumb";
						}
						// Only unm is URL-encoded; file, id and uid go into the query as they
						// stand.
						String iuiUrl = blog + "iui/wItem.php?v=" + list.appVersion + "&item=" + id + "&uid=" + uid + "&file=" + file + "&unm=" + URLEncoder.encode(unm) + "&type=SS";
						// Example: pre 2, uid 7 and photothumb.jpg give pix followed by
						// d2/7/photothumb.jpg.
						String previewUrl = pix + "d" + pre + "/" + uid + "/" + thumbFile;
						Intent intent = new Intent(list.context, FFMPhotoPlayer.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Bundle extras = new Bundle();
						extras.putString("thumb", previewUrl);
						extras.putString("iuiurl", iuiUrl);
						extras.putString("itnm", nm);
						intent.putExtras(extras);				
						list.startActivity(intent);
					} else {
						BlogItem item = new BlogItem();
						item.type = type;
						item.itemType = type;
						item.id = id;
						item.userId = uid;
						item.name = nm;
						item.blogUrl = blog;
						// file_url and thumb_url are optional; for VD rows file_url also fills
						// videoUrl.
						if (aJson.has("file_url"))
							item.fileUrl = aJson.getString("file_url");
						if (type.equals("VD") && aJson.has("file_url"))
							item.videoUrl = aJson.getString("file_url");
						if (aJson.has("thumb_url"))
							item.thumbUrl = aJson.getString("thumb_url");
						Bundle extras = new Bundle();
						Intent intent = new Intent(list.context, AudioVideoAction.class);
						extras.putString("name", item.name);
						extras.putString("from", "FFMPMMList");
						extras.putParcelable("item", item);
						// The itemType extra is added only for RT and VD, so other types reach the
						// screen without it.
						if (type.equals("RT"))
							extras.putString("itemType", "RT");
						else if (type.equals("VD"))
							extras.putString("itemType", "VD");
						intent.putExtras(extras);
						list.startActivity(intent);
					}
				} catch (Exception e) {}
			}
		}
	}
}
