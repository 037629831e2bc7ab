/*
 * Backend stand-in, blog part: blog albums, comments and likers.
 */
package backend;

final class BlogEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
