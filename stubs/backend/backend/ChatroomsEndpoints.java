/*
 * Backend stand-in, chatrooms part: public chat rooms.
 */
package backend;

final class ChatroomsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
