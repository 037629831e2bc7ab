/*
 * Backend stand-in, studio part: greetings and the studio tools.
 */
package backend;

final class StudioEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
