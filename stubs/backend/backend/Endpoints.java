/*
 * Backend stand-in: the table of endpoints. Each part's endpoints stand in a file of their own (a Part) and are
 * registered by path here; a path that two hosts serve differently is registered as "host/path".
 */
package backend;

import java.util.HashMap;
import java.util.Map;

public final class Endpoints {

	/** One endpoint: answers a request from the store's state (a JSONObject, a String or file bytes). */
	public interface Endpoint {
		Object serve(Request request) throws Exception;
	}

	/** A part's endpoints, registered under their paths. */
	public interface Part {
		void register(Endpoints table);
	}

	/** The parts, each in its own file. */
	private static final Part[] PARTS = {
		new CoreEndpoints(),
		new AccountEndpoints(),
		new TalkEndpoints(),
		new ChatroomsEndpoints(),
		new MblogEndpoints(),
		new BlogEndpoints(),
		new ProfilesEndpoints(),
		new PeopleEndpoints(),
		new PicturesEndpoints(),
		new UploadsEndpoints(),
		new MediaEndpoints(),
		new PmmEndpoints(),
		new StudioEndpoints(),
		new SnapshotsEndpoints(),
	};

	private static Endpoints table;
	private final Map<String, Endpoint> byPath = new HashMap<String, Endpoint>();

	/** Registers an endpoint under a path ("/api/x.php") or a host and path ("www.host.example/api/x.php"). */
	public void put(String path, Endpoint endpoint) {
		if (byPath.put(path, endpoint) != null)
			throw new IllegalStateException("backend stand-in: " + path + " registered twice");
	}

	static synchronized Endpoint find(String host, String path) {
		if (table == null) {
			Endpoints parts = new Endpoints();
			for (Part part : PARTS)
				part.register(parts);
			table = parts;
		}
		Endpoint endpoint = table.byPath.get(host + path);
		return endpoint != null ? endpoint : table.byPath.get(path);
	}
}
