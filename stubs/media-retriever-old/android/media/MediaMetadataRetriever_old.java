package android.media;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for an older media metadata retriever (obfuscated a(Context, Uri) kept as the app
 * calls it): a small working replacement that hands on to android.media.MediaMetadataRetriever.
 */
public class MediaMetadataRetriever_old {

	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	/** Sets the media to read; throws IllegalArgumentException for a bad uri. */
	public void a(Context context, Uri uri) {
		retriever.setDataSource(context, uri);
	}

	/** Frees the retriever; a failure comes as a RuntimeException. */
	public void release() {
		try {
			retriever.release();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
