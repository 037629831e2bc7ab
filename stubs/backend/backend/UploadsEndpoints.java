/*
 * Backend stand-in, uploads part: photo uploads.
 */
package backend;

final class UploadsEndpoints implements Endpoints.Part {

	public void register(Endpoints table) {
	}
}
