package com.RalsaRio.snapshots;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.RalsaRio.main.R;
import com.RalsaRio.util.AppLog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the user's Facebook photos: the album list first, then the tapped album's photo
 * grid. The picked photo goes back to the caller as RESULT_OK with extras photoId and photoUrl.
 */
public class FBPhotoPickerActivity extends Activity {
	Context context = this;
	/** The albums, as MediaBundle entries holding PickerPhoto items. */
	List photos = new ArrayList();
	/** The photos of the album on show. */
	List albums = new ArrayList();
	ListView albumsList;
	GridView photosGrid;
	boolean showingPhotos = false;
	private final ArrayList<String> albumNames = new ArrayList<String>();
	private ArrayAdapter<String> albumAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_photo_picker);
		((TextView) findViewById(R.id.title)).setText("Facebook Albums");
		albumsList = (ListView) findViewById(R.id.fbAlbumsList);
		photosGrid = (GridView) findViewById(R.id.fbPhotosGrid);
		albumAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, albumNames);
		albumsList.setAdapter(albumAdapter);
		albumsList.setOnItemClickListener(new AlbumItemClickListener(this));
		photosGrid.setOnItemClickListener(new PhotoPickerItemClickListener(this));
		try {
			if (!AccessToken.getCurrentAccessToken().isExpired()) {
				new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/albums", null, HttpMethod.GET, new PickerAlbumsCallback(this)).executeAsync();
			}
		} catch (Exception e) {
			AppLog.log("Exception", e.toString());
		}
	}

	/** Back from the photo grid shows the album list again. */
	@Override
	public void onBackPressed() {
		if (showingPhotos) {
			showingPhotos = false;
			albumsList.setX(0);
			albumsList.setVisibility(android.view.View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("Facebook Albums");
		} else {
			super.onBackPressed();
		}
	}

	/** Lists the albums of the reply and asks for each album's photos. */
	void handleAlbums(com.facebook.GraphResponse response) {
		try {
			JSONArray data = response.getJSONObject().getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject album = data.getJSONObject(i);
				MediaBundle bundle = new MediaBundle(album.getString("name"));
				photos.add(bundle);
				albumNames.add(album.getString("name"));
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,picture,source");
				new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + album.getString("id") + "/photos", parameters,
						HttpMethod.GET, new PickerPhotosCallback(this, bundle)).executeAsync();
			}
			albumAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			AppLog.log("Exception", e.toString());
		}
	}

	/** Fills an album with the photos of the reply. */
	void handlePhotos(MediaBundle bundle, com.facebook.GraphResponse response) {
		try {
			JSONArray data = response.getJSONObject().getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject photo = data.getJSONObject(i);
				bundle.getItems().add(new PickerPhoto(photo.getString("id"), photo.optString("source"),
						photo.optString("picture")));
			}
		} catch (Exception e) {
			AppLog.log("Exception", e.toString());
		}
	}
}
