/*
 * Backend stand-in (test scope): the app's PHP server can't be had, so this one loopback server answers every
 * hard-coded host, http and https. The JVM's proxy settings send every request here: a request with an absolute URI
 * is answered at once; a CONNECT is answered "established" and the tunnel is taken as TLS with the certificate made
 * at build time (target/tls). Endpoints are found by path in the table of Endpoints; stored files and plain
 * solid-colour images are served back at the URLs the replies give. An unknown host or path answers 404 and prints
 * one line naming both.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class Backend {

	private static Backend running;

	/** All the stand-in's state. */
	public final Store store = new Store();
	private final ServerSocket server;
	private final SSLContext tls;

	private Backend() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		tls = tlsContext();
		Thread accept = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "backend");
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the stand-in once, empties its state and points the JVM's http and https proxies at it. */
	public static synchronized Backend reset() {
		try {
			if (running == null)
				running = new Backend();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in can't start", e);
		}
		String port = String.valueOf(running.server.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		running.store.clear();
		return running;
	}

	/** The running stand-in (started by reset). */
	public static synchronized Backend current() {
		return running == null ? reset() : running;
	}

	private static SSLContext tlsContext() throws Exception {
		String file = System.getProperty("backend.keystore", "target/tls/backend.p12");
		char[] password = System.getProperty("backend.storepass", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(file);
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		context.createSSLEngine();
		return context;
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket socket = server.accept();
				Thread worker = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "backend-connection");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			String[] head = readHead(socket.getInputStream());
			if (head == null)
				return;
			String[] line = head[0].split(" ");
			if (line[0].equals("CONNECT")) {
				String host = line[1].substring(0, line[1].lastIndexOf(':'));
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
				secure.setUseClientMode(false);
				String[] inner = readHead(secure.getInputStream());
				if (inner != null)
					answer(secure, inner, "https", host);
				secure.close();
			} else {
				answer(socket, head, "http", null);
			}
		} catch (Exception e) {
			System.out.println("backend: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private void answer(Socket socket, String[] head, String scheme, String host) throws Exception {
		Request request = Request.parse(head, socket.getInputStream(), scheme, host, store);
		int code = 200;
		String type = "text/html; charset=UTF-8";
		byte[] body;
		Object reply;
		synchronized (store) {
			reply = route(request);
		}
		if (reply == null) {
			System.out.println("backend: no endpoint for " + request.host + " " + request.path);
			code = 404;
			body = "Not Found".getBytes("UTF-8");
		} else if (reply instanceof byte[]) {
			body = (byte[]) reply;
			type = contentType(request.path);
		} else {
			body = reply.toString().getBytes("UTF-8");
		}
		OutputStream out = socket.getOutputStream();
		StringBuilder response = new StringBuilder();
		response.append("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Not Found").append("\r\n");
		response.append("Content-Type: ").append(type).append("\r\n");
		response.append("Content-Length: ").append(body.length).append("\r\n");
		for (Map.Entry<String, String> cookie : request.setCookies.entrySet())
			response.append("Set-Cookie: ").append(cookie.getKey()).append('=').append(cookie.getValue()).append("; Path=/\r\n");
		response.append("Connection: close\r\n\r\n");
		out.write(response.toString().getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	/** A stored file, a colour image, or the endpoint of the path; null where none answers. */
	private Object route(Request request) throws Exception {
		byte[] file = store.file(request.path);
		if (file != null)
			return file;
		if (request.path.startsWith("/img/"))
			return Images.solid(request.path.substring(5).replace(".png", ""), request.param("w"), request.param("h"));
		Endpoints.Endpoint endpoint = Endpoints.find(request.host, request.path);
		return endpoint == null ? null : endpoint.serve(request);
	}

	private static String contentType(String path) {
		String lower = path.toLowerCase(Locale.US);
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".ttf"))
			return "font/ttf";
		return "application/octet-stream";
	}

	/** The request line and headers, read byte by byte so that nothing of a TLS handshake is read ahead. */
	private static String[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c, last3 = 0;
		while ((c = in.read()) != -1) {
			head.write(c);
			last3 = (last3 << 8 | c) & 0xffffffff;
			if (last3 == 0x0d0a0d0a)
				break;
		}
		String text = head.toString("ISO-8859-1").trim();
		return text.isEmpty() ? null : text.split("\r\n");
	}
}
