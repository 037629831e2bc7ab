/*
 * Backend stand-in: one parsed request (query, form and multipart fields, uploaded files, the Cookie
 * "sdir=<uid>;h=<hash>" session).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class Request {

	public String method, scheme, host, path;
	/** Query, form and multipart fields by name. */
	public final Map<String, String> params = new HashMap<String, String>();
	/** Uploaded files by field name, and their file names. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	public final Map<String, String> fileNames = new HashMap<String, String>();
	public final Map<String, String> cookies = new HashMap<String, String>();
	/** The signed-in account, or null. */
	public JSONObject account;
	private Store store;

	static Request parse(String[] head, InputStream in, String scheme, String tunnelHost, Store store) throws IOException {
		Request request = new Request();
		String[] line = head[0].split(" ");
		request.method = line[0];
		request.scheme = scheme;
		URI uri = URI.create(line[1]);
		request.host = uri.getHost() != null ? uri.getHost() : tunnelHost;
		request.path = uri.getRawPath();
		request.form(uri.getRawQuery());
		int length = 0;
		String type = "";
		for (int i = 1; i < head.length; i++) {
			int colon = head[i].indexOf(':');
			if (colon < 0)
				continue;
			String name = head[i].substring(0, colon).trim().toLowerCase(Locale.US);
			String value = head[i].substring(colon + 1).trim();
			if (name.equals("content-length"))
				length = Integer.parseInt(value);
			else if (name.equals("content-type"))
				type = value;
			else if (name.equals("cookie"))
				request.cookies(value);
			else if (name.equals("host") && request.host == null)
				request.host = value.split(":")[0];
		}
		byte[] body = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(body, read, length - read);
			if (n < 0)
				break;
			read += n;
		}
		if (type.startsWith("multipart/form-data"))
			request.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		else if (length > 0)
			request.form(new String(body, 0, read, "UTF-8"));
		request.store = store;
		request.account = store.session(request.cookies.get("sdir"), request.cookies.get("h"));
		return request;
	}

	/** The stand-in's state. */
	public Store store() {
		return store;
	}

	/** The field, or "" where it was not sent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** The signed-in user's id, or "" for a guest. */
	public String uid() {
		return account == null ? "" : account.optString("uid");
	}

	private void form(String text) throws IOException {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	private void cookies(String header) {
		for (String pair : header.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	/** Splits a multipart body at its boundary into fields and files. */
	private void multipart(byte[] body, String boundary) throws IOException {
		byte[] mark = ("--" + boundary).getBytes("ISO-8859-1");
		int start = indexOf(body, mark, 0);
		while (start >= 0) {
			int partStart = start + mark.length;
			if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-')
				break;
			int next = indexOf(body, mark, partStart);
			if (next < 0)
				next = body.length;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
			if (headEnd < 0 || headEnd > next)
				break;
			String partHead = new String(body, partStart, headEnd - partStart, "ISO-8859-1");
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n')
				dataEnd -= 2;
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(body, headEnd + 4, Math.max(0, dataEnd - headEnd - 4));
			String name = attribute(partHead, "name");
			String fileName = attribute(partHead, "filename");
			if (fileName != null) {
				files.put(name, data.toByteArray());
				fileNames.put(name, fileName);
			} else if (name != null) {
				params.put(name, data.toString("UTF-8"));
			}
			start = next < body.length ? next : -1;
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=");
		if (at < 0)
			at = head.indexOf(";" + name + "=");
		if (at < 0)
			return null;
		int from = at + name.length() + 2;
		if (from < head.length() && head.charAt(from) == '"') {
			int end = head.indexOf('"', from + 1);
			return head.substring(from + 1, end);
		}
		int end = from;
		while (end < head.length() && ";\r\n".indexOf(head.charAt(end)) < 0)
			end++;
		return head.substring(from, end).trim();
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
