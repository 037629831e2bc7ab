/*
 * Backend stand-in, pictures part: picture libraries and viewers.
 */
package backend;

final class PicturesEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
