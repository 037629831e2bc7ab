/*
 * Backend stand-in, mblog part: microblog stream and public status.
 */
package backend;

final class MblogEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
