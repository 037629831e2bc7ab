/*
 * Backend stand-in, people part: finding people and friends.
 */
package backend;

final class PeopleEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
