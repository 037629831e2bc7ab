/*
 * Backend stand-in, media part: ringtones, videos and audio.
 */
package backend;

final class MediaEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
