package com.diskcache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the disk store under the HTTP response cache (the obfuscated name is kept as
 * HttpResponseCache2 calls it; it stores entries and parses no names). A small working
 * replacement: one file per key in a directory, least recently used files dropped when the
 * total passes maxSize.
 */
public final class X500NameParser {

	private final File directory;
	private final long maxSize;
	private boolean closed;

	/** Opens the store, creating its directory. */
	public X500NameParser(File directory, long maxSize) throws IOException {
		if (!directory.isDirectory() && !directory.mkdirs())
			throw new IOException("cannot create " + directory);
		this.directory = directory;
		this.maxSize = maxSize;
	}

	public File getDirectory() {
		return directory;
	}

	public long getMaxSize() {
		return maxSize;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	/** Closes the store; the files stay for the next open. */
	public synchronized void close() {
		closed = true;
	}

	/** Returns the bytes stored under key, or null. A read marks the entry as recently used. */
	public synchronized byte[] get(String key) throws IOException {
		File file = new File(directory, key);
		if (closed || !file.isFile())
			return null;
		file.setLastModified(System.currentTimeMillis());
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Stores bytes under key, replacing any old entry, then trims the store to maxSize. */
	public synchronized void put(String key, byte[] bytes) throws IOException {
		if (closed)
			throw new IOException("cache is closed");
		File tmp = new File(directory, key + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		File file = new File(directory, key);
		file.delete();
		if (!tmp.renameTo(file))
			throw new IOException("cannot write " + file);
		trim();
	}

	/** Drops the entry stored under key. */
	public synchronized void remove(String key) {
		new File(directory, key).delete();
	}

	private void trim() {
		File[] files = directory.listFiles();
		if (files == null)
			return;
		long size = 0;
		for (File f : files)
			size += f.length();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long d = a.lastModified() - b.lastModified();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		for (int i = 0; i < files.length && size > maxSize; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
