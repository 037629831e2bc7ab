/*
 * Backend stand-in, pmm part: picture messages and photo chat.
 */
package backend;

final class PmmEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
