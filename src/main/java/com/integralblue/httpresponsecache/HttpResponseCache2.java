package com.integralblue.httpresponsecache;

import com.integralblue.httpresponsecache.compat.URLStreamHandlerFactoryImpl;
import com.integralblue.httpresponsecache.compat.java.net.ExtendedResponseCache;
import com.integralblue.httpresponsecache.compat.java.net.ResponseSource;
import com.integralblue.httpresponsecache.compat.javax.net.ssl.StrictHostnameVerifier;
import com.integralblue.httpresponsecache.compat.libcore.io.IoUtils;
import com.integralblue.httpresponsecache.compat.libcore.net.http.HttpResponseCache;
import com.jakewharton.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Caches HTTP and HTTPS responses to the filesystem so they may be reused.
 * Installing it also sets the default hostname verifier and, once, the
 * URL stream handler factory.
 */
public final class HttpResponseCache2 extends ResponseCache implements ExtendedResponseCache, Closeable {

	/**
	 * URL.setURLStreamHandlerFactory may be called only once per JVM and throws Error on a second
	 * call. This static flag keeps reinstalls from repeating it.
	 */
	private static boolean cacheInstalled = false;

    private final HttpResponseCache delegate;

    private HttpResponseCache2(File directory, long maxSize) throws IOException {
        delegate = new HttpResponseCache(directory, maxSize);
    }

    /**
     * Returns null when there is no default cache or the default is of another type.
     */
    public static HttpResponseCache2 getInstalled(){
        ResponseCache cache = ResponseCache.getDefault();
        return cache instanceof HttpResponseCache2
                ? (HttpResponseCache2) cache
                : null;
    }

    /**
     * Reuses the installed cache when its directory and max size match and it is still open.
     * Otherwise that cache is closed and a new one replaces it.
     */
    public static HttpResponseCache2 install(File directory, long maxSize) throws IOException {
        HttpResponseCache2 installed = getInstalled();
        if (installed != null) {
            // don't close and reopen if an equivalent cache is already installed
            DiskLruCache installedCache = installed.delegate.getCache();
            if (installedCache.getDirectory().equals(directory) && installedCache.getMaxSize() == maxSize && !installedCache.isClosed()) {
                return installed;
            } else {
                // The HttpResponseCache2 installed is not equivalent to what we want to be installed
            	//Close the current installed cache, and go install
            	IoUtils.closeQuietly(installed);
            }
        }

        HttpResponseCache2 result = new HttpResponseCache2(directory, maxSize);
        // Replaces the process-wide default ResponseCache.
        ResponseCache.setDefault(result);
        // Applies to every HttpsURLConnection created afterwards and is set again on each install.
        HttpsURLConnection.setDefaultHostnameVerifier(new StrictHostnameVerifier());
        
        if (!cacheInstalled)
        {
	        cacheInstalled = true;
	        
	        //Change HTTP Protocol Handler
	        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactoryImpl());
        }
        return result;
    }
    
	@Override
	public void trackResponse(ResponseSource responseSource) 
    {
		// All cache operations delegate to the library's HttpResponseCache.
		delegate.trackResponse(responseSource);
	}

	@Override
	public void update(CacheResponse conditionalCacheHit, HttpURLConnection connection) 
    {
		delegate.update(conditionalCacheHit, connection);
	}

	@Override
	public void trackConditionalCacheHit() 
    {
		delegate.trackConditionalCacheHit();
	}

	@Override
	public void close() throws IOException 
    {
		// Clears the default only if it is still this instance, so closing a replaced cache does
		// not uninstall its successor.
		if (ResponseCache.getDefault() == this)
        {
            ResponseCache.setDefault(null);
        }
        // The disk store is closed even when this cache is no longer the default.
        delegate.getCache().close();
	}

	@Override
	public CacheResponse get(URI uri, String requestMethod,
			Map requestHeaders) {
		return delegate.get(uri, requestMethod, requestHeaders);
	}

	@Override
	public CacheRequest put(URI uri, URLConnection connection) throws IOException {
		return delegate.put(uri, connection);
	}
}
