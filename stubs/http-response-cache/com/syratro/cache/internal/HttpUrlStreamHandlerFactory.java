package com.syratro.cache.internal;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stand-in for the HTTP cache library's URL handler factory. The library's own HTTP engine is not
 * rebuilt: every protocol is left to the platform's handler (null), whose http and https
 * connections already consult the installed ResponseCache.
 */
public final class HttpUrlStreamHandlerFactory implements URLStreamHandlerFactory {

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		return null;
	}
}
