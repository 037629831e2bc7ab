package com.syratro.cache.internal.net.http;

/**
 * Stand-in for the HTTP cache library's address check: tells IP literals from host names
 * without any lookup.
 */
public final class IpAddressUtil {

	private IpAddressUtil() {
	}

	/** True for a dotted IPv4 literal or an IPv6 literal (with or without brackets). */
	public static boolean isIpAddress(String host) {
		if (host == null || host.length() == 0)
			return false;
		if (host.startsWith("[") && host.endsWith("]"))
			host = host.substring(1, host.length() - 1);
		if (host.indexOf(':') >= 0) {
			for (int i = 0; i < host.length(); i++) {
				char c = host.charAt(i);
				if (Character.digit(c, 16) < 0 && c != ':' && c != '.')
					return false;
			}
			return true;
		}
		String[] parts = host.split("\\.", -1);
		if (parts.length != 4)
			return false;
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3)
				return false;
			for (int i = 0; i < part.length(); i++)
				if (part.charAt(i) < '0' || part.charAt(i) > '9')
					return false;
			if (Integer.parseInt(part) > 255)
				return false;
		}
		return true;
	}
}
