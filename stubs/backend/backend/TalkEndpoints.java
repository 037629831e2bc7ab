/*
 * Backend stand-in, talk part: talk.
 */
package backend;

final class TalkEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
