/*
 * Returns text decoded from fixed Base64 constants, one for get and another for testGet, using the
 * default charset.
 */
package com.telvito.helper;

import android.util.Base64;

public class UrlHelper {

	public static String get() {
		return new String(Base64.decode(
				"aHR0cDovL3d3dy50aW55cG9ydC5uZXQvcmVxLw==".getBytes(),
				Base64.DEFAULT));
	}

	public static String testGet() {
		return new String(Base64.decode(
				"aHR0cDovL3d3dy50aW55cG9ydC5uZXQvdGVzdC8=".getBytes(),
				Base64.DEFAULT));
	}

}
