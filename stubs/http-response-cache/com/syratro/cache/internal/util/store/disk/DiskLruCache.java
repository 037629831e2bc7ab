package com.syratro.cache.internal.util.store.disk;

import com.diskcache.X500NameParser;
import com.syratro.cache.internal.net.http.CacheEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the HTTP cache library's response cache logic, a small working replacement. It
 * keeps GET responses with status 200 in an X500NameParser disk store, keyed by the URI's MD5,
 * with their headers and body, and serves them again while fresh (Cache-Control max-age, else
 * Expires). Responses marked no-store are not kept; no-cache ones are never served from cache.
 */
public final class DiskLruCache {

	private final X500NameParser cache;
	private int requestCount;
	private int networkCount;
	private int hitCount;

	public DiskLruCache(File directory, long maxSize) throws IOException {
		cache = new X500NameParser(directory, maxSize);
	}

	/** The disk store holding the entries. */
	public X500NameParser getCache() {
		return cache;
	}

	/** Returns the stored response for a GET of uri while it is fresh, else null. */
	public CacheResponse get(URI uri, String requestMethod, Map requestHeaders) {
		if (!"GET".equals(requestMethod))
			return null;
		try {
			byte[] bytes = cache.get(key(uri));
			if (bytes == null)
				return null;
			Entry entry = Entry.read(bytes);
			return entry.isFresh() ? entry : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Returns a request that stores the body once it is fully read, or null when not cacheable. */
	public CacheRequest put(URI uri, URLConnection connection) {
		if (!(connection instanceof HttpURLConnection))
			return null;
		HttpURLConnection http = (HttpURLConnection) connection;
		try {
			if (!"GET".equals(http.getRequestMethod()) || http.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
		} catch (IOException e) {
			return null;
		}
		Map<String, List<String>> headers = http.getHeaderFields();
		if (directive(headers, "no-store") != null)
			return null;
		return new EntryRequest(key(uri), headers);
	}

	/** Stores the server's new headers with the cached body after a "not modified" answer. */
	public void update(CacheResponse conditionalCacheHit, HttpURLConnection connection) {
		if (!(conditionalCacheHit instanceof Entry))
			return;
		try {
			Entry old = (Entry) conditionalCacheHit;
			Entry entry = new Entry(System.currentTimeMillis(), connection.getHeaderFields(), old.body);
			cache.put(key(connection.getURL().toURI()), entry.write());
		} catch (Exception e) {
			// the old entry stays
		}
	}

	/** Counts a response by where it came from. */
	public synchronized void trackResponse(CacheEntry cacheEntry) {
		requestCount++;
		if (cacheEntry == CacheEntry.NETWORK)
			networkCount++;
		else if (cacheEntry == CacheEntry.CACHE)
			hitCount++;
	}

	/** Counts a cached response confirmed by the server. */
	public synchronized void trackConditionalCacheHit() {
		hitCount++;
	}

	private static String key(URI uri) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.toString().getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Value of a Cache-Control directive ("" when it has none), or null when absent. */
	static String directive(Map<String, List<String>> headers, String name) {
		for (String value : values(headers, "Cache-Control")) {
			for (String part : value.split(",")) {
				part = part.trim();
				if (part.equalsIgnoreCase(name))
					return "";
				if (part.regionMatches(true, 0, name + "=", 0, name.length() + 1))
					return part.substring(name.length() + 1).replace("\"", "").trim();
			}
		}
		return null;
	}

	static List<String> values(Map<String, List<String>> headers, String name) {
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, List<String>> e : headers.entrySet())
			if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && e.getValue() != null)
				result.addAll(e.getValue());
		return result;
	}

	/** A stored response: the time it was stored, its headers (the status line under null) and body. */
	static final class Entry extends CacheResponse {
		final long storedAt;
		final Map<String, List<String>> headers;
		final byte[] body;

		Entry(long storedAt, Map<String, List<String>> headers, byte[] body) {
			this.storedAt = storedAt;
			this.headers = headers;
			this.body = body;
		}

		@Override
		public Map<String, List<String>> getHeaders() {
			return headers;
		}

		@Override
		public InputStream getBody() {
			return new ByteArrayInputStream(body);
		}

		boolean isFresh() {
			if (directive(headers, "no-cache") != null)
				return false;
			long now = System.currentTimeMillis();
			String maxAge = directive(headers, "max-age");
			if (maxAge != null) {
				try {
					return now - storedAt < Long.parseLong(maxAge) * 1000L;
				} catch (NumberFormatException e) {
					return false;
				}
			}
			List<String> expires = values(headers, "Expires");
			if (!expires.isEmpty()) {
				SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				try {
					return now < format.parse(expires.get(0)).getTime();
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}

		byte[] write() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeLong(storedAt);
			out.writeInt(headers.size());
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				out.writeBoolean(e.getKey() != null);
				if (e.getKey() != null)
					out.writeUTF(e.getKey());
				List<String> list = e.getValue() != null ? e.getValue() : new ArrayList<String>();
				out.writeInt(list.size());
				for (String v : list)
					out.writeUTF(v);
			}
			out.writeInt(body.length);
			out.write(body);
			out.flush();
			return bytes.toByteArray();
		}

		static Entry read(byte[] bytes) throws IOException {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			long storedAt = in.readLong();
			int count = in.readInt();
			Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
			for (int i = 0; i < count; i++) {
				String name = in.readBoolean() ? in.readUTF() : null;
				int n = in.readInt();
				List<String> list = new ArrayList<String>();
				for (int j = 0; j < n; j++)
					list.add(in.readUTF());
				headers.put(name, list);
			}
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			return new Entry(storedAt, headers, body);
		}
	}

	/** Collects a response body as it is read and stores the entry when the body is closed. */
	final class EntryRequest extends CacheRequest {
		private final String key;
		private final Map<String, List<String>> headers;
		private boolean aborted;
		private final ByteArrayOutputStream body = new ByteArrayOutputStream() {
			private boolean done;

			@Override
			public void close() throws IOException {
				if (done)
					return;
				done = true;
				if (!aborted)
					cache.put(key, new Entry(System.currentTimeMillis(), headers, toByteArray()).write());
			}
		};

		EntryRequest(String key, Map<String, List<String>> headers) {
			this.key = key;
			this.headers = headers;
		}

		@Override
		public OutputStream getBody() {
			return body;
		}

		@Override
		public void abort() {
			aborted = true;
		}
	}
}
