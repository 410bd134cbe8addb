/*
 * Stores every value in a string map as the Base64 form of its toString text and decodes it on
 * typed reads. Any exception while decoding or parsing returns the caller's default. getBoolean
 * uses parseBoolean, which doesn't throw, so any stored text other than true, ignoring case,
 * yields false rather than the default.
 */
package com.telvito.helper;

import android.util.Base64;

import java.util.HashMap;

public class GameData extends HashMap<String, String> {

	private static String encode(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
	}

	private static String decode(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT));
	}

	public String put(String key, Object value) {
		// A null value throws here, from toString.
		return super.put(key, encode(value.toString()));
	}

	/**
	 * A String value would otherwise skip the encoding through HashMap's own put.
	 */
	@Override
	public String put(String key, String value) {
		// The cast selects the Object overload; without it this method would call itself.
		return put(key, (Object) value);
	}

	public Integer getInteger(String key, int defaultV) {
		try {
			return Integer.parseInt(decode(this.get(key)));
		} catch (Exception e) {
			return defaultV;
		}
	}

	public String getString(String key, String defaultV) {
		try {
			return decode(this.get(key));
		} catch (Exception e) {
			return defaultV;
		}
	}

	public Long getLong(String key, long defaultV) {
		try {
			return Long.parseLong(decode(this.get(key)));
		} catch (Exception e) {
			return defaultV;
		}
	}

	public Boolean getBoolean(String key, boolean defaultV) {
		try {
			return Boolean.parseBoolean(decode(this.get(key)));
		} catch (Exception e) {
			return defaultV;
		}
	}

	public Double getDouble(String key, double defaultV) {
		try {
			return Double.parseDouble(decode(this.get(key)));
		} catch (Exception e) {
			return defaultV;
		}
	}

	public Float getFloat(String key, float defaultV) {
		try {
			return Float.parseFloat(decode(this.get(key)));
		} catch (Exception e) {
			return defaultV;
		}
	}

	private static final long serialVersionUID = 7069157650200688052L;

}
