/*
 * Backend stand-in, profiles part: user profiles and the picture feed.
 */
package backend;

final class ProfilesEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
