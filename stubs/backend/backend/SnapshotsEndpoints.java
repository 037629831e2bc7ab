/*
 * Backend stand-in, snapshots part: the snapshots feed.
 */
package backend;

final class SnapshotsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
